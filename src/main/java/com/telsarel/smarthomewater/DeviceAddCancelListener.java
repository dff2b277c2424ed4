/*
 * Cancels adding a device: a tap opens the device list screen and finishes the add screen, so back
 * navigation does not return to the add form.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DeviceAddCancelListener implements View.OnClickListener {
	final DeviceAddActivity activity;

	DeviceAddCancelListener(DeviceAddActivity paramDeviceAddActivity) {
		this.activity = paramDeviceAddActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceAddActivity/demo_smart", "cancel the activity to mydeviceactivity !");
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity,
				DeviceListActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
