package com.velraria.finder;

/**
 * Callbacks for a device search run through DeviceFinder.
 */
public abstract interface SearchListener
{
  public abstract void onSearchStart();
  
  public abstract void onDeviceFound(DeviceInfo paramDeviceInfo);
  
  public abstract void onSearchEnd();
}
