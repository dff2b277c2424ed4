/*
 * Leaves registration for the login screen. If timerRunning is set, it first cancels the
 * activity's timer, then clears the flag and finishes the registration screen.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class UserRegCancelListener implements View.OnClickListener {
	final UserRegActivity activity;

	UserRegCancelListener(UserRegActivity paramUserRegActivity) {
		this.activity = paramUserRegActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("smarthome new user register", "cancel button!");
		if (this.activity.timerRunning)
			this.activity.timer.cancel();
		this.activity.timerRunning = false;
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
