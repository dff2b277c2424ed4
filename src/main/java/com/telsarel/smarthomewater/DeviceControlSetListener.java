/*
 * Handles the control screen's set button. It opens the temperature setup screen for the shown
 * heater and finishes the control screen. The heater goes along as the 1-based Index extra, which
 * is deviceIndex plus one.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DeviceControlSetListener implements View.OnClickListener {
	final DeviceControlActivity activity;

	DeviceControlSetListener(DeviceControlActivity paramDeviceControlActivity) {
		this.activity = paramDeviceControlActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceControlActivity/grape_smart", "enter set temperature window!");
		Intent localIntent = new Intent();
		localIntent.putExtra("Index", this.activity.deviceIndex + 1);
		localIntent.setClass(this.activity, DeviceTempSetupActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
