package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telsarel.smarthomewater.session.IUserRegCallback;

/**
 * New user registration: a code is sent to the phone, then name, password, phone and code are
 * registered. Results arrive through IUserRegCallback.
 */
public class UserRegActivity extends BaseActivity implements IUserRegCallback {

	EditText usernameEdit;
	EditText phoneEdit;
	EditText pwdEdit;
	EditText captchaEdit;
	Button verifyButton;

	// 60 s before another code can be asked for, counted in 1 s ticks.
	UserRegCountDownTimer timer = new UserRegCountDownTimer(this, 60000L, 1000L);
	boolean timerRunning = false;

	private View.OnClickListener cancelListener = new UserRegCancelListener(this);
	private View.OnClickListener confirmListener = new UserRegConfirmListener(this);
	private View.OnClickListener verifyListener = new UserRegVerifyListener(this);

	boolean isValid(String str) {
		return str.trim().length() > 0;
	}

	/**
	 * A mobile number: 11 digits, the first one 1.
	 */
	boolean isValidPhone(String phone) {
		return phone.matches("1[0-9]{10}");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userreg);
		app.addActivity(this);
		initViews();

		titleView.setText(getString(R.string.register_title));
		leftButton.setText(getString(R.string.dialog_cancel_btnstr));
		leftButton.setOnClickListener(cancelListener);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.register_btnstr));
		rightButton.setOnClickListener(confirmListener);

		usernameEdit = findViewById(R.id.reg_username_edit);
		phoneEdit = findViewById(R.id.reg_phone_edit);
		pwdEdit = findViewById(R.id.reg_pwd_edit);
		captchaEdit = findViewById(R.id.reg_captcha_edit);
		verifyButton = findViewById(R.id.reg_verify_btn);
		verifyButton.setOnClickListener(verifyListener);

		app.session.SetUserRegCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves as the cancel button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelListener.onClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void UpdateUserGetCaptcha(int status) {
		Log.v("UserRegActivity/grape_smart", "UpdateUserGetCaptcha: RC = " + status);
		if (status == 1) {
			timer.start();
			timerRunning = true;
		} else {
			showExitDialog(getString(R.string.register_captcha_fail));
		}
	}

	@Override
	public void UpdateUserRegisterStatus(int status) {
		Log.v("UserRegActivity/grape_smart", "UpdateUserRegisterStatus: RC = " + status);
		// Done: back to login, as the cancel button goes.
		if (status == 1) {
			cancelListener.onClick(null);
		} else {
			showExitDialog(getString(R.string.register_fail));
		}
	}
}
