/*
 * Item click handler that opens TimerSetupMacDetailActivity for the tapped timer row and finishes
 * the list screen, with no check of waiting.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class TimerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TimerSetupActivity activity;

    TimerItemClickListener(TimerSetupActivity timersetupactivity) {
        activity = timersetupactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent();
        // Index is deviceIndex plus 1 while timeid is the raw row position. opflag carries that
        // row's loadedState entry, so position must be within the bounds of loadedState.
        intent.putExtra("Index", activity.deviceIndex + 1);
        intent.putExtra("timeid", position);
        intent.putExtra("opflag", activity.loadedState[position]);
        Log.v("TimerSetupActivity/grape_smart", "entry timeset detail window timeid = " + position + ", opflag = " + activity.loadedState[position]);
        intent.setClass(activity, com.telsarel.smarthomewater.TimerSetupMacDetailActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
