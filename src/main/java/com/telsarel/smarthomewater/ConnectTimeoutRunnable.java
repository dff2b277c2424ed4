/*
 * Runnable run when a network search fails. It shows a timeout toast, closes the wait animation
 * and opens a dialog with the connect-failure notice.
 */
package com.telsarel.smarthomewater;

import android.widget.Toast;

class ConnectTimeoutRunnable implements Runnable{
    final NetworkLinkConnectListener listener;
    
    ConnectTimeoutRunnable(NetworkLinkConnectListener networklinkconnectlistener)
    {
        listener = networklinkconnectlistener;
    }
    
    /**
     * NetworkLinkConnectListener posts this through linkHandler from onSearchFailed.
     */
    public void run()
    {
        Toast.makeText(listener.activity, listener.activity.getString(R.string.networklink_timeout), Toast.LENGTH_SHORT).show();
        listener.activity.closeWaitAnimation();
        listener.activity.showExitDialog(listener.activity.getString(R.string.notice_netset_connectfail));
        // Clearing linking makes the next toggle click connect again instead of stopping.
        listener.activity.linking = false;
    }
}
