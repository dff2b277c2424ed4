/*
 * Handles the relogin check results: each M_WAIT reposts the check until a retry limit is reached,
 * and M_RELOGIN logs in again with the stored credentials.
 */
package com.telsarel.smarthomewater;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ReloginHandler extends Handler {
	final BaseActivity activity;

	ReloginHandler(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (HandlerMessage.values()[paramMessage.what]) {
		default:
			break;
		case M_WAIT:
			Log.v("smarthomewatter  BaseActivity/demo_smart", "--M_WAIT--mWaitTimes=" + this.activity.retryCount);
			// Counting from 0, the first five M_WAITs repost the check; the sixth, seen with a
			// count of 5, shows the timeout toast instead.
			if (this.activity.retryCount > 4) {
				Toast.makeText(this.activity, this.activity.getString(R.string.system_connect_timeout), Toast.LENGTH_LONG).show();
			} else {
				this.activity.reloginHandler.post(this.activity.reloginRunnable);
				activity.retryCount = 1 + activity.retryCount;
			}
			break;
		
		case M_RELOGIN:
			Log.v("smarthomewatter  BaseActivity/demo_smart", "--M_RELOGIN--");
			this.activity.reloginHandler.removeCallbacks(this.activity.reloginRunnable);
			BaseActivity.app.session.UserLogin(BaseActivity.app.loginUserName,
					BaseActivity.app.loginUserPwd);
			// Resetting the count lets a later disconnect retry five times again.
			this.activity.retryCount = 0;
			break;
		}
	}
}
