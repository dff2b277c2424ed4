/*
 * Dialog button handler that dismisses its dialog by cancelling it, leaving the activity and app
 * state unchanged.
 */
package com.telsarel.smarthomewater;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	DialogCancelListener(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		paramDialogInterface.cancel();
	}
}
