/*
 * Confirms an exit dialog: it first lets BaseActivity record the confirmation for the activity,
 * then asks the app object to exit.
 */
package com.telsarel.smarthomewater;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ExitConfirmListener(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		BaseActivity.exitConfirmed(this.activity);
		BaseActivity.app.exitApp();
	}
}
