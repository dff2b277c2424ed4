/*
 * Click handler that asks the session for the current device's timers by teid.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class RefreshTimerListClickListener implements android.view.View.OnClickListener {
    final TimerSetupActivity activity;

    RefreshTimerListClickListener(TimerSetupActivity timersetupactivity) {
        activity = timersetupactivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("TimerSetupActivity/grape_smart", "refresh dev list! ");
        // Clicks while already waiting are ignored.
        if (!activity.waiting) {
            boolean sent = BaseActivity.app.session.queryDevTimer(activity.teid);
            // If the query could not be sent, reConnectNetwork is called instead of waiting.
            // Otherwise the wait animation runs.
            if(!sent)
            {
                activity.reConnectNetwork();
            }
            else {
                activity.showWaitAnimation();
            }
            return;
        }
    }
}
