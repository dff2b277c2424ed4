/*
 * Screen listing up to three timers of one device. onCreate turns the 1-based Index extra into the
 * device id, registers this activity for timer-list, timer-enable and connection-loss callbacks,
 * and sends a timer query. UpdateQueryTimerListCallback copies up to three entries from the
 * session's parallel timer arrays into per-slot state held in the activity's own fields. It then
 * rebinds the list with a new TimerListAdapter built from this activity. Enable results and
 * connection timeouts both reset the triggered state of every row switch.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.IDeviceTimerEnableCallback;
import com.telsarel.smarthomewater.session.ITimerSetupCallback;

import java.util.ArrayList;
import java.util.List;

public class TimerSetupActivity extends BaseActivity implements IConnectLostCallback, IDeviceTimerEnableCallback,
        ITimerSetupCallback {

    private ImageView syncButton;
    private TimerListAdapter adapter = null;
    CornerListView timerList = null;

    String teid;

    /**
     * onOffState is 1 for a slot whose timer action is "1"; loadedState is 1 for slots filled by
     * the last successful query.
     */
    int[] onOffState = { 0, 0, 0 };
    int[] loadedState = { 0, 0, 0 };

    /**
     * Per-slot weekday sets, rebuilt from the session's week flags for each loaded slot.
     */
    WeekDays[] weekFlags = new WeekDays[3];
    int weekFlag = 0;
    int[] enabledState = { 0, 0, 0 }; // 0:定时器不可用; 1：处于启用状态; -1:处于关闭状态

    List timeLabels = new ArrayList();
    int deviceIndex;

    private View.OnClickListener backListener = new ReturnDeviceMenuClickListener(this);
    private View.OnClickListener syncListener = new RefreshTimerListClickListener(this);

    /**
     * Success and failure both clear every row switch's triggered state; the result itself is only
     * logged.
     */
    @Override
    public void UpdateDeviceTimerEnable(int message) {
        closeWaitAnimation();
        setAllSwitches(false);

        if (1 == message) {
            Log.v("TimerSetupActivity/grape_smart", "M_Sucess Timer Enable Done!");
        } else {
            Log.v("TimerSetupActivity/grape_smart", "M_Sucess Timer Enable Fail!");
        }
    }

    @Override
    public void UpdateQueryTimerListCallback(int message) {
        closeWaitAnimation();
        // Labels are cleared up front, so a failed reply rebinds with no stale times.
        timeLabels.clear();

        try {
            int count = 0;
            if (1 == message) {
                Log.v("TimerSetupActivity/grape_smart",
                        "M_Sucess message tmp == 1 " + ",total_time_item= " + app.session.total_time_item);
                // At most three timers are shown: a total of 5 gives a count of 3, while a total
                // of 2 fills slots 0 and 1 and the loop below resets slot 2.
                if (app.session.total_time_item > 3) {
                    count = 3;
                } else {
                    count = app.session.total_time_item;
                }

                for (int i = 0; i < count; i++) {
                    // 1 定时器是否启用
                    if (Boolean.parseBoolean(app.session.m_Req_TimeEnable_Arr.get(i).toString())) {
                        enabledState[i] = 1;
                    } else {
                        enabledState[i] = -1;
                    }

                    // 2 循环类型
                    weekFlag = Integer.valueOf(app.session.m_Req_TimeWkFlag_Arr.get(i).toString());
                    weekFlags[i] = new WeekDays(weekFlag);
                    Log.v("TimerSetupActivity/grape_smart", "UpdateQueryTimerListCallback: temp_weekflag = "
                            + Integer.toHexString(weekFlag) + ", daysofweek=" + weekFlags);

                    // 3 定时器执行任务是开或关
                    Log.v("TimerSetupActivity/grape_smart", "M_Sucess message m_Req_TimeOnoff_Arr = "
                            + app.session.m_Req_TimeOnoff_Arr.get(i).toString());
                    // Only the exact string "1" counts as an on action; anything else is 0.
                    onOffState[i] = app.session.m_Req_TimeOnoff_Arr.get(i).toString().equals("1") ? 1 : 0;

                    // 4 时间（此处列表用list来存储）
                    int hours = Integer.parseInt(app.session.m_Req_TimeHour_Arr.get(i), 10);
                    int mins = Integer.parseInt(app.session.m_Req_TimeMin_Arr.get(i), 10);
                    String minuteLabel = "";
                    String timeLabel = "";
                    if (mins < 10) {
                        minuteLabel = ":0" + mins;
                    } else {
                        minuteLabel = ":" + mins;
                    }

                    if (hours < 10) {
                        timeLabel = "0" + hours + minuteLabel;
                    } else {
                        timeLabel = "" + hours + minuteLabel;
                    }
                    timeLabels.add(timeLabel);
                    loadedState[i] = 1;
                }// for
                for (int x = count; x < 3; x++) {
                    enabledState[x] = 0;
                    loadedState[x] = 0;
                }
                bindTimerList();
            } else {
                Log.v("TimerSetupActivity/grape_smart", "M_Sucess message fail!");

                // A failed query marks all three slots unused before rebinding.
                for (int x = 0; x < 3; x++) {
                    enabledState[x] = 0;
                    loadedState[x] = 0;
                }
                bindTimerList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showConnectTimeout() {
        // A timeout also clears the triggered switches, as a finished enable request does.
        super.showConnectTimeout();
        setAllSwitches(false);
    }

    /**
     * getChildAt covers only row views currently attached to the list; a missing row gives null,
     * and the exception is logged so the remaining rows are still handled.
     */
    void setAllSwitches(boolean triggered) {
        if (timerList == null) {
            return;
        }
        for (int i = 0; i < timerList.getCount(); i++) {
            try {
                LinearLayout row = (LinearLayout) timerList.getChildAt(i);
                MacSwitch enableSwitch = row.findViewById(R.id.iv_timer_enable);
                enableSwitch.setTriggered(triggered);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setRefreshVisibility(boolean on) {
        Log.v("TimerSetupActivity/grape_smart", "setRefreshVisiblity: this=" + this);
        // Guards calls made before onCreate assigns syncButton.
        if (syncButton != null) {
            syncButton.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns 1 when the session accepted the timer query, -1 otherwise.
     */
    @Override
    public int sendStateQuery() {
        int tag = -1;
        if (true == app.session.queryDevTimer(teid)) {
            tag = 1;
        }
        return tag;
    }

    /**
     * Each call looks the list up again and installs a new adapter built from this activity, so
     * every query result replaces the previous adapter.
     */
    void bindTimerList() {
        timerList = findViewById(R.id.timerset_list);
        adapter = new TimerListAdapter(this);
        timerList.setAdapter(adapter);

        timerList.setOnItemClickListener(new TimerItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devicetimeset);
        app.addActivity(this);
        initViews();
        deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.Devmenu_back));
        leftButton.setOnClickListener(backListener);
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(getString(R.string.timeset_title));

        deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;
        // The 1-based Index extra becomes a position in the session's TEID list.
        teid = app.session.m_Req_TEID_Arr.get(deviceIndex).toString();

        app.session.SetTimerSetupCallback(this);
        app.session.SetConnectLostCallback(this);

        syncButton = findViewById(R.id.tv_head_sync);
        syncButton.setOnClickListener(syncListener);
        syncButton.setVisibility(View.VISIBLE);

        app.session.SetTimerEnableCallback(this);
        // All three callbacks are set before this query; a rejected query goes straight to
        // reconnecting without a wait animation.
        if (!app.session.queryDevTimer(teid)) {
            reConnectNetwork();
        } else {
            showWaitAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to DeviceControlActivity with the 1-based index, finishes this screen, then
        // still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (waiting) {
                closeWaitAnimation();
            }

            Intent intent = new Intent();
            intent.putExtra("Index", deviceIndex + 1);
            intent.setClass(TimerSetupActivity.this, DeviceControlActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateConnectLostStatus(boolean success) {
        // On connection loss the refresh button is shown before reconnecting.
        if (!success) {
            setRefreshVisibility(true);
            reConnectNetwork();
        }
    }
}
