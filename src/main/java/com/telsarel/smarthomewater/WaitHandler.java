/*
 * While firstResume stays set, each M_WAIT runs a connectivity check and reposts retryRunnable;
 * once the flag is cleared, for example by that check finding no network, the repost is removed
 * and polling stops.
 */
package com.telsarel.smarthomewater;

import android.os.Handler;
import android.os.Message;

class WaitHandler extends Handler {
	final BaseActivity activity;

	WaitHandler(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (HandlerMessage.values()[paramMessage.what]) {
		default:
			return;
		case M_WAIT:
			if (this.activity.firstResume) {
				this.activity.networkReceiver.onReceive(this.activity, null);
				this.activity.timeoutHandler.post(this.activity.retryRunnable);
			} else
				this.activity.timeoutHandler
						.removeCallbacks(this.activity.retryRunnable);
		}
	}
}
