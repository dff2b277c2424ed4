/*
 * Handles the device list's add button. It starts DeviceAddActivity and then finishes the list
 * activity, so the list is not left beneath it on the back stack.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DeviceListAddListener implements View.OnClickListener {
	final DeviceListActivity activity;

	DeviceListAddListener(DeviceListActivity paramDeviceListActivity) {
		this.activity = paramDeviceListActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceListActivity/grape_smart", "enter add device window!");
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, DeviceAddActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
