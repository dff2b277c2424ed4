/*
 * Click handler on the timer list screen that opens DeviceControlActivity for the current device
 * and finishes this screen.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ReturnDeviceMenuClickListener implements android.view.View.OnClickListener {
    final TimerSetupActivity activity;

    ReturnDeviceMenuClickListener(TimerSetupActivity timersetupactivity) {
        activity = timersetupactivity;
    }

    public void onClick(View v) {
        Log.v("TimerSetupActivity/grape_smart", "return device menu!");
        // Ignored while waiting, so the screen stays while a request is pending.
        if (!activity.waiting) {
            Intent intent = new Intent();
            // deviceIndex plus 1 is sent as Index, so index 0 goes out as 1.
            intent.putExtra("Index", activity.deviceIndex + 1);
            intent.setClass(activity, com.telsarel.smarthomewater.DeviceControlActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
