/*
 * Receives one integer reason that reports the result of a pin status check.
 */
package com.telsarel.smarthomewater.session;

public interface ICheckPinStatusCallback {
	public void updatePinStatus(int Reason);
}
