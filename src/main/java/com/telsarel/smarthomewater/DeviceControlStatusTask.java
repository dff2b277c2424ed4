package com.telsarel.smarthomewater;

import android.util.Log;

class DeviceControlStatusTask implements Runnable {
	final DeviceControlActivity activity;

	DeviceControlStatusTask(DeviceControlActivity paramDeviceControlActivity) {
		this.activity = paramDeviceControlActivity;
	}

	@Override
	public void run() {
		Log.v("DeviceControlActivity/demo_smart", "---mQueryOnOffRunner---");
		// Skipped while a request is waiting; state 0 reconnects, 1 shows the wait animation,
		// other values do nothing.
		if (this.activity.waiting == false) {
			int i = this.activity.sendStateQuery();
			Log.v("DeviceControlActivity/demo_smart", "refresh connect ret=" + i);
		    if (0 == i)
		    	this.activity.reConnectNetwork();
		    else if (1 == i)
		    	this.activity.showWaitAnimation();
		}
	}
}
