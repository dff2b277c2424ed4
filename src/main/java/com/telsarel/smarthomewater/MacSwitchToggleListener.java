/*
 * Toggle handler that copies a switch's checked state into the timer detail activity's enabled
 * flag: false when unchecked, true when checked.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class MacSwitchToggleListener implements ViewToggleListener{
    final TimerSetupMacDetailActivity activity;

    MacSwitchToggleListener(TimerSetupMacDetailActivity timersetupmacdetailactivity) {
        activity = timersetupmacdetailactivity;
    }

    @Override
    public void onToggle(View button, boolean checked) {
        if(checked==false)
        {
            activity.enabled = false;
        }else{
            activity.enabled = true;
        }
    }
}
