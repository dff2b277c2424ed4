/*
 * Receives one integer reason for the outcome of enabling a device timer.
 */
package com.telsarel.smarthomewater.session;

public interface IDeviceTimerEnableCallback {
	public void UpdateDeviceTimerEnable(int Reason);
}
