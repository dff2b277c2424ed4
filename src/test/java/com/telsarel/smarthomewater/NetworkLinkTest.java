/*
 * Checks the Wi-Fi link screen opened from the settings menu, with DeviceFinder redirected to the
 * loopback address: once with a HeaterStandIn listening on HEATER_PORT, where the link succeeds
 * and the network is saved, and once with nothing listening, where it fails and nothing is saved.
 * The @Before method saves and replaces the finder's static address and port; the @After method
 * waits for the finder to release its socket and only then puts them back. linkScreen sets the
 * phone's SSID on the shadowed WifiManager before logging in a fresh user, so the link screen
 * shows that name.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velraria.finder.DeviceFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.lang.reflect.Field;

import heater.HeaterStandIn;

/**
 * The network link through its screen. Each link takes FindDeviceTask's own 30 s, so there are
 * two runs only.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLinkTest {
	/**
	 * The port the finder is pointed at, and where linkedHeaterSavesTheNetwork starts its
	 * HeaterStandIn.
	 */
	private static final int HEATER_PORT = 48933;
	private String address;
	private int port;

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	@Before
	public void pointTheFinderAtLoopback() {
		address = DeviceFinder.address;
		port = DeviceFinder.port;
		DeviceFinder.address = "127.0.0.1";
		DeviceFinder.port = HEATER_PORT;
	}

	@After
	public void waitForTheLinkToEnd() throws Exception {
		Field socket = DeviceFinder.class.getDeclaredField("socket");
		socket.setAccessible(true);
		Harness.waitUntil("the finder's release", () -> {
			try {
				// getInstance gives the finder whose private socket field is read here; a null or
				// closed socket counts as released.
				DatagramSocket s = (DatagramSocket) socket.get(DeviceFinder.getInstance());
				return s == null || s.isClosed();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		DeviceFinder.address = address;
		DeviceFinder.port = port;
	}

	/** Logs a new user in with the phone on ssid and opens the menu's network row. */
	private static NetworkLinkActivity linkScreen(String ssid) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		// The shadowed WifiManager reports this SSID, which the link screen must then show as the
		// network name.
		shadowOf((WifiManager) BaseActivity.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		DeviceListActivity list = Harness.login(Harness.newUser());
		list.findViewById(R.id.btn_rightTop).performClick();
		UserSetupActivity setup = Harness.next(list, UserSetupActivity.class);
		ListView rows = (ListView) setup.findViewById(R.id.usersetup_list);
		// Menu rows exist as child views only after layout, so the wait for all three comes before
		// clicking row 1, the network row.
		Harness.waitUntil("the menu's rows", () -> rows.getChildCount() == 3);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		NetworkLinkActivity link = Harness.next(setup, NetworkLinkActivity.class);
		assertEquals(ssid, ((TextView) link.findViewById(R.id.wifi_name)).getText().toString());
		return link;
	}

	/** Types the password, presses connect and waits out the link for its closing dialog. */
	private static void link(NetworkLinkActivity link, String pwd, int result) {
		((EditText) link.findViewById(R.id.wifi_pwd_edit)).setText(pwd);
		link.findViewById(R.id.btn_rightTop).performClick();
		String message = link.getString(result);
		// A loop of its own rather than Harness.waitUntil, whose 15 s limit is shorter than one
		// link; 45 s covers the finder's run and the closing dialog.
		long end = System.currentTimeMillis() + 45000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && message.equals(shadowOf(dialog).getMessage().toString()))
				return;
			assertTrue("timed out waiting for " + message, System.currentTimeMillis() < end);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void linkedHeaterSavesTheNetwork() throws Exception {
		HeaterStandIn heater = new HeaterStandIn(HEATER_PORT);
		heater.start();
		try {
			NetworkLinkActivity screen = linkScreen("HomeNet");
			link(screen, "wifi-secret", R.string.notice_netset_connectsuccess);
			assertEquals("HomeNet", heater.ssid);
			assertEquals("wifi-secret", heater.password);
			assertEquals("HomeNet", BaseActivity.app.networkName);
			assertEquals("wifi-secret", BaseActivity.app.networkPwd);
			// Rereading the config shows the network was saved, not only set on the app.
			BaseActivity.app.loadConfig();
			assertEquals("HomeNet", BaseActivity.app.networkName);
			assertEquals("wifi-secret", BaseActivity.app.networkPwd);
		} finally {
			heater.stop();
		}
	}

	@Test
	public void noHeaterSavesNothing() throws Exception {
		NetworkLinkActivity screen = linkScreen("CafeNet");
		link(screen, "cafe-secret", R.string.notice_netset_connectfail);
		// The failure is also announced with the timeout toast.
		assertEquals(screen.getString(R.string.networklink_timeout), ShadowToast.getTextOfLatestToast());
		// After rereading the config the typed network name is absent and the saved password is
		// empty.
		BaseActivity.app.loadConfig();
		assertNotEquals("CafeNet", BaseActivity.app.networkName);
		assertEquals("", BaseActivity.app.networkPwd);
	}
}
