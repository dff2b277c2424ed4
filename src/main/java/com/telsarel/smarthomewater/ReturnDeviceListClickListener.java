/*
 * Click handler on the smart-mode screen that opens DeviceControlActivity for the current device
 * and finishes this screen.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ReturnDeviceListClickListener implements android.view.View.OnClickListener {
    final SmartModeSetupActivity activity;

    ReturnDeviceListClickListener(SmartModeSetupActivity smartmodesetupactivity) {
        activity = smartmodesetupactivity;
    }

    public void onClick(View v) {
        Log.v("SmartModeSetupActivity/grape_smart", "return device list!");
        // Ignored while waiting, so the screen stays while a request is pending.
        if (!activity.waiting) {
            Intent intent = new Intent();
            // The Index extra is deviceIndex plus 1, so deviceIndex 0 is sent as 1.
            intent.putExtra("Index", activity.deviceIndex + 1);
            intent.setClass(activity, com.telsarel.smarthomewater.DeviceControlActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
