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
        // A duration of 0 is Toast.LENGTH_SHORT. The text is the found notice, then MAC, URL and
        // token, with a literal label after the MAC and after the URL.
        Toast.makeText(listener.activity, (new StringBuilder(String.valueOf(listener.activity.getString(R.string.networklink_device_found)))).append(info.getMac()).append("mac").append(info.getUrl()).append("IP").append(info.getToken()).toString(), 0).show();
    }
}
