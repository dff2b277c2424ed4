/*
 * Opens the barcode capture screen when tapped, so a device code can be scanned instead of typed.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zbar.lib.CaptureActivity;

class DeviceAddScanListener implements View.OnClickListener {
	final DeviceAddActivity activity;

	DeviceAddScanListener(DeviceAddActivity paramDeviceAddActivity) {
		this.activity = paramDeviceAddActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceAddActivity/demo_smart", "enter scan screen!");
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, CaptureActivity.class);
		// The add screen receives the capture result through onActivityResult with request code 1,
		// so the code checked there must match.
		this.activity.startActivityForResult(localIntent, 1);
	}
}
