/*
 * Callbacks for a device search: one per found device, then a final failure or success.
 */
package com.velraria.finder;

public abstract interface SearchListener
{
  public abstract void onSearchFailed();
  
  public abstract void onDeviceFound(DeviceInfo device);
  
  public abstract void onSearchSucceeded();
}
