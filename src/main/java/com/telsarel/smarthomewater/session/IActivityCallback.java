/*
 * Receives device state updates: an on flag, and integer temperature, mode, RSSI and query
 * results.
 */
package com.telsarel.smarthomewater.session;

public interface IActivityCallback {
	public void updateDeviceStatus(boolean on);
	public	void updateTemprature(int current);
	
	public	void updateDeviceMode(int Mode);
	public	void updateDeviceRSSI(int RSSI);
	public	void updateDeviceOnoff(int result);
	public	void updateDeviceTemprature(int result);
	public	void updateDeviceSetTemprature(int result);
}
