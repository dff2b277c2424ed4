/*
 * Back button handler for the settings screen that opens the device list and finishes settings, so
 * back navigation does not return here.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class UserSetupReturnListener implements View.OnClickListener {
	final UserSetupActivity activity;

	UserSetupReturnListener(UserSetupActivity paramUserSetupActivity) {
		this.activity = paramUserSetupActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("UserSetupActivity/demo_smart", "return my device activity!");
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, DeviceListActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
