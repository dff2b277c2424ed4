/*
 * Drives the heater timer screens under Robolectric against the cloud that Harness provides. Each
 * test makes a fresh user and heater, then walks from the device list through the control screen
 * to the timer list. Every edit is checked on two sides: the rows, toasts and dialogs the app
 * shows, and the timer slots the cloud holds, polled through waitForTimer. The tests share only
 * the cloud and the heater counter, so each one works on a MAC of its own.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	/**
	 * Counts the MACs newMac has made in this class; it fills the digit after the 7 in the fourth
	 * group, so heater 1 gives "71".
	 */
	private static int heaters;

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	/** A new user with one heater of its own, logged in, on that heater's timer list. */
	private static TimerSetupActivity timerList(String mac) throws Exception {
		String name = Harness.newUser();
		Harness.cloud().addHeater(name, mac, "Bathroom");
		DeviceListActivity list = Harness.login(name);
		ListView rows = (ListView) list.findViewById(R.id.mydev_listview);
		// The device list fills after login, so its one row is waited for before it is clicked.
		Harness.waitUntil("the heater's row", () -> rows.getChildCount() == 1);
		rows.getChildAt(0).performClick();
		DeviceControlActivity control = Harness.next(list, DeviceControlActivity.class);
		// The timer button is pressed only once the session is idle, so its request never overlaps
		// the control screen's own queries.
		Harness.waitUntil("the control screen's queries", () -> BaseActivity.app.session.isInIdleStatus());
		control.findViewById(R.id.dev_timeset).performClick();
		return loaded(Harness.next(control, TimerSetupActivity.class));
	}

	private static TimerSetupActivity loaded(TimerSetupActivity screen) {
		// timerList stays null until the screen has loaded; a loaded list always shows three rows,
		// one per timer slot, whether or not the slot is set.
		Harness.waitUntil("the timer list", () -> screen.timerList != null && screen.timerList.getChildCount() == 3);
		return screen;
	}

	private static TimerSetupMacDetailActivity tapRow(TimerSetupActivity screen, int position) {
		// The row view, its position and its id are passed alike, as a real tap on that row would
		// pass them.
		screen.timerList.performItemClick(screen.timerList.getChildAt(position), position, position);
		return Harness.next(screen, TimerSetupMacDetailActivity.class);
	}

	private static String rowText(TimerSetupActivity screen, int position, int id) {
		return ((TextView) screen.timerList.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** Picks the time through the editor's time dialog, opened by a tap on the time. */
	private static void pickTime(TimerSetupMacDetailActivity detail, int hour, int min) {
		detail.findViewById(R.id.tv_mac_time).performClick();
		// Reads the editor's dialog field right after the click, so the dialog must already be
		// open once the click returns.
		TimePickerDialog dialog = (TimePickerDialog) detail.dialog;
		assertTrue(dialog.isShowing());
		dialog.updateTime(hour, min);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Slides a MacSwitch from its left end to its right end (on) or back to its left end. */
	private static void slide(View macSwitch, boolean on) {
		long t = SystemClock.uptimeMillis();
		macSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The release at x 10000 lies past the right end of any realistic switch width, and x 0 is
		// its left end.
		macSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? 10000 : 0, 0, 0));
	}

	/** Waits until the stand-in's timer 1 of mac reads as expected: "hour:min week enable". */
	private static void waitForTimer(String mac, String expected) {
		Harness.waitUntil("the stand-in's timer " + expected, () -> {
			JsonArray timers = Harness.cloud.timers(mac);
			// The cloud lists slots only up to the last one set, so the array is empty until timer
			// 1 exists.
			if (timers.size() == 0)
				return false;
			JsonObject t = timers.get(0).getAsJsonObject();
			// A slot with Hour 7, Min 5, WeekFlag 145 and Enable true reads "7:5 145 true": the
			// numbers are not zero-padded, unlike the app's "07:05".
			return expected.equals(t.get("Hour").getAsString() + ":" + t.get("Min").getAsString() + " "
					+ t.get("WeekFlag").getAsString() + " " + t.get("Enable").getAsString());
		});
	}

	private static String newMac() {
		// The last two groups come from two separate nanoTime reads, so MACs differ between runs
		// as well as between calls.
		return String.format("AC:CF:23:7%d:%02X:%02X", ++heaters, System.nanoTime() & 0xff, (System.nanoTime() >> 8) & 0xff);
	}

	@Test
	public void timerAddedEditedAndSwitched() throws Exception {
		String mac = newMac();
		TimerSetupActivity screen = timerList(mac);
		assertEquals(screen.getString(R.string.notice_timeset_list_close), rowText(screen, 0, R.id.tv_time_status));

		TimerSetupMacDetailActivity detail = tapRow(screen, 0);
		// editMode is 0 for an empty slot and 1 for a slot that already holds a timer.
		assertEquals(0, detail.editMode);
		// no day chosen: one notice, nothing sent
		int toasts = ShadowToast.shownToastCount();
		detail.findViewById(R.id.btn_rightTop).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(detail.getString(R.string.notice_day_no_selected), ShadowToast.getTextOfLatestToast());
		// An idle session shows that no request went out for the refused save.
		assertTrue(BaseActivity.app.session.isInIdleStatus());

		detail.dayViews[0].performClick();
		detail.dayViews[4].performClick();
		detail.repeatCheckBox.performClick();
		pickTime(detail, 7, 5);
		slide(detail.findViewById(R.id.mac_time_switch), true);
		detail.findViewById(R.id.btn_rightTop).performClick();
		// Monday 0x01, Friday 0x10, repeat 0x80
		waitForTimer(mac, "7:5 145 true");
		screen = loaded(Harness.next(detail, TimerSetupActivity.class));
		assertEquals("07:05  " + screen.getString(R.string.devmenu_on), rowText(screen, 0, R.id.tv_time_status));
		assertEquals("Repeat: Mon, Fri", rowText(screen, 0, R.id.tv_time_status_summary));

		detail = tapRow(screen, 0);
		assertEquals(1, detail.editMode);
		assertEquals("07:05", ((TextView) detail.findViewById(R.id.tv_mac_time)).getText().toString());
		assertTrue(detail.dayViews[4].isActivated());
		assertTrue(detail.repeatCheckBox.isChecked());
		assertTrue(detail.enabled);
		detail.dayViews[4].performClick();
		detail.dayViews[6].performClick();
		detail.repeatCheckBox.performClick();
		pickTime(detail, 21, 30);
		detail.findViewById(R.id.btn_rightTop).performClick();
		// Monday 0x01, Sunday 0x40, no repeat
		waitForTimer(mac, "21:30 65 true");
		screen = loaded(Harness.next(detail, TimerSetupActivity.class));
		assertEquals("Mon, Sun", rowText(screen, 0, R.id.tv_time_status_summary));

		// The timer is switched off from the list row itself, without opening the editor.
		slide(screen.timerList.getChildAt(0).findViewById(R.id.iv_timer_enable), false);
		waitForTimer(mac, "21:30 65 false");
	}

	@Test
	public void refusedSaveSaysSoAndStays() throws Exception {
		String mac = newMac();
		TimerSetupMacDetailActivity detail = tapRow(timerList(mac), 0);
		// the heater passes to another owner, so the server refuses this user's timer
		Harness.cloud().addHeater(Harness.newUser(), mac, "Elsewhere");
		detail.dayViews[2].performClick();
		detail.findViewById(R.id.btn_rightTop).performClick();
		Harness.waitUntil("the failure dialog", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && detail.getString(R.string.notice_timeset_save_fail).equals(shadowOf(dialog).getMessage().toString());
		});
		assertFalse(detail.isFinishing());
		assertEquals(0, Harness.cloud().timers(mac).size());
	}

	@Test
	public void syncShowsATimerChangedOnTheCloud() throws Exception {
		String mac = newMac();
		TimerSetupActivity screen = timerList(mac);
		// another phone of the owner sets timer 1, then changes it; the sync icon reloads the list
		Harness.cloud().setTimer(mac, 1, 0x01, 7, 30);
		screen.findViewById(R.id.tv_head_sync).performClick();
		// loaded is called again on each poll because a sync reloads the list.
		Harness.waitUntil("the first time", () -> "Monday".equals(rowText(loaded(screen), 0, R.id.tv_time_status_summary)));
		Harness.cloud().setTimer(mac, 1, 0x40, 5, 15);
		screen.findViewById(R.id.tv_head_sync).performClick();
		Harness.waitUntil("the changed time", () -> "Sunday".equals(rowText(loaded(screen), 0, R.id.tv_time_status_summary)));
		assertEquals("05:15  " + screen.getString(R.string.devmenu_on), rowText(screen, 0, R.id.tv_time_status));

		// the list recycles row 0's view for row 1, which has no timer
		View row = screen.timerList.getAdapter().getView(1, screen.timerList.getChildAt(0), screen.timerList);
		assertEquals(screen.getString(R.string.notice_timeset_list_close),
				((TextView) row.findViewById(R.id.tv_time_status)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_time_status_summary)).getText().toString());
		assertFalse(((MacSwitch) row.findViewById(R.id.iv_timer_enable)).isChecked());
	}
}
