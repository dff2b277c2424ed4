package com.telsarel.smarthomewater.session;

/**
 * Mixes state updates (on/off, status, hot-water duration) with the mode-set result code.
 */
public interface ISmartModeSetCallback {
	public void UpdateSmartModeStatus(int onOff);
	public void UpdateDevStatus(int status);
	public void UpdateSmartHotWaterDuration(int devType,String duration);
	public void UpdateSmartModeSetStatus(int Reason);
}
