/*
 * Runnable that waits ten seconds, then calls the finder's search up to 20 times, one second
 * apart. It reports to the listener whether any devices were collected, then clears finding and
 * releases the finder.
 */
package com.velraria.finder;

import android.util.Log;

class FindDeviceTask
  implements Runnable
{
  final DeviceFinder finder;
  
  FindDeviceTask(DeviceFinder finder)
  {
    this.finder = finder;
  }
  
  public void run()
  {
    try
    {
      Thread.sleep(10000L);
    }
    catch (InterruptedException e) {}
    // Search up to 20 times, one second apart, while the finder is running
    int i = 0;
    while ((i < 20) && (this.finder.running == true))
    {
      this.finder.search();
      if (this.finder.running == true) {
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e) {}
      }
      i++;
    }
    // If running was cleared during the search, neither listener method is called.
    if (this.finder.running == true) {
      if (this.finder.devices.size() <= 0) {
        this.finder.listener.onSearchFailed();
      } else if (this.finder.devices.size() > 0) {
        this.finder.listener.onSearchSucceeded();
      }
    }
    Log.e(this.finder.tag, "stop find");
    this.finder.finding = false;
    this.finder.release();
  }
}
