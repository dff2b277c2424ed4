/*
 * Receives integer codes for two results: user registration and captcha requests.
 */
package com.telsarel.smarthomewater.session;

public interface IUserRegCallback {
	public void UpdateUserRegisterStatus(int Reason);
	public void UpdateUserGetCaptcha(int status);
}
