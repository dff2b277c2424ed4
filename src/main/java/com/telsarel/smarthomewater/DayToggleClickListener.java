/*
 * Click handler for one weekday button on the timer detail screen. It flips that day in weekDays
 * and restyles the button to match.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class DayToggleClickListener implements android.view.View.OnClickListener {
    final TimerSetupMacDetailActivity activity;
    /**
     * Position shared by dayViews and dayValues, tying the button to its day value.
     */
    final int index;

    DayToggleClickListener(TimerSetupMacDetailActivity timersetupmacdetailactivity, int index) {
        activity = timersetupmacdetailactivity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The view's activated state is the current selection. The new state is its negation,
        // passed to setDays together with the day value at the same index.
        boolean activated = activity.dayViews[index].isActivated();
        activity.weekDays.setDays(!activated, activity.dayValues[index]);
        if (!activated) {
            TimerSetupMacDetailActivity.enableDay(activity, activity.dayViews[index]);
        } else {
            TimerSetupMacDetailActivity.disableDay(activity, activity.dayViews[index]);
        }
    }
}
