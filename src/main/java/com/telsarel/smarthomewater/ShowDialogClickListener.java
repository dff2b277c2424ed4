/*
 * Click handler that shows the timer detail screen's prepared dialog, with no check of waiting.
 * The dialog field must be set before any click.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class ShowDialogClickListener implements android.view.View.OnClickListener {
    final TimerSetupMacDetailActivity activity;

    ShowDialogClickListener(TimerSetupMacDetailActivity timersetupmacdetailactivity) {
        activity = timersetupmacdetailactivity;
    }

    @Override
    public void onClick(View view) {
            activity.dialog.show();
    }
}
