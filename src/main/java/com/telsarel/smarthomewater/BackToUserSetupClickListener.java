/*
 * Click handler that leaves the network-link screen by starting UserSetupActivity and finishing
 * the current activity.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class BackToUserSetupClickListener implements android.view.View.OnClickListener {
    final NetworkLinkActivity activity;

    BackToUserSetupClickListener(NetworkLinkActivity networklinkactivity) {
        activity = networklinkactivity;
    }

    @Override
    public void onClick(View view) {
        // While waiting is true the click is ignored, so the screen cannot be left while an
        // operation is pending.
        if (!activity.waiting) {
            Log.v("NetworkLinkActivity/grape_smart", "return last window!");
            Intent intent = new Intent();
            intent.setClass(activity, com.telsarel.smarthomewater.UserSetupActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
