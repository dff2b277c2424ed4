/*
 * Requests a verification code for the entered phone number from the session when isValidPhone
 * accepts it, and otherwise shows the registration notice dialog; the second argument is the
 * literal "test".
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class UserRegVerifyListener implements View.OnClickListener {
	final UserRegActivity activity;

	UserRegVerifyListener(UserRegActivity paramUserRegActivity) {
		this.activity = paramUserRegActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("smarthome new user register", "verify button!");
		String phone = this.activity.phoneEdit.getText().toString();
		if (this.activity.isValidPhone(phone))
			BaseActivity.app.session.UserCaptcha(
					this.activity.phoneEdit.getText().toString(), "test");
		else
			this.activity.showExitDialog(this.activity
					.getString(R.string.notice_reg_valid));
	}
}
