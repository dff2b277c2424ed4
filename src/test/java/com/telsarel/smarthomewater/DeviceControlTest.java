/*
 * Robolectric tests of the heater control screen, run against the cloud that Harness serves. Each
 * test makes a new user, adds heaters for it in that cloud, logs in, taps the first row of the
 * device list and waits until the control screen's queries are answered. Only then does it check
 * the screen against the cloud, through Harness.cloud().state(mac). The helpers chain as control,
 * then list, then open, then settled, so a test can also stop at the list and open the control
 * screen itself.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

	@BeforeClass
	public static void cloud() throws Exception {
		// Runs once before any test in the class, so the cloud Harness hands out is in place
		// before the first login.
		Harness.cloud();
	}

	private static String mac(int n) {
		// Twelve characters: the low 40 bits of System.nanoTime() as ten hex digits, then n as two
		// decimal digits. For example, n = 2 ends in "02". The time part keeps heaters from
		// different tests apart in the shared cloud, and n keeps apart the heaters of one test.
		return String.format("%010X%02d", System.nanoTime() & 0xffffffffffL, n);
	}

	/** Logs a new user with the given heaters in and opens the control screen of the first. */
	private static DeviceControlActivity control(String... macs) throws Exception {
		return open(list(macs));
	}

	/** Logs a new user with the given heaters in and waits for the list's rows. */
	private static DeviceListActivity list(String... macs) throws Exception {
		String user = Harness.newUser();
		for (String mac : macs)
			Harness.cloud().addHeater(user, mac, "Heater " + mac);
		DeviceListActivity list = Harness.login(user);
		ListView rows = (ListView) list.findViewById(R.id.mydev_listview);
		// Counts the row views the ListView has laid out, not the adapter's items, so the rows can
		// be clicked as soon as this returns.
		Harness.waitUntil("the rows", () -> rows.getChildCount() == macs.length);
		return list;
	}

	/** Opens the control screen of the list's first heater. */
	private static DeviceControlActivity open(DeviceListActivity list) {
		((ListView) list.findViewById(R.id.mydev_listview)).getChildAt(0).performClick();
		// The row click starts DeviceControlActivity, and Harness.next hands back that screen.
		return settled(Harness.next(list, DeviceControlActivity.class));
	}

	/** Waits until the screen's queries are answered. */
	private static <T extends BaseActivity> T settled(T screen) {
		// Both must hold: the screen's own waiting flag is clear, and the shared session has
		// nothing in flight.
		Harness.waitUntil("the replies", () -> !screen.waiting && BaseActivity.app.session.isInIdleStatus());
		return screen;
	}

	private static String text(BaseActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static float target(DeviceControlActivity control) {
		return ((ThermometerView) control.findViewById(R.id.devicemenu_set_temp)).getCurrentTemperature();
	}

	@Test
	public void showsTheStateAndTheSwitchTurnsTheHeaterOn() throws Exception {
		String mac = mac(1);
		DeviceControlActivity control = control(mac);
		assertEquals("Heater " + mac, text(control, R.id.tv_head));
		assertEquals(control.getString(R.string.notice_devmenu_device_close), text(control, R.id.dev_co_status));
		assertEquals(control.getString(R.string.devmenu_on), text(control, R.id.dev_switch));
		assertEquals("20", text(control, R.id.dev_cur_temp));
		assertEquals(60f, target(control), 0f);

		control.findViewById(R.id.dev_switch).performClick();
		// settled runs inside the condition, so each check first waits for the replies to the
		// switch's request and only then reads deviceOn.
		Harness.waitUntil("the heater on", () -> settled(control).deviceOn);
		// The cloud's own record for this heater must change under that key, so the click has to
		// reach the server and not just the screen.
		assertEquals("true", Harness.cloud().state(mac).get("2.1.1.8.1").getAsString());
		assertEquals(control.getString(R.string.notice_devmenu_device_open), text(control, R.id.dev_co_status));
		assertEquals(control.getString(R.string.devmenu_off), text(control, R.id.dev_switch));
		// water 20 below target 60: heating
		assertEquals(control.getString(R.string.notice_devmenu_device_mode_add), text(control, R.id.dev_cur_status));
	}

	@Test
	public void theSeekBarSetsANewTargetTemperature() throws Exception {
		String mac = mac(1);
		DeviceControlActivity control = control(mac);
		control.findViewById(R.id.dev_set).performClick();
		DeviceTempSetupActivity setup = Harness.next(control, DeviceTempSetupActivity.class);
		assertEquals("60", text(setup, R.id.tv_setvalue));
		((SeekBar) setup.findViewById(R.id.seekbar_def)).setProgress(45);
		assertEquals("65", text(setup, R.id.tv_setvalue));

		setup.findViewById(R.id.btn_rightTop).performClick();
		// Confirming the setup screen opens a new control screen, which is waited on before the
		// target is read from it.
		control = settled(Harness.next(setup, DeviceControlActivity.class));
		assertEquals("65", Harness.cloud().state(mac).get("2.1.1.8.3").getAsString());
		assertEquals(65f, target(control), 0f);
	}

	@Test
	public void aLostConnectionStillReachesItAfterTheListIsDestroyed() throws Exception {
		DeviceListActivity list = list(mac(1));
		DeviceControlActivity control = open(list);
		// the new screen is created before the old one is destroyed
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(list);
		// The control screen was opened before the list was destroyed. A lost connection must
		// still set its waiting flag, so tearing down the list must not cut the control screen off
		// from the session's status.
		BaseActivity.app.session.updateConnectStatus(false);
		assertTrue("reconnecting", control.waiting);
	}

	@Test
	public void reportsOfItsOwnHeaterUpdateWaterAndSignal() throws Exception {
		String mac = mac(1), other = mac(2);
		DeviceControlActivity control = control(mac, other);
		ImageView signal = (ImageView) control.findViewById(R.id.dev_wifi_strength);

		Harness.cloud().setWaterTemp(mac, 42);
		Harness.waitUntil("the water temperature", () -> "42".equals(text(control, R.id.dev_cur_temp)));
		Harness.cloud().setWaterTemp(other, 55);
		// This report is sent after the other heater's water report. Once the signal icon has
		// changed, that earlier report has had its chance to be shown.
		Harness.cloud().setSignal(mac, 50);
		Harness.waitUntil("the signal", () -> signal.getDrawable() != null
				&& shadowOf(signal.getDrawable()).getCreatedFromResId() == R.drawable.devicemenu_3_signal);
		assertEquals("the other heater's report changes nothing here", "42", text(control, R.id.dev_cur_temp));
	}
}
