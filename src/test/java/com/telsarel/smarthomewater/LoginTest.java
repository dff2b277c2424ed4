/*
 * Drives the login screen against the shared test cloud server and checks what each path leaves
 * behind: refused and accepted passwords, a password reset, a send on a closed session, which
 * screen owns the polling alarm, a server address typed into a dialog, a relogin after the server
 * expires sessions, and a dropped connection. Each test that logs in creates its own user through
 * Harness.newUser, so no two tests share an account. Tests that start a second CloudServer change
 * the static GlobalApp.serverUrl, then restore it and close the session in a finally block.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import org.java_websocket.WebSocket;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	/**
	 * Waits for the app's session to connect before building the screen, so a login pressed on it
	 * can be sent at once.
	 */
	private static LoginActivity loginScreen() {
		Harness.connected();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Polls until the newest alert dialog shows the text of the string resource message; an older
	 * dialog with other text does not end the wait.
	 */
	private static void waitForDialog(BaseActivity screen, int message) {
		Harness.waitUntil("the dialog " + screen.getString(message), () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& screen.getString(message).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	private static int rows(DeviceListActivity list) {
		ListView view = list.findViewById(R.id.mydev_listview);
		// An adapter that is not set yet counts as zero rows, so a wait can begin before the first
		// reply arrives.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/** Opens the server dialog with the login screen's left button, types url and presses OK. */
	private static void setServer(LoginActivity login, String url) {
		login.findViewById(R.id.btn_leftTop).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.searchC)).setText(url);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work the OK button posted, so callers can check GlobalApp.serverUrl
		// and the session right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wrongPasswordIsRefusedThenTheRightOneOpensTheListAndIsSaved() throws Exception {
		String name = Harness.newUser();
		LoginActivity login = loginScreen();
		EditText pwd = login.findViewById(R.id.login_pwd_edit);
		((EditText) login.findViewById(R.id.login_user_edit)).setText(name);
		pwd.setText("wrong");
		login.findViewById(R.id.login_in_btn).performClick();
		waitForDialog(login, R.string.notice_login_error_str);
		// A refused login clears the password field and opens no other screen.
		assertEquals("", pwd.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());

		pwd.setText("pw" + name);
		login.findViewById(R.id.login_in_btn).performClick();
		Harness.next(login, DeviceListActivity.class);
		// loadConfig rereads the saved config, whose fields must then hold the name, password and
		// automatic-login flag of the accepted login.
		assertTrue(BaseActivity.app.loadConfig());
		assertEquals(name, BaseActivity.app.loginUserName);
		assertEquals("pw" + name, BaseActivity.app.loginUserPwd);
		assertTrue(BaseActivity.app.loginFlag);
	}

	@Test
	public void forgottenPasswordIsReplacedByTheServer() throws Exception {
		String name = Harness.newUser();
		LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.login_user_edit)).setText(name);
		login.findViewById(R.id.btn_rightTop).performClick();
		waitForDialog(login, R.string.notice_pwd_send_success);
		// The wait flag is cleared once the reply arrives, and the server's stored password no
		// longer matches the one the user was created with.
		assertFalse(login.waiting);
		assertFalse(("pw" + name).equals(Harness.cloud().password(name)));
	}

	@Test
	public void aLoginThatCannotBeSentSaysSoAndEndsTheWait() throws Exception {
		LoginActivity login = loginScreen();
		BaseActivity.app.session.CloseSession();
		((EditText) login.findViewById(R.id.login_user_edit)).setText("someone");
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText("secret");
		// With the session closed the send fails at once: the dialog is read without idling the
		// looper, and the cleared wait flag and enabled button show the screen never started
		// waiting.
		login.findViewById(R.id.login_in_btn).performClick();
		assertEquals(login.getString(R.string.notice_connect_server_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.waiting);
		assertTrue(login.loginButton.isEnabled());
	}

	@Test
	public void theListKeepsPollingAfterTheLoginScreenIsDestroyed() throws Exception {
		String name = Harness.newUser();
		Harness.connected();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		Harness.logIn(login.get(), name);
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class,
				Harness.started(login.get(), DeviceListActivity.class)).setup();
		// the new screen is created before the old one is destroyed
		login.pause().stop().destroy();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) list.get().getSystemService(Context.ALARM_SERVICE));
		// The alarm the list scheduled survives the login screen's destruction and goes away only
		// when the list itself is destroyed.
		assertNotNull(alarms.peekNextScheduledAlarm());
		list.pause().stop().destroy();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void serverDialogPointsTheSessionAtTheTypedAddress() throws Exception {
		String saved = GlobalApp.serverUrl;
		CloudServer other = CloudServer.start(0);
		try {
			// a user only the other server knows
			String name = "other" + System.nanoTime() % 100000;
			other.addUser(name, "pw" + name, "13900000000");
			LoginActivity login = loginScreen();
			// An empty address leaves GlobalApp.serverUrl and the open connection as they were.
			setServer(login, "");
			assertEquals(saved, GlobalApp.serverUrl);
			assertTrue(BaseActivity.app.session.isConnected);

			String url = "ws://127.0.0.1:" + other.getPort() + "/svc/pipe";
			setServer(login, url);
			assertEquals(url, GlobalApp.serverUrl);
			// Logging in as a user that only the other server knows proves the session reconnected
			// to the typed address.
			Harness.login(name);
		} finally {
			// Puts the static address back and drops the session's connection to the other server
			// before that server stops.
			GlobalApp.serverUrl = saved;
			BaseActivity.app.session.CloseSession();
			other.stop();
		}
	}

	@Test
	public void anExpiredSessionLogsInAgainAndQueriesTheListAgain() throws Exception {
		String name = Harness.newUser();
		Harness.cloud().addHeater(name, name + "-heater1", "kitchen");
		DeviceListActivity list = Harness.login(name);
		Harness.waitUntil("the list's first heater", () -> rows(list) == 1);

		// The second heater is added before the sessions expire, so a list of two rows can only
		// come from a query sent after the relogin; the wait also needs the screen's wait flag
		// cleared.
		Harness.cloud().addHeater(name, name + "-heater2", "bath");
		Harness.cloud().expireSessions();
		list.findViewById(R.id.tv_head_sync).performClick();
		Harness.waitUntil("the list queried again after the relogin", () -> rows(list) == 2 && !list.waiting);
	}

	@Test
	public void aLostConnectionShowsTheNetworkNotice() throws Exception {
		String saved = GlobalApp.serverUrl;
		// a server of this test's own, so that only this session's connection is closed
		CloudServer other = CloudServer.start(0);
		try {
			LoginActivity login = loginScreen();
			setServer(login, "ws://127.0.0.1:" + other.getPort() + "/svc/pipe");
			Harness.connected();
			// Closing the connections from the server side is what the app must notice and report
			// with the network notice.
			for (WebSocket conn : other.getConnections())
				conn.close();
			waitForDialog(login, R.string.notice_wifi_network);
		} finally {
			GlobalApp.serverUrl = saved;
			BaseActivity.app.session.CloseSession();
			other.stop();
		}
	}
}
