package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

import com.velraria.finder.DeviceFinder;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * One button toggles linking; linking set to true means a connect is in progress.
 */
class ConnectToggleClickListener implements android.view.View.OnClickListener {
    final NetworkLinkActivity activity;

    ConnectToggleClickListener(NetworkLinkActivity networklinkactivity) {
        activity = networklinkactivity;
    }

    @Override
    public void onClick(View view) {
        Log.v("NetworkLinkActivity/grape_smart", "connect network!");
        // The flag is set before connecting, so the next click takes the stop branch.
        if (!activity.linking) {
            activity.linking = true;
            activity.finder = DeviceFinder.getInstance();
            String ssid = activity.getCurrentSsid();
            String pwd = activity.pwdEdit.getText().toString().trim();
            activity.linkHandler.sendEmptyMessage(1);
            Log.v("NetworkLinkActivity/grape_smart", "connect network:ssid=" + ssid);
            try {
                // On a socket error no link starts, so the listener's failure end (onSearchFailed)
                // is posted at once; it closes the wait animation and clears the flag.
                activity.finder.connect(ssid, pwd, activity);
            } catch (SocketException e) {
                e.printStackTrace();
                activity.searchListener.onSearchFailed();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                activity.searchListener.onSearchFailed();
            }
            activity.finder.setSearchListener(activity.searchListener);
            activity.showWaitAnimation();
            return;
        } else {
            // Second click: stops the finder and clears the flag so the following click
            // reconnects.
            activity.closeWaitAnimation();
            activity.finder.stop();
            activity.linkHandler.sendEmptyMessage(2);
            activity.linking = false;
            return;
        }
    }
}
