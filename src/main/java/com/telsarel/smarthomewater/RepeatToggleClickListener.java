/*
 * Click handler that keeps the repeat bit in the timer's weekDays in step with the repeat
 * checkbox.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class RepeatToggleClickListener implements android.view.View.OnClickListener {
    final TimerSetupMacDetailActivity activity;

    RepeatToggleClickListener(TimerSetupMacDetailActivity timersetupmacdetailactivity) {
        activity = timersetupmacdetailactivity;
    }

    @Override
    public void onClick(View view) {
        // bit 0x80 marks a repeating timer
        if(activity.repeatCheckBox.isChecked()){
            // OR with 0x80 sets the bit, and AND with 0x7f clears it and keeps only the low seven
            // bits: 0x05 becomes 0x85 and back again.
            activity.weekDays.setDays(activity.weekDays.getDays() 
                    | 0x80);
        }else{
            activity.weekDays.setDays(activity.weekDays.getDays() 
                    & 0x7f);
        }
    }
}
