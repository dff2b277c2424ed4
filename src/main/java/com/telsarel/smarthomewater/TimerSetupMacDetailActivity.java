/*
 * Edits one heater timer on its own screen. onCreate reads the 1-based Index, timeid and opflag
 * extras. It then seeds hour, minute, enabled flag and week days, either with defaults or from the
 * session's timer lists at timeid. It hands this activity to the listeners of the time field,
 * enable switch, day labels, repeat box and save button. The session's reply to a save comes back
 * in UpdateTimeSetupStatus, and a lost connection comes back in updateConnectLostStatus.
 */
package com.telsarel.smarthomewater;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.ITimerSetupDetailCallback;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Edits one timer: its time, week days, repeat flag and enabled switch. opflag 0 adds a new timer;
 * any other value edits the timer at position timeid.
 */
public class TimerSetupMacDetailActivity extends BaseActivity implements IConnectLostCallback,
        ITimerSetupDetailCallback, TimePickerDialog.OnTimeSetListener {

    /**
     * The heater's TEID, taken in onCreate from the session's device list at deviceIndex.
     */
    String devMac;
    /**
     * Zero-based: the Index extra minus one.
     */
    int deviceIndex;
    /**
     * timerIndex is the timeid extra, a position in the session's timer lists; editMode is the
     * opflag extra, where 0 means a new timer.
     */
    int timerIndex, editMode;
    /**
     * The time being edited. onTimeSet updates both fields and the shown text.
     */
    int tempHour, tempMin;
    boolean enabled;

    /**
     * The timer's days, built from its week flag value. getDaySet gives the chosen Calendar days,
     * and getDays gives the raw flags, where bit 0x80 is tested for repeat.
     */
    WeekDays weekDays;
    /**
     * Calendar day constants for the seven labels, Monday first. Index i here matches dayIds[i]
     * and dayViews[i].
     */
    int[] dayValues = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
    TextView[] dayViews = new TextView[7];
    /**
     * Layout ids of the day labels, in the same Monday-to-Sunday order as dayValues.
     */
    private int[] dayIds = { R.id.tv_day_mon, R.id.tv_day_tue, R.id.tv_day_wed, R.id.tv_day_thu,
            R.id.tv_day_fri, R.id.tv_day_sat, R.id.tv_day_sun };
    CheckBox repeatCheckBox;
    /**
     * The time picker, created in onCreate and seeded with the starting time.
     */
    Dialog dialog;

    private TextView timeView;

    /**
     * One instance is shared by the return button, the back key and a successful save, so all
     * three lead to the same screen.
     */
    private View.OnClickListener backListener = new ReturnTimerSetupMacClickListener(this);

    /**
     * Marks a day label as chosen by setting its activated state and highlight colour. The view
     * must be a TextView, or the cast throws.
     */
    static void enableDay(Context context, View view) {
        view.setActivated(true);
        ((TextView) view).setTextColor(context.getResources().getColor(R.color.dev_control_set_color));
    }

    /**
     * Does the reverse of enableDay: it clears the activated state and greys the text.
     */
    static void disableDay(Context context, View view) {
        view.setActivated(false);
        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkgray));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stores the picked time and shows it zero-padded in 24-hour form; for example, 7 and 5
        // show "07:05". onCreate also calls this with a null picker, which works because view is
        // never read.
        tempHour = hourOfDay;
        tempMin = minute;
        timeView.setText(String.format("%02d:%02d", tempHour, tempMin));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, or the framework throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devicetimemacdetailset);
        app.addActivity(this);
        // Runs before the title bar buttons and title view are set up below.
        initViews();

        // The extras must be present. Index is 1-based, so Index 2 reads entry 1 of
        // m_Req_TEID_Arr.
        deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;
        devMac = app.session.m_Req_TEID_Arr.get(deviceIndex).toString();
        // When editing, timeid must be a valid position in all four timer lists read below.
        timerIndex = this.getIntent().getExtras().getInt("timeid");
        editMode = this.getIntent().getExtras().getInt("opflag");
        Log.v("TimerSetupMacDetailActivity/grape_smart", "timeid = " + timerIndex + ", opflag = " + editMode);

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.timeset_return));
        leftButton.setOnClickListener(backListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.timeset_save));
        rightButton.setOnClickListener(new TimerSetupSaveListener(this));
        titleView.setText(getString(R.string.timeset_title));

        // A new timer starts at 12:00, disabled, on no day; an existing one from the session's
        // timer lists.
        if (editMode == 0) {
            tempHour = 12;
            tempMin = 0;
            enabled = false;
            weekDays = new WeekDays(0);
        } else {
            // The session keeps each timer field as text, so each one is parsed. Enable is read
            // with parseBoolean, so any text but "true" gives a disabled timer.
            tempHour = Integer.valueOf(app.session.m_Req_TimeHour_Arr.get(timerIndex).toString());
            tempMin = Integer.valueOf(app.session.m_Req_TimeMin_Arr.get(timerIndex).toString());
            enabled = Boolean.parseBoolean(app.session.m_Req_TimeEnable_Arr.get(timerIndex).toString());
            weekDays = new WeekDays(Integer.valueOf(app.session.m_Req_TimeWkFlag_Arr.get(timerIndex).toString()));
        }

        timeView = findViewById(R.id.tv_mac_time);
        // Shows the starting time.
        onTimeSet(null, tempHour, tempMin);
        // Passing this activity as the listener routes each pick to onTimeSet; true selects the
        // 24-hour picker.
        dialog = new TimePickerDialog(this, this, tempHour, tempMin, true);
        timeView.setOnClickListener(new ShowDialogClickListener(this));

        MacSwitch enableSwitch = findViewById(R.id.mac_time_switch);
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnChangedListener(new MacSwitchToggleListener(this));

        // Day labels are the locale's short weekday names.
        String[] dayNames = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            dayViews[i] = findViewById(dayIds[i]);
            // getShortWeekdays is indexed by Calendar day constant, so dayValues[i] picks the
            // right name for label i.
            dayViews[i].setText(dayNames[dayValues[i]]);
            // A day starts chosen when the timer's day set holds its Calendar constant.
            if (weekDays.getDaySet().contains(dayValues[i])) {
                enableDay(this, dayViews[i]);
            } else {
                disableDay(this, dayViews[i]);
            }
            // Each label's listener gets its index i, which matches dayValues and dayViews.
            dayViews[i].setOnClickListener(new DayToggleClickListener(this, i));
        }

        // bit 0x80 marks a repeating timer
        repeatCheckBox = findViewById(R.id.cb_mac_repeat);
        // A new timer has flags 0, so its repeat box starts unchecked.
        repeatCheckBox.setChecked((weekDays.getDays() & 0x80) != 0);
        repeatCheckBox.setOnClickListener(new RepeatToggleClickListener(this));

        // The session holds one callback of each kind, so these calls replace whatever the
        // previous screen registered.
        app.session.SetTimerSetupDetailCallback(this);
        app.session.SetConnectLostCallback(this);
    }

    @Override
    public void UpdateTimeSetupStatus(int status) {
        // The wait animation closes for every result, success or failure.
        closeWaitAnimation();
        Log.v("TimerSetupMacDetailActivity/grape_smart", "UpdateTimeSetupStatus: RC = " + status);

        // Saved: back to the timer list, which queries the timers again.
        if (1 == status) {
            backListener.onClick(null);
        } else {
            // Any status other than 1 shows the failure notice. -104 never arrives here, because
            // Session gives an expired session only to the login callback.
            showExitDialog(getString(R.string.notice_timeset_save_fail));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the timer list of the same device, as the return button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This closes the animation of a pending request before leaving; it sends nothing to
            // cancel the request.
            if (waiting) {
                closeWaitAnimation();
            }
            backListener.onClick(null);
        }
        // The key event still goes on to the base class after the return screen has been started.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateConnectLostStatus(boolean success) {
        // Only a lost connection is acted on; a restored one needs nothing here.
        if (!success) {
            reConnectNetwork();
        }
    }
}
