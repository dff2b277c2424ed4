/*
 * Acts on the welcome check results: success opens the login screen, failure or timeout shows an
 * exit message box, and wait reposts the check; other codes are ignored.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity paramWelcomeActivity) {
		this.activity = paramWelcomeActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// The code is used as an index into values(), so each sender's code() must match that
		// position.
		switch (HandlerMessage.values()[paramMessage.what]) {
		default:
			return;
		case M_SUCCESS:
			// Queued posts of the check are removed first, so none runs after the screen is left.
			this.activity.handler.removeCallbacks(this.activity.checkTask);
			Log.v("WelcomeActivity/demo_smart", "jum to login window");
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity, LoginActivity.class);
			this.activity.startActivity(localIntent);
			this.activity.finish();
			return;
		case M_FAIL:
		case M_TIMEOUT:
			this.activity.handler.removeCallbacks(this.activity.checkTask);
			this.activity.showMessageBoxExit(this.activity
					.getString(R.string.system_connect_timeout));
			return;
		case M_WAIT:
			this.activity.handler.post(this.activity.checkTask);
			return;
		}
	}
}
