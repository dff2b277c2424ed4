/*
 * Saves the timer edited on the detail screen. It checks that at least one weekday is chosen and
 * that no request is pending, then shows the wait animation. It then sends either an add or an
 * update for the device timer to the session.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class TimerSetupSaveListener implements View.OnClickListener {
	final TimerSetupMacDetailActivity activity;

	TimerSetupSaveListener(TimerSetupMacDetailActivity paramTimerSetupMacDetailActivity) {
		this.activity = paramTimerSetupMacDetailActivity;
	}

	@Override
	public void onClick(View paramView) {
		Log.v("TimerSetupMacDetailActivity/demo_smart", "Save device time set detail!");
		// Only the seven weekday bits count here; a mask with just higher bits set is rejected
		// like an empty one.
		if ((this.activity.weekDays.getDays() & 0x7F) == 0) {
			Toast.makeText(this.activity,
					this.activity.getString(R.string.notice_day_no_selected), Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.activity.waiting) {
			return;
		}
		// The session takes the enabled state as 1 or 0.
		int enabled;
		if (this.activity.enabled)
			enabled = 1;
		else
			enabled = 0;

		this.activity.showWaitAnimation();
		
		// Mode 0 adds a new timer, any other mode edits an existing one.
		if (this.activity.editMode == 0) {
			Log.v("TimerSetupMacDetailActivity/demo_smart",
					"temp_hour = " + this.activity.tempHour + ", temp_min = "
							+ this.activity.tempMin + ", days="
							+ Integer.toHexString(this.activity.weekDays.getDays()));
			
			// The index is sent one higher, e.g. a timerIndex of 0 goes out as 1; the full days
			// mask, higher bits included, is passed on.
			BaseActivity.app.session.addDevTimer(this.activity.devMac,
					enabled, this.activity.timerIndex + 1, this.activity.weekDays.getDays(),
					this.activity.tempHour, this.activity.tempMin);

		} else {
			Log.v("TimerSetupMacDetailActivity/demo_smart",
					"temp_hour = " + this.activity.tempHour + ", temp_min = "
							+ this.activity.tempMin + ", days="
							+ Integer.toHexString(this.activity.weekDays.getDays()));
			
			BaseActivity.app.session.setDevTimer(this.activity.devMac,
					enabled, this.activity.timerIndex + 1, this.activity.weekDays.getDays(),
					this.activity.tempHour, this.activity.tempMin);
		}
	}
}
