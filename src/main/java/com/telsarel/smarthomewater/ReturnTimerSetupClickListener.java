/*
 * Click handler on the timer detail screen that goes back to TimerSetupActivity for the same
 * device and finishes this screen.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ReturnTimerSetupClickListener implements android.view.View.OnClickListener {
    final TimerSetupDetailActivity activity;

    ReturnTimerSetupClickListener(TimerSetupDetailActivity timersetupdetailactivity) {
        activity = timersetupdetailactivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("smarthomewatter  BaseActivity/grape_smart", "return device menu!");
        // Ignored while waiting, so a pending save keeps the screen open.
        if (!activity.waiting) {
            Intent intent = new Intent();
            // Index carries deviceIndex plus 1, so index 0 is passed as 1.
            intent.putExtra("Index", activity.deviceIndex + 1);
            intent.setClass(activity, com.telsarel.smarthomewater.TimerSetupActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
