/*
 * Routes taps on the three settings rows: 0 opens password setup, 1 the network link screen and 2
 * the about screen, each time finishing the settings screen; other positions do nothing.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class UserSetupItemClickListener implements AdapterView.OnItemClickListener {
	final UserSetupActivity activity;

	UserSetupItemClickListener(UserSetupActivity paramUserSetupActivity) {
		this.activity = paramUserSetupActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int position, long id) {
		// The checks are separate ifs, but a position matches at most one of them, so only one
		// screen starts.
		if (position == 0) {
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity, PwdSetupActivity.class);
			this.activity.startActivity(localIntent);
			this.activity.finish();
		}
		if (position == 1) {
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity, NetworkLinkActivity.class);
			this.activity.startActivity(localIntent);
			this.activity.finish();
		}
		if (position == 2) {
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity, AboutActivity.class);
			this.activity.startActivity(localIntent);
			this.activity.finish();
		}
	}
}
