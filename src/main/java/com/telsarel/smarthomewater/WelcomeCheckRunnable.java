/*
 * Runnable for the welcome screen's connection check: after each 100 ms sleep it reports timeout,
 * success or wait to the activity's handler, which reposts it on wait.
 */
package com.telsarel.smarthomewater;

import android.os.Message;

class WelcomeCheckRunnable implements Runnable {
	final WelcomeActivity activity;

	WelcomeCheckRunnable(WelcomeActivity paramWelcomeActivity) {
		this.activity = paramWelcomeActivity;
	}

	@Override
	public void run() {
		Message localMessage = activity.handler.obtainMessage();
		// Retry the check until the sleep completes without interruption.
		while (true) {
			try {
				Thread.sleep(100L);
				// A timeout wins over a live connection; counting from 0, the post-increment lets
				// reads of 0 to 100 pass, so the 102nd check times out.
				if (WelcomeActivity.waitTicks++ > 100) {
					localMessage.what = HandlerMessage.M_TIMEOUT.code();
				} else if (BaseActivity.app.session.isConnected) {
					localMessage.what = HandlerMessage.M_SUCCESS.code();
				} else {
					localMessage.what = HandlerMessage.M_WAIT.code();
				}
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
				continue;
			}
			activity.handler.sendMessage(localMessage);
			return;
		}
	}
}
