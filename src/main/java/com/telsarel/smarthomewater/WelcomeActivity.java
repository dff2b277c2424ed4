package com.telsarel.smarthomewater;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * The launcher: waits for the session to connect, then opens the login screen. After about 10 s
 * without a connection it shows the timeout notice instead.
 */
public class WelcomeActivity extends BaseActivity {

	// Polls counted by WelcomeCheckRunnable, 100 ms each.
	static int waitTicks = 0;
	Handler handler = new WelcomeHandler(this);
	Runnable checkTask = new WelcomeCheckRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		app.addActivity(this);

		// Each start gets the full wait.
		waitTicks = 0;
		handler.post(checkTask);
	}
}
