/*
 * Seek bar handler that copies the bar's progress into the timer detail activity's minute and
 * calls updateTimeLabel on every change, including changes not made by the user.
 */
package com.telsarel.smarthomewater;

import android.widget.SeekBar;

class MinuteSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final TimerSetupDetailActivity activity;

    MinuteSeekBarListener(TimerSetupDetailActivity timersetupdetailactivity) {
        activity = timersetupdetailactivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        activity.minute = progress;
        activity.updateTimeLabel();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }
}
