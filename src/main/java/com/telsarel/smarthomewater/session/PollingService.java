package com.telsarel.smarthomewater.session;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by PollingUtils' alarm every few seconds; each start runs one PollingThread.
 */
public class PollingService extends Service {
	int count = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new PollingThread(this).start();
		return START_NOT_STICKY;
	}
}
