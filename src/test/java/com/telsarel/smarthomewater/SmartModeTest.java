/*
 * Checks the smart mode screen of a heater, reached from the device list through the heater's
 * control screen. smartMode sets up the heater's use on the test cloud server before logging its
 * owner in, and settled waits until a screen's wait flag is clear and the session is idle, so the
 * figures read afterwards come from the replies. The power is stored in the default shared
 * preferences under HOTWATER_POWER.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SmartModeTest {

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	/**
	 * A new user's heater, bound hoursAgo and switched on for minutes so far, and its smart mode
	 * screen opened from its control screen.
	 */
	private static SmartModeSetupActivity smartMode(String mac, long minutes, long hoursAgo) throws Exception {
		String user = Harness.newUser();
		CloudServer cloud = Harness.cloud();
		cloud.addHeater(user, mac, "Heater");
		// Backdates the binding time by hoursAgo hours of 3600000 ms each.
		cloud.setUse(mac, minutes, System.currentTimeMillis() - hoursAgo * 3600000);
		DeviceListActivity list = Harness.login(user);
		ListView rows = (ListView) list.findViewById(R.id.mydev_listview);
		Harness.waitUntil("the row", () -> rows.getChildCount() == 1);
		rows.getChildAt(0).performClick();
		DeviceControlActivity control = settled(Harness.next(list, DeviceControlActivity.class));
		control.findViewById(R.id.dev_smart).performClick();
		return settled(Harness.next(control, SmartModeSetupActivity.class));
	}

	private static <T extends BaseActivity> T settled(T screen) {
		Harness.waitUntil("the replies", () -> !screen.waiting && BaseActivity.app.session.isInIdleStatus());
		return screen;
	}

	private static String text(BaseActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String mac() {
		// The low 48 bits of nanoTime as twelve upper-case hex digits, so each test gets its own
		// heater address.
		return String.format("%012X", System.nanoTime() & 0xffffffffffffL);
	}

	@Test
	public void showsUseFromThePowerAndSavesTheSwitchedMode() throws Exception {
		String mac = mac();
		// 150 minutes at the default 2000 W: 5 kWh, over 2 days (bound 26 hours ago)
		SmartModeSetupActivity smart = smartMode(mac, 150, 26);
		assertEquals("5", text(smart, R.id.smart_power_total_textview));
		assertEquals("2.50", text(smart, R.id.smart_power_du_textview));
		assertTrue(smart.powerEdit.isEnabled());
		// the app shows a heater whose smart mode is off with the switch on
		assertTrue(smart.switchButton.isChecked());

		long now = SystemClock.uptimeMillis();
		// A press and release dispatched as touch events toggle the switch; after saving, the
		// server holds SmartMode true.
		smart.switchButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		smart.switchButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 1, 0));
		smart.findViewById(R.id.btn_rightTop).performClick();
		DeviceControlActivity control = Harness.next(smart, DeviceControlActivity.class);
		assertEquals("true", Harness.cloud().state(mac).get("SmartMode").getAsString());
		// Saving returns to a control screen for the same heater.
		assertEquals(mac, control.teid);
	}

	@Test
	public void savingThePowerStoresItAndANonNumberIsRefused() throws Exception {
		SmartModeSetupActivity smart = smartMode(mac(), 150, 26);
		smart.powerEdit.setText("3000");
		smart.findViewById(R.id.smart_power_wa_save).performClick();
		assertEquals(3000, PreferenceManager.getDefaultSharedPreferences(smart).getInt("HOTWATER_POWER", 0));
		// At 3000 W the 150 minutes make 7.5 kWh, and the expected texts are 7 for the total and
		// 3.50 a day over the 2 days.
		assertEquals("7", text(smart, R.id.smart_power_total_textview));
		assertEquals("3.50", text(smart, R.id.smart_power_du_textview));

		smart.powerEdit.setText("3kW");
		smart.findViewById(R.id.smart_power_wa_save).performClick();
		assertEquals(smart.getString(R.string.notice_power_query_error), ShadowToast.getTextOfLatestToast());
		// The refused text changes neither the stored power nor the shown total.
		assertEquals(3000, PreferenceManager.getDefaultSharedPreferences(smart).getInt("HOTWATER_POWER", 0));
		assertEquals("7", text(smart, R.id.smart_power_total_textview));
	}
}
