/*
 * Runnable that calls the finder's connect repeatedly while its running flag is true, then logs
 * and releases the finder.
 */
package com.velraria.finder;

import android.util.Log;

class ConnectLoopTask
  implements Runnable
{
  final DeviceFinder finder;
  
  ConnectLoopTask(DeviceFinder finder)
  {
    this.finder = finder;
  }
  
  public void run()
  {
    while (this.finder.running == true) {
      this.finder.connect();
    }
    Log.e(this.finder.tag, "StopConnet");
    this.finder.release();
  }
}
