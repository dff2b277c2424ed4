/*
 * Receives one integer reason for the outcome of a device temperature setup.
 */
package com.telsarel.smarthomewater.session;

public interface IDeviceTempSetupCallback {
	public void UpdateDeviceTempSetup(int Reason);
}
