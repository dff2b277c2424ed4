/*
 * Toggle handler for the smart-mode screen. Its onToggle does nothing, so toggling changes no
 * state.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class SmartModeToggleListener implements ViewToggleListener {
    final SmartModeSetupActivity activity;

    SmartModeToggleListener(SmartModeSetupActivity smartmodesetupactivity) {
        activity = smartmodesetupactivity;
    }

    @Override
    public void onToggle(View button, boolean checked) {
    }
}
