/*
 * Receives a single boolean that tells whether the connection is up.
 */
package com.telsarel.smarthomewater.session;

public interface IConnectLostCallback {
	public void updateConnectLostStatus(boolean connected);
}
