/*
 * Robolectric tests of the device list, run against Harness's cloud. They check that rows match
 * the user's heaters, that sync picks up heaters added later and that a row opens its control
 * screen. They also cover adding a heater by a scanned code, refusal to bind a heater another user
 * owns, and deleting a heater by swiping its row. Each test makes its own user and heaters, and
 * checks both the screen and the cloud's record.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zbar.lib.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	private static String mac(int n) {
		// The same twelve-character form as in the control tests: the low 40 bits of nanoTime in
		// hex, then n in two digits.
		return String.format("%010X%02d", System.nanoTime() & 0xffffffffffL, n);
	}

	/** The list's rows as the screen lays them out, once it shows count of them. */
	private static ListView rows(DeviceListActivity list, int count) {
		ListView view = (ListView) list.findViewById(R.id.mydev_listview);
		// Waits on the adapter's count and on the laid-out child count alike, so the rows can be
		// read and clicked by position when it returns.
		Harness.waitUntil(count + " rows", () -> view.getAdapter() != null && view.getAdapter().getCount() == count
				&& view.getChildCount() == count);
		return view;
	}

	private static String name(ListView rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.dev_item_name)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void listShowsHeatersSyncShowsANewOneAndARowOpensItsControl() throws Exception {
		String user = Harness.newUser(), mac3 = mac(3);
		Harness.cloud().addHeater(user, mac(1), "Kitchen");
		Harness.cloud().addHeater(user, mac(2), "Bath");
		DeviceListActivity list = Harness.login(user);
		ListView rows = rows(list, 2);
		assertEquals("Kitchen", name(rows, 0));
		assertEquals("Bath", name(rows, 1));

		Harness.cloud().addHeater(user, mac3, "Garage");
		list.findViewById(R.id.tv_head_sync).performClick();
		rows = rows(list, 3);
		assertEquals("Garage", name(rows, 2));

		rows.getChildAt(2).performClick();
		DeviceControlActivity control = Harness.next(list, DeviceControlActivity.class);
		// The third row sits at position 2 but is expected to pass Index 3. The default of 0 makes
		// a missing extra fail the check.
		assertEquals(3, control.getIntent().getIntExtra("Index", 0));
		assertEquals("Garage", ((TextView) control.findViewById(R.id.tv_head)).getText().toString());
		assertEquals(mac3, control.teid);
	}

	@Test
	public void noHeatersShowsTheNoticeThenAScannedCodeAddsOne() throws Exception {
		String user = Harness.newUser(), mac = mac(1);
		DeviceListActivity list = Harness.login(user);
		// A user with no heaters gets an alert, which must appear before the add button is used.
		Harness.waitUntil("the no-heater notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(list.getString(R.string.notice_nodevice_found),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		list.findViewById(R.id.btn_leftTop).performClick();
		DeviceAddActivity add = Harness.next(list, DeviceAddActivity.class);
		add.findViewById(R.id.dev_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		// The add screen asks for the scan with request code 1, and the started activity must be
		// the CaptureActivity class.
		assertEquals(1, scan.requestCode);
		assertEquals(CaptureActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		// the scanner stand-in: its code field, then its OK
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The capture screen is built from the intent the add screen sent. Its form's first child
		// takes the code and its second confirms it.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("SN-2024-" + mac);
		form.getChildAt(1).performClick();
		// Hands the capture screen's result back to the add screen, as the system would. Both the
		// address field and the name field must end up holding the heater's mac.
		shadowOf(add).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(mac, ((EditText) add.findViewById(R.id.dev_addr_edit)).getText().toString());
		assertEquals(mac, ((EditText) add.findViewById(R.id.dev_name_edit)).getText().toString());

		add.findViewById(R.id.btn_rightTop).performClick();
		list = Harness.next(add, DeviceListActivity.class);
		// After confirming, the cloud binds exactly this one heater to the user.
		assertEquals(Collections.singletonList(mac), Harness.cloud().heaters(user));
		assertEquals(mac, name(rows(list, 1), 0));
	}

	@Test
	public void bindingAnotherUsersHeaterIsRefused() throws Exception {
		String owner = Harness.newUser(), user = Harness.newUser(), mac = mac(1);
		Harness.cloud().addHeater(owner, mac, "Theirs");
		// The user gets a heater of their own, so the list shows a row and not the no-heater alert
		// before the add button is used.
		Harness.cloud().addHeater(user, mac(2), "Mine");
		DeviceListActivity list = Harness.login(user);
		rows(list, 1);
		list.findViewById(R.id.btn_leftTop).performClick();
		DeviceAddActivity add = Harness.next(list, DeviceAddActivity.class);
		((EditText) add.findViewById(R.id.dev_addr_edit)).setText(mac);
		add.findViewById(R.id.btn_rightTop).performClick();
		Harness.waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(add.getString(R.string.notice_add_boudfail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused bind leaves the add screen where it is, and the cloud keeps the heater with
		// its owner alone.
		assertNull(shadowOf(add).getNextStartedActivity());
		assertFalse(Harness.cloud().heaters(user).contains(mac));
		assertEquals(Collections.singletonList(mac), Harness.cloud().heaters(owner));
	}

	@Test
	public void aRowSlidOpenDeletesItsHeater() throws Exception {
		String user = Harness.newUser(), mac1 = mac(1), mac2 = mac(2);
		Harness.cloud().addHeater(user, mac1, "Kitchen");
		Harness.cloud().addHeater(user, mac2, "Bath");
		DeviceListActivity list = Harness.login(user);
		ListView rows = rows(list, 2);
		View row = rows.getChildAt(0);

		// a sideways swipe across the first row, as a finger makes it
		float y = row.getTop() + row.getHeight() / 2f;
		touch(rows, MotionEvent.ACTION_DOWN, 10, y);
		// A press at x 10 and a release at x 300, both at the middle of the first row's height,
		// make a sideways swipe across it.
		touch(rows, MotionEvent.ACTION_UP, 300, y);
		// The condition holds at once, so this call only gives the harness's wait one pass before
		// the popup is looked up.
		Harness.waitUntil("the swipe to settle", () -> true);
		PopupWindow delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("the delete button shows", delete.isShowing());
		// The release that ends the swipe must not count as a row click that opens the control
		// screen.
		assertNull("the swipe's release opens nothing", shadowOf(list).getNextStartedActivity());

		// Clicking the popup deletes the first row's heater, so only the second heater remains,
		// both in the cloud and on the list.
		delete.getContentView().performClick();
		rows = rows(list, 1);
		assertEquals(Collections.singletonList(mac2), Harness.cloud().heaters(user));
		assertEquals("Bath", name(rows, 0));
	}
}
