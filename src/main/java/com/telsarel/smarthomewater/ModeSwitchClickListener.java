/*
 * Click handler for the smart-mode on/off switch. It reads the switch, maps it to a mode code,
 * sends the code through the session and waits for the reply.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ModeSwitchClickListener implements android.view.View.OnClickListener {
    final SmartModeSetupActivity activity;

    ModeSwitchClickListener(SmartModeSetupActivity smartmodesetupactivity) {
        activity = smartmodesetupactivity;
    }

    public void onClick(View v) {
        Log.v("SmartModeSetupActivity/grape_smart", "switch on or off!");
        // Clicks while waiting are ignored, so a second request is not sent while the first is
        // pending.
        if (!activity.waiting) {
            activity.switchOn = activity.switchButton.isChecked();
            // The mapping is inverted: a checked (on) switch sends state 0 and an unchecked switch
            // sends 1.
            if (!activity.switchOn) {
                activity.switchState = 1;
            } else {
                activity.switchState = 0;
            }
            Log.v("SmartModeSetupActivity/grape_smart", "save switch mode switch_status = " + activity.switchState);
            boolean sent = BaseActivity.app.session.setDevMode(activity.teid, activity.switchState);
            // When setDevMode returns false, no wait starts and a long toast with the
            // connect-refresh notice is shown instead.
            if (!sent)
                Toast.makeText(activity, activity.getString(R.string.notice_connect_refresh), Toast.LENGTH_LONG).show();
            else
                activity.showWaitAnimation();
            return;
        }
    }
}
