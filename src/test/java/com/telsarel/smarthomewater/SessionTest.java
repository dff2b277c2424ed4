/*
 * Drives the app's Session directly, with callbacks built as dynamic proxies that record every
 * call together with the request type in force at that moment. The shared calls list is written by
 * the proxies and compared whole at each test's end, so its order is the order in which the
 * session reported. Each test starts from the connected session GlobalApp holds.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telsarel.smarthomewater.session.IActivityCallback;
import com.telsarel.smarthomewater.session.IDeviceQueryCallback;
import com.telsarel.smarthomewater.session.ILoginCallback;
import com.telsarel.smarthomewater.session.Session;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The session's own rules, on the session GlobalApp opens, with callbacks that note each call. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private final List<String> calls = new ArrayList<>();
	private Session session;

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	@Before
	public void connected() {
		Harness.connected();
		session = BaseActivity.app.session;
	}

	/** A callback that notes each call as "method argument request-in-force". */
	private <T> T recorder(Class<T> callback) {
		return callback.cast(Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] { callback },
				(proxy, method, args) -> {
					// m_ReqType is read when the callback runs, which shows whether a reply
					// arrived while a request was in force or after it ended.
					calls.add(method.getName() + " " + args[0] + " " + session.m_ReqType);
					return null;
				}));
	}

	@Test
	public void aReportPushedWhileAQueryIsInForceTakesTheReportPath() throws Exception {
		String name = Harness.newUser();
		String mac = name + "-heater";
		Harness.cloud().addHeater(name, mac, "hall");
		session.SetLoginCallback(recorder(ILoginCallback.class));
		session.SetActivityCallback(recorder(IActivityCallback.class));
		assertTrue(session.UserLogin(name, "pw" + name));
		Harness.waitUntil("the login", session::isInIdleStatus);
		// holding the stand-in keeps it from answering the query until it has pushed the report
		synchronized (Harness.cloud()) {
			assertTrue(session.QueryDevOnOff(mac));
			Harness.cloud().setWaterTemp(mac, 45);
		}
		Harness.waitUntil("the query's reply", session::isInIdleStatus);
		// The temperature push arrives while the on/off query is still in force yet goes to the
		// activity callback, and the query's own reply follows once the session is idle again.
		assertEquals(Arrays.asList("updateLoginStatus 1 r_Idle", "updateTemprature 45 r_QueryDevOnOff",
				"updateDeviceOnoff 1 r_Idle"), calls);
		assertEquals("false", session.m_Req_DevStatus);
	}

	@Test
	public void anExpiredSessionsReplyReachesTheLoginCallback() {
		session.SetLoginCallback(recorder(ILoginCallback.class));
		session.SetDeviceQueryCallback(recorder(IDeviceQueryCallback.class));
		// not logged in: the stand-in knows no session for this connection
		assertTrue(session.QueryDevice());
		Harness.waitUntil("the reply", session::isInIdleStatus);
		// Only the login callback is called; the device query callback records nothing.
		assertEquals(Arrays.asList("updateLoginStatus -104 r_Idle"), calls);
	}

	@Test
	public void nothingIsSentOnceClosed() {
		session.SetLoginCallback(recorder(ILoginCallback.class));
		session.CloseSession();
		assertFalse(session.UserLogin("nobody", "pw"));
		assertFalse(session.QueryDevice());
		assertTrue(session.isInIdleStatus());
		// Idling the looper first makes sure no callback was posted for later.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), calls);
	}
}
