/*
 * Runnable posted for each device found during a link search. It shows a short toast with the
 * device-found text followed by the device's MAC, URL and token.
 */
package com.telsarel.smarthomewater;

import android.widget.Toast;

import com.velraria.finder.DeviceInfo;

class DeviceFoundRunnable implements Runnable{
    final NetworkLinkConnectListener listener;
    final DeviceInfo info;
    
    DeviceFoundRunnable(NetworkLinkConnectListener networklinkconnectlistener, DeviceInfo deviceinfo)
    {
        listener = networklinkconnectlistener;
        info = deviceinfo;
    }
    
    public void run()
    {
        // Each label string comes after its value, so the text reads MAC, "mac", URL, "IP", token.
        Toast.makeText(listener.activity, listener.activity.getString(R.string.networklink_device_found) + info.getMac() + "mac" + info.getUrl() + "IP" + info.getToken(), Toast.LENGTH_SHORT).show();
    }
}
