/*
 * Seek bar handler that copies the bar's progress into the timer detail activity's hour and calls
 * updateTimeLabel on every change, including changes not made by the user.
 */
package com.telsarel.smarthomewater;

import android.widget.SeekBar;

class HourSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final TimerSetupDetailActivity activity;

    HourSeekBarListener(TimerSetupDetailActivity timersetupdetailactivity) {
        activity = timersetupdetailactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        activity.hour = progress;
        activity.updateTimeLabel();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }
}
