package com.telsarel.smarthomewater;

import android.util.Log;

import com.velraria.finder.DeviceInfo;
import com.velraria.finder.SearchListener;

/**
 * Posts each search event to linkHandler, so the toast and dialog work runs on that handler's thread
 * rather than on the search callback's thread.
 */
class NetworkLinkConnectListener implements SearchListener{
    final NetworkLinkActivity activity;

    NetworkLinkConnectListener(NetworkLinkActivity networklinkactivity) {
        activity = networklinkactivity;
    }

    @Override
    public void onSearchFailed() {
        activity.linkHandler.post(new ConnectTimeoutRunnable(this));
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceinfo) {
        Log.e("NetworkLinkActivity/grape_smart", deviceinfo.getToken());
        activity.linkHandler.post(new DeviceFoundRunnable(this, deviceinfo));
    }

    @Override
    public void onSearchSucceeded() {
        activity.linkHandler.post(new ConnectSuccessRunnable(this));
    }
}
