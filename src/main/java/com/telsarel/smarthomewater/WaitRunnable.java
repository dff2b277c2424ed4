/*
 * Runnable that sleeps 100 ms and then sends one M_WAIT message to the activity's timeout handler,
 * which drives the first-resume polling loop; it must be posted again for each further tick.
 */
package com.telsarel.smarthomewater;

import android.os.Message;

class WaitRunnable implements Runnable {
	final BaseActivity activity;

	WaitRunnable(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void run() {
		Message localMessage = this.activity.timeoutHandler.obtainMessage();
		// Retry until the sleep completes without interruption.
		while (true) {
			try {
				Thread.sleep(100L);
				localMessage.what = HandlerMessage.M_WAIT.code();
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
				continue;
			}
			this.activity.timeoutHandler.sendMessage(localMessage);
			return;
		}
	}
}
