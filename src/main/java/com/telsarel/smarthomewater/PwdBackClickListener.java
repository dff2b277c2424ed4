/*
 * Click handler that leaves the password screen by starting UserSetupActivity and finishing the
 * current activity.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class PwdBackClickListener implements View.OnClickListener {
    final PwdSetupActivity activity;

    PwdBackClickListener(PwdSetupActivity pwdsetupactivity) {
        activity = pwdsetupactivity;
    }

    @Override
    public void onClick(View v) {
        Log.v("smart home pwd set", "return to user set window!");
        // While waiting is true the click does nothing, so the screen is not left while a change
        // request is pending.
        if (!activity.waiting) {
            Intent intent = new Intent();
            intent.setClass(activity, com.telsarel.smarthomewater.UserSetupActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
