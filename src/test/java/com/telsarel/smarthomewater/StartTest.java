/*
 * Starts at the launcher screen and checks that, with the test cloud server running, it opens the
 * login screen, recognised by its header showing the login title.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	@Test
	public void launcherOpensLoginOnceConnected() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		LoginActivity login = Harness.next(welcome, LoginActivity.class);
		assertEquals(login.getString(R.string.login_title), ((TextView) login.findViewById(R.id.tv_head)).getText().toString());
	}
}
