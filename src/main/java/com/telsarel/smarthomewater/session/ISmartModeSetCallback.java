/*
 * Receives smart-mode results as integers, and a hot water duration as text beside its result
 * code.
 */
package com.telsarel.smarthomewater.session;

public interface ISmartModeSetCallback {
	public void UpdateSmartModeStatus(int result);
	public void UpdateDevStatus(int result);
	public void UpdateSmartHotWaterDuration(int result,String duration);
	public void UpdateSmartModeSetStatus(int Reason);
}
