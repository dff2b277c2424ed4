/*
 * Handles the about screen's back button. It opens the user setup screen and then finishes the
 * about screen, so the about screen is not left beneath it on the back stack.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackClickListener(AboutActivity paramAboutActivity) {
		this.activity = paramAboutActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("AboutActivity/grape_smart", "return to user set window!");
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, UserSetupActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
