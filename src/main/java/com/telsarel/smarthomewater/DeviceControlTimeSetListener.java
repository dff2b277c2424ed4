/*
 * Handles the control screen's timer button. It opens the timer setup screen for the shown heater
 * and finishes the control screen. The heater goes along as the 1-based Index extra, which is
 * deviceIndex plus one.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DeviceControlTimeSetListener implements View.OnClickListener {
	final DeviceControlActivity activity;

	DeviceControlTimeSetListener(DeviceControlActivity paramDeviceControlActivity) {
		this.activity = paramDeviceControlActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceControlActivity/grape_smart", "enter timer setup window!");
		Intent localIntent = new Intent();
		localIntent.putExtra("Index", this.activity.deviceIndex + 1);
		localIntent.setClass(this.activity, TimerSetupActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
