/*
 * Receives integer reasons for two results: login and password retrieval.
 */
package com.telsarel.smarthomewater.session;

public interface ILoginCallback {
	public void updateLoginStatus(int Reason);
	public void updateGetPwdStatus(int Reason);
}
