/*
 * Registers users through the screen the login screen's register button opens, using the test
 * cloud server both to receive the phone code request and to reveal the code it sent. One test
 * completes registration and logs the new user in; the other shows a malformed phone refused
 * before anything is sent, and a wrong code refused by the server with the screen left open.
 */
package com.telsarel.smarthomewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@BeforeClass
	public static void cloud() throws Exception {
		Harness.cloud();
	}

	/** The registration screen, opened by the login screen's register button. */
	private static UserRegActivity registerScreen() {
		Harness.connected();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_reg_btn).performClick();
		return Harness.next(login, UserRegActivity.class);
	}

	private static void type(UserRegActivity reg, int field, String text) {
		((EditText) reg.findViewById(field)).setText(text);
	}

	/** Presses the verify button and waits for the countdown, then returns the code the stand-in sent. */
	private static String requestCode(UserRegActivity reg, String phone) throws Exception {
		type(reg, R.id.reg_phone_edit, phone);
		Button verify = reg.findViewById(R.id.reg_verify_btn);
		verify.performClick();
		// Once the request is under way the verify button's text becomes a number followed by the
		// running-timer string, and the button stops being clickable.
		Harness.waitUntil("the countdown", () -> verify.getText().toString().matches("[0-9]+" + reg.getString(R.string.register_timerunning)));
		assertFalse(verify.isClickable());
		return Harness.cloud().lastCode(phone);
	}

	private static String phone() {
		// Gives 139 plus the last eight digits of nanoTime, zero padded: a nanoTime ending in
		// 23456789 gives 13923456789.
		return String.format("139%08d", System.nanoTime() % 100000000);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aNewUserRegistersWithThePhoneCodeAndLogsIn() throws Exception {
		String name = "reg" + System.nanoTime() % 100000;
		UserRegActivity reg = registerScreen();
		type(reg, R.id.reg_username_edit, name);
		type(reg, R.id.reg_pwd_edit, "pw" + name);
		type(reg, R.id.reg_captcha_edit, requestCode(reg, phone()));
		reg.findViewById(R.id.btn_rightTop).performClick();
		Harness.next(reg, LoginActivity.class);
		Harness.login(name);
	}

	@Test
	public void anInvalidPhoneAndAWrongCodeAreRefused() throws Exception {
		UserRegActivity reg = registerScreen();
		type(reg, R.id.reg_phone_edit, "12345");
		reg.findViewById(R.id.reg_verify_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(reg.getString(R.string.notice_reg_valid), dialogMessage());
		// The server recorded no code for the malformed number, so the refusal came from the
		// screen itself.
		assertNull(Harness.cloud().lastCode("12345"));

		type(reg, R.id.reg_username_edit, "reg" + System.nanoTime() % 100000);
		type(reg, R.id.reg_pwd_edit, "pw");
		String code = requestCode(reg, phone());
		// Types a code that differs from the sent one: 1001 if the server sent 1000, otherwise
		// 1000.
		type(reg, R.id.reg_captcha_edit, code.equals("1000") ? "1001" : "1000");
		reg.findViewById(R.id.btn_rightTop).performClick();
		Harness.waitUntil("the refusal", () -> reg.getString(R.string.register_fail).equals(dialogMessage()));
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertFalse(reg.isFinishing());
	}
}
