/*
 * Lets the user choose the heater's set temperature on a seek bar and save it. onCreate finds the
 * device's teid from the one-based Index extra and starts the bar from the session's stored set
 * temperature, which defaults to 80. A save reply of 1, or the Back key, reopens device control
 * for the same device; a failed save shows a notice and stays here.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.IDeviceTempSetupCallback;

public class DeviceTempSetupActivity extends BaseActivity implements
		IConnectLostCallback, IDeviceTempSetupCallback {

	int deviceIndex;
	String teid;
	TextView setValueView;
	SeekBar tempSeekBar;
	int setTemp;
	String setTempText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deviceset);
		app.addActivity(this);
		initViews();
		deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;
		teid = app.session.m_Req_TEID_Arr.get(deviceIndex).toString();

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getString(R.string.Devset_back));
		leftButton.setOnClickListener(backListener);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.Devset_save));
		rightButton.setOnClickListener(saveListener);

		titleView.setText(getString(R.string.Devset_title));
		app.session.SetDeviceTempSetupCallback(this);
		app.session.SetConnectLostCallback(this);

		setValueView = findViewById(R.id.tv_setvalue);
		Log.v("DeviceTempSetupActivity/grape_smart",
				"oncreate set temp = " + app.session.m_Req_DevSetTemp);
		// A missing value is replaced by "80" in the session itself, so later readers see it too.
		if (null == app.session.m_Req_DevSetTemp)
			app.session.m_Req_DevSetTemp = "80";
		setTempText = app.session.m_Req_DevSetTemp;

		tempSeekBar = findViewById(R.id.seekbar_def);
		tempSeekBar.setOnSeekBarChangeListener(new TempSeekBarListener(this));
		// Integer.parseInt throws if the stored text is not an integer.
		setTemp = Integer.parseInt(setTempText);
		// the seek bar starts at 20 degrees
		if (setTemp < 20)
			setTemp = 20;
		// Progress is the temperature minus 20, so 80 gives progress 60.
		tempSeekBar.setProgress(setTemp - 20);
		setValueView.setText(setTempText);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// Adds one to restore the one-based Index that DeviceControlActivity expects.
			intent.putExtra("Index", deviceIndex + 1);
			intent.setClass(this, DeviceControlActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void updateConnectLostStatus(boolean isSessionConnected) {
		if (!isSessionConnected) {
			// The refresh control is shown before reconnecting.
			setRefreshVisibility(true);
			reConnectNetwork();
		}
	}

	private OnClickListener backListener = new TempSetupBackListener(this);

	private OnClickListener saveListener = new TempSetupSaveListener(this);

	@Override
	public void UpdateDeviceTempSetup(int RC) {
		if (RC == 1) {
			Log.v("DeviceTempSetupActivity/grape_smart", "M_Sucess tmp == 1");
			Intent intent = new Intent();
			intent.putExtra("Index", deviceIndex + 1);
			intent.setClass(this, DeviceControlActivity.class);
			startActivity(intent);
			finish();

		} else {
			Log.v("DeviceTempSetupActivity/grape_smart",
					"M_Sucess Query device status fail! ");
			showExitDialog(getString(R.string.notice_devsettemp_fail_str));
		}
	}

	@Override
	public int sendStateQuery() {
		// Sends no query and returns 0.
		return 0;
	}
}
