package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

/**
 * Sends one timer row's enable state to the device when its switch flips.
 */
class TimerEnableToggleListener implements ViewToggleListener{
    final TimerListAdapter adapter;
    final int position;
    
    TimerEnableToggleListener(TimerListAdapter timerlistadapter, int position)
    {
        adapter = timerlistadapter;
        this.position = position;
    }
    
    @Override
    public void onToggle(View button, boolean checked)
    {
        boolean ori = true;
        adapter.activity.setAllSwitches(ori);
        Log.v("TimerSetupActivity/grape_smart", (new StringBuilder("OnChanged: isChecked=")).append(checked).append(", position=").append(position).toString());
        int enable = 0;
        if(checked)
        {
            enable = 1; 
        }
        // Timer ids sent to the device are one-based, so row 0 is timer 1. Checked sends 1 and
        // unchecked sends 0.
        BaseActivity.app.session.setDevTimerEnable(adapter.activity.teid, position + 1, enable);
        adapter.activity.showWaitAnimation();
    }
}
