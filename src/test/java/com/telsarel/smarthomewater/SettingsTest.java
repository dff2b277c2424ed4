/*
 * Exercises the settings menu that the device list's right button opens: each of its three rows,
 * logout, and the password change screen. settings logs a user in and opens the menu, open waits
 * for the menu's rows and taps one, and the screens they lead to are checked against the test
 * cloud server's stored password and the app's saved login state.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	/** Logs name in and opens the settings menu with the device list's right button. */
	private static UserSetupActivity settings(String name) {
		DeviceListActivity list = Harness.login(name);
		list.findViewById(R.id.btn_rightTop).performClick();
		return Harness.next(list, UserSetupActivity.class);
	}

	/** Taps the menu's row at position and returns the screen it opens. */
	private static <T extends BaseActivity> T open(UserSetupActivity setup, int position, Class<T> screen) {
		ListView rows = (ListView) setup.findViewById(R.id.usersetup_list);
		// Rows exist as child views only after layout, so the wait comes before getChildAt.
		Harness.waitUntil("the menu's rows", () -> rows.getChildCount() == 3);
		rows.performItemClick(rows.getChildAt(position), position, position);
		return Harness.next(setup, screen);
	}

	private static void waitForDialog(String message) {
		Harness.waitUntil("the dialog \"" + message + "\"", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Requiring isShowing keeps a dismissed dialog with the same text from ending the
			// wait.
			return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
		});
	}

	private static void changePassword(PwdSetupActivity screen, String oldPwd, String newPwd, String confirm) {
		((EditText) screen.findViewById(R.id.oldpassword_edit)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.newpassword_edit)).setText(newPwd);
		((EditText) screen.findViewById(R.id.newpassword2_edit)).setText(confirm);
		screen.findViewById(R.id.btn_rightTop).performClick();
	}

	@Test
	public void menuRowsOpenTheirScreensWhichReturnToIt() throws Exception {
		UserSetupActivity setup = settings(Harness.newUser());
		Class<?>[] screens = { PwdSetupActivity.class, NetworkLinkActivity.class, AboutActivity.class };
		// Each pass reads the row's title, checks that the opened screen's header repeats it and
		// returns with the left button; the menu that comes back becomes setup for the next row.
		for (int i = 0; i < 3; i++) {
			ListView rows = (ListView) setup.findViewById(R.id.usersetup_list);
			Harness.waitUntil("the menu's rows", () -> rows.getChildCount() == 3);
			String title = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_system_title)).getText().toString();
			BaseActivity screen = open(setup, i, screens[i].asSubclass(BaseActivity.class));
			assertEquals(title, ((TextView) screen.findViewById(R.id.tv_head)).getText().toString());
			screen.findViewById(R.id.btn_leftTop).performClick();
			setup = Harness.next(screen, UserSetupActivity.class);
		}
	}

	@Test
	public void logoutClearsTheSavedLoginAndReopensTheSession() throws Exception {
		String name = Harness.newUser();
		UserSetupActivity setup = settings(name);
		assertTrue(BaseActivity.app.loginFlag);
		setup.findViewById(R.id.usersetup_logout_btn).performClick();
		// The session is already disconnected when the click returns, before the login screen
		// opens.
		assertFalse(BaseActivity.app.session.isConnected);
		LoginActivity login = Harness.next(setup, LoginActivity.class);
		// the login screen read the saved config: the name stays, the automatic login is off
		assertEquals(name, ((EditText) login.findViewById(R.id.login_user_edit)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_pwd_edit)).getText().toString());
		assertFalse(BaseActivity.app.loginFlag);
		// Waiting for the connection shows the session is opened again after the logout.
		Harness.connected();
	}

	@Test
	public void passwordChangedThroughItsScreen() throws Exception {
		String name = Harness.newUser();
		PwdSetupActivity screen = open(settings(name), 0, PwdSetupActivity.class);
		changePassword(screen, "pw" + name, "fresh1", "fresh1");
		waitForDialog(screen.getString(R.string.notice_pwd_change_success));
		// The success dialog alone is not enough: the server must now hold the new password.
		assertEquals("fresh1", Harness.cloud().password(name));
	}

	@Test
	public void passwordChangeRefused() throws Exception {
		String name = Harness.newUser();
		PwdSetupActivity screen = open(settings(name), 0, PwdSetupActivity.class);
		// a confirmation that differs is answered on the screen, and nothing is sent
		changePassword(screen, "pw" + name, "fresh1", "fresh2");
		waitForDialog(screen.getString(R.string.notice_pwd_not_match));
		// An idle session after the mismatch shows no request went to the server.
		assertTrue(BaseActivity.app.session.isInIdleStatus());
		// a wrong old password is refused by the server
		changePassword(screen, "wrong", "fresh1", "fresh1");
		waitForDialog(screen.getString(R.string.notice_pwd_change_fail));
		// The refused change leaves the server's stored password as it was created.
		assertEquals("pw" + name, Harness.cloud().password(name));
	}
}
