/*
 * Per-row view holder for the timer list. TimerListAdapter stores it as a row's tag so a recycled
 * row reuses its icon, texts and enable switch without looking them up again.
 */
package com.telsarel.smarthomewater;

import android.widget.ImageView;
import android.widget.TextView;

public class TimerItemHolder {
      public ImageView icon;
      public TextView  statusText;
      public TextView  summaryText;
      public MacSwitch enableSwitch;
      final TimerSetupActivity activity;
      
      public TimerItemHolder(TimerSetupActivity timersetupactivity)
      {
          super();
          activity = timersetupactivity;
      }
}
