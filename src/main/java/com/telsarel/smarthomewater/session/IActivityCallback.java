package com.telsarel.smarthomewater.session;

/**
 * Receives device state, one reported value per method call.
 */
public interface IActivityCallback {
	public void updateDeviceStatus(boolean Connected);
	public	void updateTemprature(int current);
	
	public	void updateDeviceMode(int Mode);
	public	void updateDeviceRSSI(int RSSI);
	public	void updateDeviceOnoff(int Onoff);
	public	void updateDeviceTemprature(int Temprature);
	public	void updateDeviceSetTemprature(int SetTemprature);
}
