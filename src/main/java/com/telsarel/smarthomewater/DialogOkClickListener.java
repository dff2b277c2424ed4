/*
 * Handles OK in the login screen's server address dialog. A non-blank trimmed address becomes
 * GlobalApp.serverUrl, and the session is closed and reopened on it. Reopening drops the old
 * connection and the login's session id.
 */
package com.telsarel.smarthomewater;

import android.content.DialogInterface;
import android.util.Log;

class DialogOkClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	DialogOkClickListener(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		String url = this.activity.serverAddressEdit.getText().toString().trim();
		Log.v("LoginActivity/grape_smart", "server address = " + url);
		// An empty field keeps the current address and session.
		if (url.length() > 0) {
			GlobalApp.serverUrl = url;
			BaseActivity.app.session.CloseSession();
			BaseActivity.app.session.OpenSession(GlobalApp.serverUrl);
		}
	}
}
