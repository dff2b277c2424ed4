/*
 * Returns from the device control screen to the device list, but only while no request is pending.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DeviceControlBackListener implements View.OnClickListener {
	final DeviceControlActivity activity;

	DeviceControlBackListener(DeviceControlActivity paramDeviceControlActivity) {
		this.activity = paramDeviceControlActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceControlActivity/demo_smart", "return my device activity!");
		// While waiting is set the tap is ignored without feedback, so the screen cannot be left
		// in the middle of a request.
		if (this.activity.waiting == false) {
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity,
					DeviceListActivity.class);
			this.activity.startActivity(localIntent);
			this.activity.finish();
		}
	}
}
