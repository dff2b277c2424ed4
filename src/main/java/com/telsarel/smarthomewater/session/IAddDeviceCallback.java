/*
 * Receives one integer reason when an add-device attempt reports its status.
 */
package com.telsarel.smarthomewater.session;

public interface IAddDeviceCallback {
	public void UpdateAddDeviceStatus(int Reason);
}
