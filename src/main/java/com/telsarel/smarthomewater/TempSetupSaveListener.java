/*
 * Handles the temperature setup screen's save button by sending setTemp for the screen's teid. If
 * the session is not connected the screen reconnects; otherwise it shows the wait animation until
 * the reply arrives.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class TempSetupSaveListener implements View.OnClickListener {
	final DeviceTempSetupActivity activity;

	TempSetupSaveListener(DeviceTempSetupActivity paramDeviceTempSetupActivity) {
		this.activity = paramDeviceTempSetupActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("DeviceTempSetupActivity/grape_smart", "save set temp = " + this.activity.setTemp);
		// The reply comes back through UpdateDeviceTempSetup.
		if (!BaseActivity.app.session.SetDevTemp(this.activity.teid, this.activity.setTemp))
			this.activity.reConnectNetwork();
		else
			this.activity.showWaitAnimation();
	}
}
