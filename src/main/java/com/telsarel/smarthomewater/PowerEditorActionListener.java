/*
 * Editor-action handler on the smart-mode power field. On Done it computes a total from the
 * entered power and the activity's minutes. It then divides that total by the days between the
 * session's original and current times and shows both values.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;

class PowerEditorActionListener implements TextView.OnEditorActionListener{
    final SmartModeSetupActivity activity;

    PowerEditorActionListener(SmartModeSetupActivity smartmodesetupactivity) {
        activity = smartmodesetupactivity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;
        // Only Done is consumed. Any other action returns false so the default handling runs.
        if(actionId== EditorInfo.IME_ACTION_DONE){
            int days=0;
            int power_total=0;
            int difference_day=0;
            try {
                difference_day=SmartModeSetupActivity.daysBetween(BaseActivity.app.session.m_Original_TIME, BaseActivity.app.session.m_Current_TIME);
                // One is added so the day count is inclusive: a same-day difference of 0 becomes 1
                // day and is used as the divisor.
                days=difference_day+1;
                String strpower=view.getText().toString();
                int power=Integer.parseInt(strpower);
                int minutes=activity.minutes;
                // Power is divided by 1000 and minutes by 60, and the product is truncated to int.
                // For example, 1500 and 90 give 1.5 × 1.5 = 2.25, stored as 2.
                power_total = (int)(power/1000f*(minutes/60f));
                
                Log.v("SmartModeSetupActivity/grape_smart", 
                        "onEditorAction: days = "+ days+", minute = "+ 
                        activity.minutes+", power="+strpower+",power_total="+power_total+""); 
                DecimalFormat fmt = new DecimalFormat("##0.00");
                // The average uses two decimals: a total of 2 over 3 days shows 0.67.
                String power_av= fmt.format((float)power_total/days);
                activity.averageText.setText(power_av);
                activity.totalText.setText(power_total+"");
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.notice_timeset_save_fail), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(R.string.notice_timeset_save_fail), Toast.LENGTH_SHORT).show();
            }
            // Done is reported as handled even when the calculation failed.
            result = true;
        }
        return result;
    }
}
