/*
 * Click handler that sends the timer detail screen's settings to the session. When opFlag is 0 it
 * adds a new timer; for any other value it updates the existing one.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class SaveTimerClickListener implements android.view.View.OnClickListener {
    final TimerSetupDetailActivity activity;

    SaveTimerClickListener(TimerSetupDetailActivity timersetupdetailactivity) {
        activity = timersetupdetailactivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("smarthomewatter  BaseActivity/grape_smart", "Save device time set detail!");
        // Clicks while waiting are ignored, so a second save cannot be sent while the first is
        // pending.
        if (!activity.waiting) {
            // enable is 1 by default and becomes 0 when the enabled flag is false. Both branches
            // apply the same rule.
            int enable = 1;
            if (activity.opFlag == 0) {
                if (!activity.enabled)
                    enable = 0;
                // The wait animation starts before the request, and neither session call's result
                // is checked.
                activity.showWaitAnimation();
                Log.v("smarthomewatter  BaseActivity/grape_smart",
                    "addDevTimer temp_hour = " + activity.hour
                        + ", temp_min = " + activity.minute);
                    // The slot is timeId plus 1, so timeId 0 is sent as 1. The fourth argument is
                    // 255 in both branches.
                    BaseActivity.app.session.addDevTimer(activity.teid, enable, activity.timeId + 1, 255, activity.hour,
                        activity.minute);
                return;
            } else {
                if (!activity.enabled)
                    enable = 0;
                activity.showWaitAnimation();
                Log.v("smarthomewatter  BaseActivity/grape_smart",
                    "setDevTimer temp_hour = " + activity.hour + ", temp_min = "
                        + activity.minute);
                    BaseActivity.app.session.setDevTimer(activity.teid, enable, activity.timeId + 1, 255, activity.hour,
                        activity.minute);
                return;
            }
        }
    }
}
