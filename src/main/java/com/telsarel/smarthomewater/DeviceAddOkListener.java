/*
 * Reads the MAC address and name fields of the add-device screen on a tap and asks the shared
 * session to bind that device to the user; no reply is handled here.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class DeviceAddOkListener implements View.OnClickListener {
	final DeviceAddActivity activity;

	DeviceAddOkListener(DeviceAddActivity paramDeviceAddActivity) {
		this.activity = paramDeviceAddActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceAddActivity/demo_smart", "Click add dev button!");
		String macAddr = this.activity.addressEdit.getText().toString();
		String desc = this.activity.nameEdit.getText().toString();
		// Without a description the MAC address is used as the name.
		if ("".equals(desc) || desc == null)
			desc = macAddr;
		Log.v("DeviceAddActivity/demo_smart", "Click add dev button ---- macaddr = " + macAddr + ", desstr = " + desc);
		// The MAC address is passed as both of the first two arguments.
		BaseActivity.app.session.UserBindDev(macAddr, macAddr, desc);
	}
}
