/*
 * Handler whose handleMessage ignores every message, whatever its what code. Only the runnables
 * posted to it do work.
 */
package com.telsarel.smarthomewater;

import android.os.Handler;
import android.os.Message;

class NetworkLinkHandler extends Handler {
    final NetworkLinkActivity activity;

    NetworkLinkHandler(NetworkLinkActivity networklinkactivity) {
        activity = networklinkactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // no message currently needs handling
        switch (msg.what){
        default:
            break;
        }
    }
}
