/*
 * Receives integer reasons for two results: a device query and a device unbind.
 */
package com.telsarel.smarthomewater.session;

public interface IDeviceQueryCallback {
	public void updateDeviceQuery(int Reason);
	public void updateDeviceUnbind(int Reason);
}
