/*
 * Receives one integer reason once a timer list query completes.
 */
package com.telsarel.smarthomewater.session;

public interface ITimerSetupCallback {
	public void UpdateQueryTimerListCallback(int Reason);
}
