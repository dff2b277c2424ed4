/*
 * Stands in for the Android host's part of a start: Robolectric plays the phone. It opens the
 * app from its launcher activity, as a phone's home screen does, and lets the app's main thread
 * run until the login screen shows. It is not one of the tests (README: the start command runs
 * it with the stand-ins up).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telsarel.smarthomewater.LoginActivity;
import com.telsarel.smarthomewater.R;
import com.telsarel.smarthomewater.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		System.out.println("START: " + welcome.getLocalClassName() + " shown");
		Intent next = null;
		long end = System.currentTimeMillis() + 20000;
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(welcome).getNextStartedActivity();
			Thread.sleep(20);
		}
		if (next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("START: the login screen did not show (cloud stand-in not reached)");
		System.out.println("START: session connected to " + com.telsarel.smarthomewater.GlobalApp.serverUrl);
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		TextView title = (TextView) login.findViewById(R.id.tv_head);
		System.out.println("START: " + login.getLocalClassName() + " shown, title \"" + title.getText() + "\"");
	}
}
