/*
 * Refreshes the device list by asking the session for the user's bound heaters. QueryDevice
 * returns false only when the session is not connected, and then the screen reconnects; otherwise
 * the wait animation runs until the reply arrives.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class DeviceListSyncListener implements View.OnClickListener {
	final DeviceListActivity activity;

	DeviceListSyncListener(DeviceListActivity paramDeviceListActivity) {
		this.activity = paramDeviceListActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceListActivity/grape_smart", "refresh dev list! waiting=" + this.activity.waiting);
		// Ignored while waiting; the reply comes back through updateDeviceQuery.
		if (!this.activity.waiting) {
			if (!BaseActivity.app.session.QueryDevice())
				this.activity.reConnectNetwork();
			else
				this.activity.showWaitAnimation();
		}
	}
}
