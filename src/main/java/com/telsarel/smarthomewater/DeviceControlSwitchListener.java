/*
 * Toggles the shown heater on or off by sending the opposite of deviceOn to the session. A click
 * is ignored while a request is pending. A false return means the session is not connected, so the
 * screen reconnects; otherwise it shows the wait animation.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class DeviceControlSwitchListener implements View.OnClickListener {
	final DeviceControlActivity activity;

	DeviceControlSwitchListener(DeviceControlActivity paramDeviceControlActivity) {
		this.activity = paramDeviceControlActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceControlActivity/grape_smart", "switch device! deviceOn=" + this.activity.deviceOn);
		if (!this.activity.waiting) {
			// Phase 1 makes the on/off reply go on to the work-mode query.
			this.activity.queryPhase = 1;
			if (!BaseActivity.app.session.SetDevOnOff(this.activity.teid, !this.activity.deviceOn))
				this.activity.reConnectNetwork();
			else
				this.activity.showWaitAnimation();
		}
	}
}
