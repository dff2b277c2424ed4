/*
 * Checked-change handler that copies a compound button's checked state into the timer detail
 * activity's enabled flag. SaveTimerClickListener later sends that flag as enable 1 or 0.
 */
package com.telsarel.smarthomewater;

import android.widget.CompoundButton;

class EnabledCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TimerSetupDetailActivity activity;

    EnabledCheckedListener(TimerSetupDetailActivity timersetupdetailactivity) {
        activity = timersetupdetailactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonview, boolean checked) {
        if (!checked) {
            activity.enabled = false;
            return;
        } else {
            activity.enabled = true;
            return;
        }
    }
}
