/*
 * Receives one integer reason for the outcome of a single timer setup.
 */
package com.telsarel.smarthomewater.session;

public interface ITimerSetupDetailCallback {
	public void UpdateTimeSetupStatus(int Reason);
}
