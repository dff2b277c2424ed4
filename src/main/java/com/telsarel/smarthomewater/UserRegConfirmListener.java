/*
 * Submits a registration only when the username, phone and captcha fields all pass the activity's
 * isValid check. The captcha value is built from the session's stored token; if any check fails,
 * the invalid-input dialog is shown instead.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class UserRegConfirmListener implements View.OnClickListener {
	final UserRegActivity activity;

	UserRegConfirmListener(UserRegActivity paramUserRegActivity) {
		this.activity = paramUserRegActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("smarthome new user register", "confirm user register!");
		if ((this.activity.isValid(this.activity.usernameEdit.getText()
				.toString()))
				&& (this.activity.isValid(this.activity.phoneEdit.getText()
						.toString()))
				&& (this.activity.isValid(this.activity.captchaEdit.getText()
						.toString()))) {
			String username = this.activity.usernameEdit.getText().toString();
			String phone = this.activity.phoneEdit.getText().toString();
			String pwd = this.activity.pwdEdit.getText().toString();
			String captcha;
			// A short token still needs the code the user typed appended.
			if (BaseActivity.app.session.m_Req_CaptchaTokenA.length() < 10)
				captcha = BaseActivity.app.session.m_Req_CaptchaTokenA
						+ this.activity.captchaEdit.getText().toString();
			else
				captcha = BaseActivity.app.session.m_Req_CaptchaTokenA;
			Log.v("smarthome new user register", "confirm register usrname = "
					+ username + ", pwd = ***, phone = " + phone
					+ ", cap = " + captcha);
			// The last argument is always the literal "test".
			BaseActivity.app.session.UserReg(username, pwd, phone, captcha, "test");
			return;
		}
		String msg = this.activity.getString(R.string.n_validstr);
		this.activity.showExitDialog(msg);
	}
}
