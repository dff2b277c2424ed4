/*
 * Shows and controls one water heater picked from the device list: its on/off state, set and
 * current temperature, work mode and signal strength. onCreate reads the device's teid and
 * description from the session arrays, sends an on/off query and only then registers the screen as
 * the session's activity callback. Each reply handler sends the next query, so startup runs
 * on/off, then set temperature, then current temperature, then work mode, with the wait animation
 * up until the temperature replies arrive. statusHandler holds a status timeout task that on/off
 * replies, status updates and onPause cancel.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarel.smarthomewater.session.IActivityCallback;
import com.telsarel.smarthomewater.session.IConnectLostCallback;

public class DeviceControlActivity extends BaseActivity implements
		IActivityCallback, IConnectLostCallback {

	private TextView curTempView;
	private TextView curStatusView;
	private TextView switchView;
	private TextView setButton;
	private TextView timeSetView;
	private TextView smartView;
	private TextView setTempView;
	private ImageView signalView;
	TextView coStatusView;

	/**
	 * Chooses what follows a successful on/off reply: 0 queries the set temperature under the wait
	 * animation, and any other value refreshes only the work mode.
	 */
	int queryPhase;
	String teid;
	String description;

	private ThermometerView setTempThermometer;
	private ThermometerView curTempThermometer;
	private ImageView curStatusImage;
	private AnimationDrawable animation;

	/**
	 * Zero-based position in the session's device arrays; the Index extra is one-based, so Index 3
	 * selects entry 2.
	 */
	int deviceIndex;

	Handler statusHandler = new Handler();
	/**
	 * Removed on each on/off reply, each status update and in onPause, so it does not run after an
	 * answer arrives or once the screen is paused.
	 */
	final Runnable statusTimeoutTask = new DeviceControlStatusTask(this);

	/**
	 * Last on/off state taken from the session; updateDeviceMode hides the in-use and heating
	 * status unless it is true.
	 */
	boolean deviceOn = false;

	/**
	 * Binds the title, the four control buttons and both thermometers. The thermometers start at
	 * -1 and the status image blank until replies fill them. description must already be set,
	 * since it becomes the title.
	 */
	void bindViews() {

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getString(R.string.Devmenu_back));
		leftButton.setOnClickListener(backListener);

		titleView.setText(description);
		coStatusView = findViewById(R.id.dev_co_status);
		setTempView = findViewById(R.id.dev_set_temp);
		setTempView.setVisibility(View.GONE);
		curTempView = findViewById(R.id.dev_cur_temp);

		curStatusView = findViewById(R.id.dev_cur_status);

		switchView = findViewById(R.id.dev_switch);
		switchView.setOnClickListener(switchListener);
		setButton = findViewById(R.id.dev_set);
		setButton.setOnClickListener(setListener);
		timeSetView = findViewById(R.id.dev_timeset);
		timeSetView.setOnClickListener(timeSetListener);
		smartView = findViewById(R.id.dev_smart);
		smartView.setOnClickListener(smartListener);

		setTempThermometer = findViewById(R.id.devicemenu_set_temp);
		setTempThermometer.setLevel(2);
		setTempThermometer.setValue(-1.0F);

		curTempThermometer = findViewById(R.id.devicemenu_cur_temp);
		curTempThermometer.setLevel(1);
		curTempThermometer.setValue(-1.0F);

		curStatusImage = findViewById(R.id.dev_cur_status_img);
		curStatusImage.setBackground(null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicemenu_mac);
		app.addActivity(this);
		initViews();
		// The intent must carry an Index extra; teid and description below are read from that same
		// position.
		deviceIndex = this.getIntent().getExtras().getInt("Index") - 1;
		teid = app.session.m_Req_TEID_Arr.get(deviceIndex).toString();
		description = app.session.m_Req_Description_Arr.get(deviceIndex)
				.toString();
		signalView = findViewById(R.id.dev_wifi_strength);
		app.session.SetConnectLostCallback(this);

		setRefreshVisibility(true);
		// If the query cannot be sent the screen reconnects; otherwise it waits for the on/off
		// reply.
		if (!app.session.QueryDevOnOff(teid)) {
			reConnectNetwork();
		} else
			showWaitAnimation();

		// Phase 0 makes the first on/off reply go on to the set temperature query.
		queryPhase = 0;
		bindViews();
		// Registered after bindViews, so every callback finds its views bound.
		app.session.SetActivityCallback(this);

		coStatusView.setText(getString(R.string.notice_devmenu_device_noconnect));
		curStatusView.setText("");
		animation = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("DeviceControlActivity/grape_smart", "--onDestroy-- this="
				+ this);
		// Clears every callback target so the session stops calling into this destroyed screen. A
		// screen opened from here has already set its own, so only the last screen clears them.
		if (app != null && app.session != null && !app.hasActivities()) {
			app.session.SetConnectLostCallback(null);
			app.session.SetLoginCallback(null);
			app.session.SetActivityCallback(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the device list explicitly; other keys go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (waiting)
				closeWaitAnimation();
			Intent intent = new Intent();
			intent.setClass(this, DeviceListActivity.class);
			startActivity(intent);
			finish();
		}
		// Back is consumed after opening the device list and finishing this screen; any other key
		// gets the default result.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancels a pending status timeout so it cannot fire while the screen is paused.
		statusHandler.removeCallbacks(statusTimeoutTask);
		Log.v("DeviceControlActivity/grape_smart",
				"onPause g_waitflag=" + waiting + ", this=" + this);
	}

	@Override
	public void updateConnectLostStatus(boolean isSessionConnected) {
		// Only a lost connection triggers reconnecting; a connected report does nothing.
		if (!isSessionConnected)
			reConnectNetwork();

	}

	private OnClickListener backListener = new DeviceControlBackListener(this);

	private OnClickListener switchListener = new DeviceControlSwitchListener(
			this);

	private OnClickListener smartListener = new DeviceControlSmartListener(
			this);

	private OnClickListener setListener = new DeviceControlSetListener(this);

	private OnClickListener timeSetListener = new DeviceControlTimeSetListener(
			this);

	/**
	 * The switch offers the opposite action: a device that is off gets the "on" label in the set
	 * color, and a device that is on gets the "off" label in dark gray.
	 */
	void updateSwitchText(boolean dev_status) {

		if (dev_status != true) {
			this.switchView.setText(getString(R.string.devmenu_on));
			this.switchView.setTextColor(this.getResources().getColor(
					R.color.dev_control_set_color));
		} else {
			this.switchView.setText(getString(R.string.devmenu_off));
			this.switchView.setTextColor(this.getResources().getColor(
					R.color.darkgray));
		}

	}

	@Override
	public int sendStateQuery() {
		// Returns 1 when the on/off query was sent and -1 when it was not.
		return true != app.session.QueryDevOnOff(teid) ? -1 : 1;
	}

	@Override
	public void updateDeviceOnoff(int result) {
		Log.v("DeviceControlActivity/grape_smart",
				"updateDeviceOnoff: begin dev_status = " + deviceOn + ",RC="
						+ result + ",Teid_str=" + teid);
		if (result == 1) {

			// Boolean.parseBoolean gives true only for the text "true" in any letter case; any
			// other text reads as off.
			Boolean dev_status = Boolean.parseBoolean(app.session.m_Req_DevStatus
					.toString());
			deviceOn = dev_status;
			Log.v("DeviceControlActivity/grape_smart",
					"updateDeviceOnoff: dev_status = " + deviceOn);
			if (deviceOn)
				this.coStatusView
						.setText(getString(R.string.notice_devmenu_device_open));
			else
				this.coStatusView
						.setText(getString(R.string.notice_devmenu_device_close));
			this.updateSwitchText(deviceOn);

			statusHandler.removeCallbacks(statusTimeoutTask);

			// In phase 0 the wait animation stays up while the set temperature is queried;
			// otherwise only the work mode is refreshed and the animation closes.
			if (queryPhase == 0) {
				showWaitAnimation();
				app.session.QueryDevSetTemp(teid);
			} else {
				app.session.queryDevWorkMode(teid);
				closeWaitAnimation();
			}

		} else {
			// On failure the screen falls back to its not-connected state, with the status text
			// and animation cleared.
			closeWaitAnimation();

			this.coStatusView.setText(getString(R.string.notice_devmenu_device_noconnect));
			curStatusView.setText("");
			animation = null;
		}
	}

	/**
	 * Pushed status update: records the state, drops the timeout, refreshes the labels and asks
	 * for the work mode, leaving the temperatures alone.
	 */
	@Override
	public void updateDeviceStatus(boolean dev_status) {
		deviceOn = dev_status;
		Log.v("DeviceControlActivity/grape_smart",
				"updateDeviceStatus: dev_status = " + deviceOn);
		statusHandler.removeCallbacks(statusTimeoutTask);
		if (deviceOn)
			this.coStatusView
					.setText(getString(R.string.notice_devmenu_device_open));
		else
			this.coStatusView
					.setText(getString(R.string.notice_devmenu_device_close));
		this.updateSwitchText(deviceOn);
		app.session.queryDevWorkMode(teid);
	}

	/**
	 * Pushed temperature: shown as text and on the thermometer, with no follow-up query.
	 */
	@Override
	public void updateTemprature(int temp) {
		if (waiting)
			closeWaitAnimation();

		curTempView.setText("" + temp);
		curTempThermometer.setValue(temp);
		Log.v("DeviceControlActivity/grape_smart", "updateTemprature: temp = "
				+ temp);

	}

	/**
	 * Reply to the current temperature query. It always closes the wait animation. On RC 1 it
	 * shows the session's text, parsed for the thermometer, so that text must be an integer, and
	 * then asks for the work mode.
	 */
	@Override
	public void updateDeviceTemprature(int RC) {
		closeWaitAnimation();
		Log.v("DeviceControlActivity/grape_smart", "updateDeviceTemprature: RC = " + RC
				+ ", m_Req_DevTemp=" + app.session.m_Req_DevTemp);
		if (RC == 1) {
			curTempView.setText(app.session.m_Req_DevTemp);
			curTempThermometer
					.setValue(Integer.parseInt(app.session.m_Req_DevTemp));
			app.session.queryDevWorkMode(teid);
		}
	}

	/**
	 * Maps signal strength to five icons: -1 shows no signal, below 20 one bar, below 45 two,
	 * below 70 three, and anything else full. For example, 50 passes none of the first three tests
	 * and is below 70, so it shows three bars.
	 */
	@Override
	public void updateDeviceRSSI(int dev_RSSI) {
		Log.v("DeviceControlActivity/grape_smart", "updateDeviceRSSI: rssi = "
				+ dev_RSSI);
		if (-1 == dev_RSSI)
			signalView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.devicemenu_no_signal));
		else if (dev_RSSI < 20)
			signalView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.devicemenu_1_signal));
		else if (dev_RSSI < 45)
			signalView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.devicemenu_2_signal));
		else if (dev_RSSI < 70)
			signalView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.devicemenu_3_signal));
		else
			signalView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.devicemenu_full_signal));

	}

	/**
	 * Reply to the set temperature query. On RC 1 it shows the value when present and then queries
	 * the current temperature, keeping the wait animation up. On failure it closes the animation
	 * and the query chain stops.
	 */
	@Override
	public void updateDeviceSetTemprature(int RC) {
		if (RC == 1) {
			if (null != app.session.m_Req_DevSetTemp) {
				setTempView.setText(app.session.m_Req_DevSetTemp);
				setTempThermometer.setValue(Integer
						.parseInt(app.session.m_Req_DevSetTemp));
			}
			app.session.QueryDevTemp(teid);

		} else {
			closeWaitAnimation();
		}
	}

	@Override
	public void updateDeviceMode(int CHmode) {
		try {
			// The previous animation is stopped before the status image's background is replaced.
			if (null != animation && animation.isRunning())
				animation.stop();

			// 4/5: in use, 2/3: heating, 1: keeping warm
			if (4 == CHmode || 5 == CHmode) {
				curStatusView.setText(getString(R.string.notice_devmenu_device_mode_use));
				curStatusImage
						.setBackgroundResource(R.anim.gif_showering);
				animation = (AnimationDrawable) curStatusImage
						.getBackground();
				animation.start();
				// In-use and heating states are visible only while the device is on.
				curStatusView.setVisibility(this.deviceOn ? View.VISIBLE
						: View.INVISIBLE);
				curStatusImage.setVisibility(this.deviceOn ? View.VISIBLE
						: View.INVISIBLE);
			} else if (2 == CHmode || 3 == CHmode) {
				curStatusView.setText(getString(R.string.notice_devmenu_device_mode_add));
				curStatusImage.setBackgroundResource(R.anim.gif_heating);
				animation = (AnimationDrawable) curStatusImage
						.getBackground();
				animation.start();
				curStatusView.setVisibility(this.deviceOn ? View.VISIBLE
						: View.INVISIBLE);
				curStatusImage.setVisibility(this.deviceOn ? View.VISIBLE
						: View.INVISIBLE);
			} else if (1 == CHmode) {
				curStatusView.setText(getString(R.string.notice_devmenu_device_mode_keep));
				curStatusImage.setBackgroundResource(R.drawable.animation12);
				animation = null;

				// Keeping warm shows a static image and stays visible whatever deviceOn holds.
				curStatusView.setVisibility(View.VISIBLE);
				curStatusImage.setVisibility(View.VISIBLE);
			} else {
				// Any other mode clears the text and image but leaves the views' visibility as it
				// was.
				curStatusView.setText("");
				animation = null;
				curStatusImage.setBackground(null);
			}

		} catch (Exception e) {
			// An exception during a mode update is printed and swallowed, so the screen keeps
			// running.
			e.printStackTrace();

		}
	}
}
