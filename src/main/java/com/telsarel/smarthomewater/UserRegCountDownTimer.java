/*
 * Countdown that keeps the verify button disabled and labelled with the seconds left, then
 * re-enables it with its original label when time runs out.
 */
package com.telsarel.smarthomewater;

import android.os.CountDownTimer;

class UserRegCountDownTimer extends CountDownTimer {
	final UserRegActivity activity;

	public UserRegCountDownTimer(UserRegActivity paramUserRegActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = paramUserRegActivity;
	}

	@Override
	public void onFinish() {
		this.activity.verifyButton.setText(this.activity
				.getString(R.string.register_getverifycode));
		this.activity.verifyButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		this.activity.verifyButton.setClickable(false);
		// Integer division truncates, e.g. 59,500 ms left shows 59.
		this.activity.verifyButton.setText(millisUntilFinished / 1000L
				+ this.activity.getResources().getString(
						R.string.register_timerunning));
	}
}
