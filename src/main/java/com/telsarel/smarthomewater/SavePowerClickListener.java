/*
 * Click handler that saves the entered power to the default shared preferences under
 * HOTWATER_POWER. It then computes the total and per-day average and shows them, the same way as
 * the Done action on the power field. Unlike the Done action, it runs even while waiting.
 */
package com.telsarel.smarthomewater;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;

class SavePowerClickListener implements android.view.View.OnClickListener {
    final SmartModeSetupActivity activity;

    SavePowerClickListener(SmartModeSetupActivity smartmodesetupactivity) {
        activity = smartmodesetupactivity;
    }

    @Override
    public void onClick(View view) {
            int days=0;
            int power_total=0;
            int difference_day=0;
            try {
                difference_day=SmartModeSetupActivity.daysBetween(BaseActivity.app.session.m_Original_TIME, BaseActivity.app.session.m_Current_TIME);
                // One is added so a same-day difference of 0 still counts as 1 day.
                days=difference_day+1;
                String strpower=activity.powerEdit.getText().toString();
                // The preference is written before the calculation, and commit writes
                // synchronously. A non-numeric entry makes parseInt throw here, so nothing is
                // saved.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("HOTWATER_POWER", Integer.parseInt(strpower)).commit();
                int power=Integer.parseInt(strpower);
                int minutes=activity.minutes;
                // The product of power/1000 and minutes/60 is truncated: 2000 and 45 give 2 × 0.75
                // = 1.5, shown as a total of 1.
                power_total = (int)(power/1000f*(minutes/60f));
                Log.v("SmartModeSetupActivity/grape_smart", 
                        "m_smart_power_wa_save onClick: days = "+ days+", minute = "+ 
                        activity.minutes+", power="+strpower+",power_total="+power_total+""); 
                DecimalFormat fmt = new DecimalFormat("##0.00");
                // A total of 1 over 2 days formats as 0.50.
                String power_av= fmt.format((float)power_total/days);
                activity.averageText.setText(power_av);
                activity.totalText.setText(power_total+"");
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.notice_power_query_error), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.notice_power_query_error), Toast.LENGTH_SHORT).show();
            }
    }
}
