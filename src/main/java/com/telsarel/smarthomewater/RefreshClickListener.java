/*
 * Refresh button handler: when the activity is idle it sends a state query and either reconnects
 * or shows the wait animation, depending on the returned code; otherwise it tells the user that a
 * connection is in progress.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class RefreshClickListener implements View.OnClickListener {
	final BaseActivity activity;

	RefreshClickListener(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("smarthomewatter  BaseActivity/demo_smart", "refresh connect g_waitflag=" + this.activity.waiting);
		if (this.activity.waiting == false) {
			int state = this.activity.sendStateQuery();
			Log.v("smarthomewatter  BaseActivity/demo_smart", "refresh connect ret=" + state);
		    // Return codes other than 0 and 1 leave the screen as it is.
		    if (0 == state)
		    	this.activity.reConnectNetwork();
		    else if (1 == state)
		    	this.activity.showWaitAnimation();
		} else {
			Toast.makeText(this.activity, this.activity.getString(R.string.system_connecting), Toast.LENGTH_LONG).show();
		}
	}
}
