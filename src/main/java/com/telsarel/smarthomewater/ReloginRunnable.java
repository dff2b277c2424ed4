/*
 * Runnable that waits 100 ms, reads whether the session is connected, and sends M_RELOGIN or
 * M_WAIT to the relogin handler, which then decides whether to log in or to poll again.
 */
package com.telsarel.smarthomewater;

import android.os.Message;
import android.util.Log;

class ReloginRunnable implements Runnable {
	final BaseActivity activity;

	ReloginRunnable(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void run() {
		Message localMessage = this.activity.reloginHandler.obtainMessage();
		// Retry the check until the sleep completes without interruption.
		while (true) {
			// An interrupted sleep is logged and repeated, so exactly one message is sent per run.
			try {
				Thread.sleep(100L);
				Log.v("smarthomewatter  BaseActivity/demo_smart", "isConnected=" + BaseActivity.app.session.isConnected);
				if (BaseActivity.app.session.isConnected)
					localMessage.what = HandlerMessage.M_RELOGIN.code();
				else
					localMessage.what = HandlerMessage.M_WAIT.code();
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
				continue;
			}
			this.activity.reloginHandler.sendMessage(localMessage);
			return;
		}
	}
}
