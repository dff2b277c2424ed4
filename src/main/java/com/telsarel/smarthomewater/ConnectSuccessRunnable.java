/*
 * Runnable run when a network link succeeds. It shows a toast and closes the wait animation, then
 * copies the password and SSID text into the app and calls saveConfig. Last it shows a success
 * dialog and clears linking.
 */
package com.telsarel.smarthomewater;

import android.widget.Toast;

class ConnectSuccessRunnable implements Runnable{
    final NetworkLinkConnectListener listener;
    
    ConnectSuccessRunnable(NetworkLinkConnectListener networklinkconnectlistener)
    {
        listener = networklinkconnectlistener;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(listener.activity, listener.activity.getString(R.string.networklink_finish_set), Toast.LENGTH_SHORT).show();
        listener.activity.closeWaitAnimation();
        // The password is read from pwdEdit when this runs, not when the connect began, so edits
        // made during linking are the ones stored.
        listener.activity.savedPwd =listener.activity.pwdEdit.getText().toString();
        BaseActivity.app.networkPwd = listener.activity.savedPwd;
        BaseActivity.app.networkName =listener.activity.ssidText.getText().toString();
        BaseActivity.app.saveConfig();       
        listener.activity.showExitDialog(listener.activity.getString(R.string.notice_netset_connectsuccess));
        listener.activity.linking = false;
    }
}
