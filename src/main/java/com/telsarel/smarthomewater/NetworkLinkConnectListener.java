package com.telsarel.smarthomewater;

import android.util.Log;

import com.velraria.finder.DeviceInfo;
import com.velraria.finder.SearchListener;

/**
 * Posts each search event to handler4, so the toast and dialog work runs on that handler's thread
 * rather than on the search callback's thread.
 */
class NetworkLinkConnectListener implements SearchListener{
    final NetworkLinkActivity activity;

    NetworkLinkConnectListener(NetworkLinkActivity networklinkactivity) {
        activity = networklinkactivity;
    }

    @Override
    public void onSearchFailed() {
        activity.handler4.post(new ConnectTimeoutRunnable(this));
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceinfo) {
        Log.e("NetworkLinkActivity/grape_smart", deviceinfo.getToken());
        activity.handler4.post(new DeviceFoundRunnable(this, deviceinfo));
    }

    @Override
    public void onSearchSucceeded() {
        activity.handler4.post(new ConnectSuccessRunnable(this));
    }
}
