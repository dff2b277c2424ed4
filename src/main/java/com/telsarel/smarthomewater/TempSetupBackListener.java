/*
 * Handles the temperature setup screen's back button. It returns to the control screen of the same
 * heater, passing the 1-based Index again. It finishes this screen without sending the chosen
 * temperature.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class TempSetupBackListener implements View.OnClickListener {
	final DeviceTempSetupActivity activity;

	TempSetupBackListener(DeviceTempSetupActivity paramDeviceTempSetupActivity) {
		this.activity = paramDeviceTempSetupActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceTempSetupActivity/grape_smart", "return device menu!");
		Intent localIntent = new Intent();
		localIntent.putExtra("Index", this.activity.deviceIndex + 1);
		localIntent.setClass(this.activity, DeviceControlActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
