/*
 * Handles the device list's edit button. It opens the user setup screen rather than any device
 * editor, and finishes the list activity so the list is not kept beneath it.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DeviceListEditListener implements View.OnClickListener {
	final DeviceListActivity activity;

	DeviceListEditListener(DeviceListActivity paramDeviceListActivity) {
		this.activity = paramDeviceListActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceListActivity/grape_smart", "enter user setup window!");
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, UserSetupActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
