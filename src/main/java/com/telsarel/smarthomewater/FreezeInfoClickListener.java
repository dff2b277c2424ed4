/*
 * Click handler on the smart-mode screen that shows the freeze-information text in the activity's
 * dialog, with no check of waiting.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class FreezeInfoClickListener implements android.view.View.OnClickListener {
    final SmartModeSetupActivity activity;

    FreezeInfoClickListener(SmartModeSetupActivity smartmodesetupactivity) {
        activity = smartmodesetupactivity;
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog(activity.getString(R.string.smart_freeze_info));
    }
}
