package com.telsarel.smarthomewater;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.net.URI;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Shared by the screen tests: the cloud stand-in on the port GlobalApp.serverUrl names (a test
 * class starts it in @BeforeClass, before Robolectric makes the app), and waits that let the
 * app's main looper run.
 */
final class Harness {
	static CloudServer cloud;
	private static int users;

	static CloudServer cloud() throws Exception {
		if (cloud == null)
			cloud = CloudServer.start(URI.create(GlobalApp.serverUrl).getPort());
		return cloud;
	}

	/** A user of its own for each test: name, password "pw" + name, phone. */
	static String newUser() throws Exception {
		String name = "user" + (++users) + "_" + System.nanoTime() % 100000;
		cloud().addUser(name, "pw" + name, "1380000" + (1000 + users));
		return name;
	}

	static void waitUntil(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen that from starts next, and brings it up. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** Waits for the intent with which from starts screen. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent[] started = new Intent[1];
		waitUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertTrue("opened " + started[0].getComponent().getClassName(),
				screen.getName().equals(started[0].getComponent().getClassName()));
		return started[0];
	}

	static void connected() {
		waitUntil("the session to connect", () -> BaseActivity.app.session.isConnected);
	}

	/** Logs name in through the login screen and returns the device list it opens. */
	static DeviceListActivity login(String name) {
		connected();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, name);
		DeviceListActivity list = next(login, DeviceListActivity.class);
		assertNotNull(list);
		return list;
	}

	/** Types name and its password on the login screen and presses login. */
	static void logIn(LoginActivity login, String name) {
		((EditText) login.findViewById(R.id.login_user_edit)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText("pw" + name);
		((Button) login.findViewById(R.id.login_in_btn)).performClick();
	}
}
