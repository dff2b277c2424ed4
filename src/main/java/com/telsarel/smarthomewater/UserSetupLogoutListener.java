/*
 * Logs the user out: it calls the session's logout, clears and saves the login flag, marks the
 * session disconnected and reopens it on the server URL, then shows the login screen.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

class UserSetupLogoutListener implements View.OnClickListener {
	final UserSetupActivity activity;

	UserSetupLogoutListener(UserSetupActivity paramUserSetupActivity) {
		this.activity = paramUserSetupActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("UserSetupActivity/demo_smart", "Login out!");
		BaseActivity.app.session.UserLogout();
		BaseActivity.app.loginFlag = false;
		BaseActivity.app.saveConfig();
		BaseActivity.app.session.isConnected = false;
		BaseActivity.app.session.CloseSession();
		BaseActivity.app.session.OpenSession(GlobalApp.serverUrl);
		// Pauses the calling thread for 200 ms after reopening the session, before switching
		// screens.
		SystemClock.sleep(200L);
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
