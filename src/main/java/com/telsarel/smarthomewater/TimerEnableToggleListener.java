/*
 * Toggle handler bound to one timer row. It sends the row's enable state to the session and starts
 * the wait animation.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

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
        // setAllSwitches(true) is called before the request on every toggle.
        adapter.activity.setAllSwitches(true);
        Log.v("TimerSetupActivity/grape_smart", "OnChanged: isChecked=" + checked + ", position=" + position);
        int enable = 0;
        if(checked)
        {
            enable = 1; 
        }
        // Row position 0 is sent as timer 1. Checked maps to enable 1 and unchecked to 0.
        BaseActivity.app.session.setDevTimerEnable(adapter.activity.teid, position + 1, enable);
        adapter.activity.showWaitAnimation();
    }
}
