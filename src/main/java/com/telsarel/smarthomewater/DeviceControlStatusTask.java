/*
 * Runnable that sends a state query when the control screen is not waiting and reacts to its
 * return code.
 */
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
		if (this.activity.waiting == false) {
			int state = this.activity.sendStateQuery();
			Log.v("DeviceControlActivity/demo_smart", "refresh connect ret=" + state);
		    // A return of 0 triggers a network reconnect and 1 shows the wait animation; any other
		    // value does nothing beyond the log.
		    if (0 == state)
		    	this.activity.reConnectNetwork();
		    else if (1 == state)
		    	this.activity.showWaitAnimation();
		}
	}
}
