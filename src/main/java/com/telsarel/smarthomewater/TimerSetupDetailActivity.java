/*
 * Editor for one device timer's time and enabled flag. The Index (1-based), timeid and opflag
 * extras pick the device and the timer slot in the session's timer arrays. opflag 0 starts a new
 * timer at 12:00, disabled, and any other value loads the stored hour, minute and enable flag.
 * Hour and minute seek bars and the enable switch feed listener objects that take this activity.
 * The save result arrives in UpdateTimeSetupStatus, and Back reopens TimerSetupActivity.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.ITimerSetupDetailCallback;

public class TimerSetupDetailActivity extends BaseActivity implements IConnectLostCallback, ITimerSetupDetailCallback {

    String teid;
    String timeText;
    int deviceIndex;

    /**
     * timeId indexes the session's timer arrays; opFlag 0 means a new timer.
     */
    int timeId, opFlag;
    int hour, minute;
    boolean enabled;

    Switch enableSwitch;
    TextView timeView;

    private SeekBar hourBar;
    private SeekBar minuteBar;

    private View.OnClickListener backListener = new ReturnTimerSetupClickListener(this);
    private View.OnClickListener saveListener = new SaveTimerClickListener(this);

    @Override
    public void UpdateTimeSetupStatus(int status) {
        closeWaitAnimation();

        // Success and failure both go through showExitDialog and differ only in the message.
        if (1 == status) {
            showExitDialog(getString(R.string.notice_timeset_save_success));
        } else {
            showExitDialog(getString(R.string.notice_timeset_save_fail));
        }
    }

    /**
     * Zero-pads both parts, so hour 9 and minute 5 give "09:05"; the text is kept in timeText as
     * well as shown.
     */
    void updateTimeLabel() {
        String minuteLabel = "";
        String timeLabel = "";
        if (minute < 10) {
            minuteLabel = ":0" + minute;
        } else {
            minuteLabel = ":" + minute;
        }

        if (hour < 10) {
            timeLabel = "0" + hour + minuteLabel;
        } else {
            timeLabel = "" + hour + minuteLabel;
        }
        timeText = timeLabel;
        timeView.setText(timeText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devicetimedetailset);
        app.addActivity(this);
        initViews();

        deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;
        teid = app.session.m_Req_TEID_Arr.get(deviceIndex).toString();
        timeId = this.getIntent().getExtras().getInt("timeid");
        opFlag = this.getIntent().getExtras().getInt("opflag");

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.timeset_return));
        leftButton.setOnClickListener(backListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.timeset_save));
        rightButton.setOnClickListener(saveListener);
        titleView.setText(getString(R.string.timeset_title));

        app.session.SetTimerSetupDetailCallback(this);

        // A new timer starts at 12:00; otherwise hour and minute are parsed from the session
        // arrays at timeId, which throws on non-numeric text.
        if (opFlag == 0) {
            hour = 12;
            minute = 0;
        } else {
            // m_Req_TimeHour_Arr,m_Req_TimeMin_Arr为存放所有时间的时分的数组
            hour = Integer.valueOf(app.session.m_Req_TimeHour_Arr.get(timeId).toString());
            minute = Integer.valueOf(app.session.m_Req_TimeMin_Arr.get(timeId).toString());
        }
        // timeView must be found before updateTimeLabel, which writes into it.
        timeView = findViewById(R.id.tv_time_set);
        updateTimeLabel();

        hourBar = findViewById(R.id.seekbar_hour);
        hourBar.setOnSeekBarChangeListener(new HourSeekBarListener(this));
        // The listener is attached first, so setProgress passes the initial value to it whenever
        // that differs from the bar's current progress.
        hourBar.setProgress(hour);

        minuteBar = findViewById(R.id.seekbar_min);
        minuteBar.setOnSeekBarChangeListener(new MinuteSeekBarListener(this));
        minuteBar.setProgress(minute);

        enableSwitch = findViewById(R.id.time_switch_btn);
        if (opFlag == 0) {
            enabled = false;
        } else {
            // Boolean.parseBoolean gives true only for "true" in any case.
            enabled = Boolean.parseBoolean(app.session.m_Req_TimeEnable_Arr.get(timeId).toString());
        }

        // Set before the listener is attached, so the initial state does not reach
        // EnabledCheckedListener.
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnCheckedChangeListener(new EnabledCheckedListener(this));

        app.session.SetConnectLostCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reopens TimerSetupActivity for the same 1-based device index and finishes this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (waiting) {
                closeWaitAnimation();
            }

            Intent intent = new Intent();
            intent.putExtra("Index", deviceIndex + 1);
            intent.setClass(TimerSetupDetailActivity.this, TimerSetupActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateConnectLostStatus(boolean success) {
        if (!success) {
            reConnectNetwork();
        }
    }
}
