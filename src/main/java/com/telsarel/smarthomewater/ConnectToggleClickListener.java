package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

import com.velraria.finder.DeviceFinder;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * One button toggles linking; hasSavedPwd set to true means a connect is in progress.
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
        if (!activity.hasSavedPwd) {
            activity.hasSavedPwd = true;
            activity.session = DeviceFinder.getInstance();
            String ss = activity.getCurrentSsid();
            String ps = activity.pwdEdit.getText().toString().trim();
            activity.handler4.sendEmptyMessage(1);
            Log.v("NetworkLinkActivity/grape_smart", (new StringBuilder("connect network:ss=")).append(ss).toString());
            try {
                // On a socket error no link starts, so the listener's failure end (onSearchFailed)
                // is posted at once; it closes the wait animation and clears the flag.
                activity.session.connect(ss, ps, activity);
            } catch (SocketException e) {
                e.printStackTrace();
                activity.sessionListener.onSearchFailed();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                activity.sessionListener.onSearchFailed();
            }
            activity.session.setSearchListener(activity.sessionListener);
            activity.showWaitAnimation();
            return;
        } else {
            // Second click: stops the session and clears the flag so the following click
            // reconnects.
            activity.closeWaitAnimation();
            activity.session.stop();
            activity.handler4.sendEmptyMessage(2);
            activity.hasSavedPwd = false;
            return;
        }
    }
}
