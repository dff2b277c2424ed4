/*
 * Keeps the temperature setup screen's chosen value in step with its seek bar. Every progress
 * change, whether from the user or from code, updates setTemp, its text and the label. Starting
 * and stopping a drag do nothing.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.widget.SeekBar;

class TempSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DeviceTempSetupActivity activity;

	TempSeekBarListener(DeviceTempSetupActivity paramDeviceTempSetupActivity) {
		this.activity = paramDeviceTempSetupActivity;
	}

	@Override
	public void onProgressChanged(SeekBar paramSeekBar, int progress, boolean fromUser) {
		// Progress counts from 20 degrees, as in onCreate.
		this.activity.setTemp = progress + 20;
		// For example, progress 35 gives setTemp 55 and the label "55".
		this.activity.setTempText = String.valueOf(this.activity.setTemp);
		Log.v("DeviceTempSetupActivity/grape_smart", "set temp = " + this.activity.setTempText);
		this.activity.setValueView.setText(this.activity.setTempText);
	}

	@Override
	public void onStartTrackingTouch(SeekBar paramSeekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
	}
}
