/*
 * Screen that shows a device's smart-mode slider and estimates its hot-water energy use. onCreate
 * resolves the device id, fills the power field from preferences, registers this activity with the
 * session and sends a mode query. The reply handlers then continue in sequence:
 * UpdateSmartModeStatus sets the slider and sends a status query, UpdateDevStatus sends a duration
 * query, and UpdateSmartHotWaterDuration computes total and daily-average energy. Each handler
 * first closes the wait animation that the step before it opened. A save result arrives in
 * UpdateSmartModeSetStatus, which returns to DeviceControlActivity on success.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.ISmartModeSetCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SmartModeSetupActivity extends BaseActivity implements IConnectLostCallback, ISmartModeSetCallback {

    /**
     * After a mode reply, switchOn mirrors the slider and switchState is 1 when it is checked, 0
     * when not.
     */
    boolean switchOn = false;
    String teid;

    int switchState;
    int mode = 0;
    int deviceIndex;

    /**
     * Hot-water duration in minutes from the last successful duration reply.
     */
    int minutes = 0;
    EditText powerEdit;
    TextView averageText, totalText;
    Button saveButton, freezeButton;

    private View.OnClickListener backListener = new ReturnDeviceListClickListener(this);
    private View.OnClickListener saveListener = new ModeSwitchClickListener(this);

    MacSwitch switchButton;

    /**
     * On success this opens a new wait animation and sends the hot-water duration query; on
     * failure it only shows a toast.
     */
    @Override
    public void UpdateDevStatus(int p_value) {
        closeWaitAnimation();
        if (1 == p_value) {
            Log.v("SmartModeSetupActivity/grape_smart", "UpdateDevStatus: RC = 1");

            showWaitAnimation();
            app.session.QueryDevHotWaterDuration(teid);
        } else {
            Toast.makeText(SmartModeSetupActivity.this, getString(R.string.notice_smart_query_mode_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void UpdateSmartHotWaterDuration(int p_value, String duration) {
        closeWaitAnimation();

        if (1 == p_value) {
            Log.v("SmartModeSetupActivity/grape_smart", "UpdateSmartHotWaterDuration: RC = 1");

            try {
                minutes = Integer.parseInt(duration, 10);
                // The +1 counts the starting day, so two timestamps less than a day apart give 1.
                int days = daysBetween(app.session.m_Original_TIME, app.session.m_Current_TIME) + 1; // 计算天数
                String powerString = powerEdit.getText().toString();
                // Energy is watts/1000 times hours, truncated to int: 2000 W over 90 minutes gives
                // 2.0 × 1.5 = 3, and 1500 W over 50 minutes gives 1.25, shown as 1.
                int power_total = (int) (Integer.parseInt(powerString) / 1000.0f * (minutes / 60.0f));
                Log.v("SmartModeSetupActivity/grape_smart", "UpdateSmartHotWaterDuration: days = " + days
                        + ", minute = " + minutes + ", power=" + powerString + ",power_total=" + power_total);

                DecimalFormat df = new DecimalFormat("##0.00");
                // Float division formatted with two decimals and at least one integer digit: 3
                // over 2 days gives "1.50".
                String power_av = df.format((float) power_total / (float) days);

                averageText.setText(power_av);
                totalText.setText(power_total + "");
                // The power field is enabled only once figures are computed here; any parse
                // failure, including an empty power field or an unparsable timestamp, disables it.
                powerEdit.setEnabled(true);
            } catch (ParseException e) {
                e.printStackTrace();
                powerEdit.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                powerEdit.setEnabled(false);
            }
        } else {
            Toast.makeText(SmartModeSetupActivity.this, getString(R.string.notice_smart_query_mode_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 1 when the session accepted the mode query, -1 otherwise.
     */
    @Override
    public int sendStateQuery() {

        int tag = -1;
        if (true == app.session.queryDevMode(teid))
        {
            tag = 1;
        }

        return tag;
    }

    @Override
    public void UpdateSmartModeSetStatus(int p_value) {

        closeWaitAnimation();

        if (1 == p_value) {
            Log.v("SmartModeSetupActivity/grape_smart", "UpdateSmartModeSetStatus:M_Sucess message query_flag = 1");

            if (waiting) {
                closeWaitAnimation();
            }

            Intent intent = new Intent();
            // Index is passed back 1-based, undoing the -1 applied in onCreate.
            intent.putExtra("Index", deviceIndex + 1);
            intent.setClass(SmartModeSetupActivity.this, DeviceControlActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Failure does not navigate; it shows the save-failure message through showExitDialog.
            showExitDialog(getString(R.string.notice_smart_save_mode_fail));
        }
    }

    @Override
    public void UpdateSmartModeStatus(int p_value) {

        closeWaitAnimation();

        if (1 == p_value) {
            try {
                // 根据当前热泵是否在智能模式将滑块滑到默认位置。
                switchOn = Boolean.parseBoolean(app.session.m_Req_Query_Dev_Mode.toString());
                Log.v("SmartModeSetupActivity/grape_smart", "UpdateSmartModeStatus:switch_flag = " + switchOn);
                if (!switchOn) {
                    switchOn = true;
                    switchState = 1;
                } else {
                    switchState = 0;
                    switchOn = false;
                }
                switchButton.setChecked(switchOn);

                // Continues with a status query; a null mode value instead throws inside this try
                // and ends the sequence with the failure toast.
                showWaitAnimation();
                app.session.QueryDevStatus(teid);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SmartModeSetupActivity.this, getString(R.string.notice_smart_query_mode_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(SmartModeSetupActivity.this, getString(R.string.notice_smart_query_mode_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses both timestamps in the default time zone and divides the millisecond difference by
     * 86,400,000, truncating toward zero: 1.9 days apart gives 1, and a second time earlier than
     * the first gives zero or a negative count. An unparsable string throws ParseException, and a
     * difference beyond int range makes the final parseInt throw NumberFormatException.
     */
    public static int daysBetween(String stringdate1, String stringdate2) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd:HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(stringdate1));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(stringdate2));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        Log.v("SmartModeSetupActivity/grape_smart", "stringDaysBetween: time2=" + time2 + ", time1" + time1);
        return Integer.parseInt(String.valueOf(between_days));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smartset);
        app.addActivity(this);
        initViews();

        // The Index extra is 1-based and must be present, since getExtras() is dereferenced
        // directly; the adjusted value indexes the session's TEID list.
        deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;
        teid = app.session.m_Req_TEID_Arr.get(deviceIndex).toString();
        leftButton.setOnClickListener(backListener);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.smart_mode_back));

        rightButton.setOnClickListener(saveListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.smart_mode_save));

        switchButton = findViewById(R.id.smart_switch_btn);
        switchButton.setOnChangedListener(new SmartModeToggleListener(this));

        app.session.SetConnectLostCallback(this);
        setRefreshVisibility(true);

        freezeButton = findViewById(R.id.smart_freeze);
        freezeButton.setOnClickListener(new FreezeInfoClickListener(this));

        powerEdit = findViewById(R.id.smart_power_edit);
        // Stays disabled until a duration reply yields figures; the stored HOTWATER_POWER value,
        // or AppConstants.DEFAULT_POWER, pre-fills it.
        powerEdit.setEnabled(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int power = prefs.getInt("HOTWATER_POWER", AppConstants.DEFAULT_POWER);
        powerEdit.setText(Integer.toString(power));
        powerEdit.setOnEditorActionListener(new PowerEditorActionListener(this));

        saveButton = findViewById(R.id.smart_power_wa_save);
        saveButton.setOnClickListener(new SavePowerClickListener(this));

        averageText = findViewById(R.id.smart_power_du_textview);
        averageText.setText("");

        totalText = findViewById(R.id.smart_power_total_textview);

        titleView.setText(getString(R.string.smart_mode_title));

        // Registered before the first query is sent, so the first reply has this activity as its
        // receiver.
        app.session.SetSmartModeSetCallback(this);
        showWaitAnimation();

        // Starts the query sequence. The return value is not checked here, unlike in
        // sendStateQuery.
        app.session.queryDevMode(teid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens DeviceControlActivity for the same 1-based device index and finishes this
        // screen, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (waiting) {
                closeWaitAnimation();
            }

            Intent intent = new Intent();
            intent.putExtra("Index", deviceIndex + 1);
            intent.setClass(SmartModeSetupActivity.this, DeviceControlActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateConnectLostStatus(boolean success) {
        // Only a lost connection triggers a reconnect; a true status is ignored.
        if (!success) {
            reConnectNetwork();
        }
    }
}
