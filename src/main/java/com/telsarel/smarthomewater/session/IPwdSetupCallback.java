/*
 * Receives one integer reason for the outcome of a password setup.
 */
package com.telsarel.smarthomewater.session;

public interface IPwdSetupCallback {
	public void UpdatePwdSetupStatus(int Reason);
}
