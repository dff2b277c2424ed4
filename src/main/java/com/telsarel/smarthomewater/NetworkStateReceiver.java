/*
 * Broadcast receiver that checks connectivity whenever it is invoked. If neither mobile data nor
 * wifi is connected, it clears firstResume, which ends the activity's first-resume polling in the
 * wait handler, and shows an exit message box. The wait handler also calls it directly with a null
 * intent, so the intent is used only for logging.
 */
package com.telsarel.smarthomewater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkStateReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	NetworkStateReceiver(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// The intent may be null on that direct call, so its action is read only after the null
		// check.
		if (paramIntent != null)
			Log.v("smarthomewatter  BaseActivity/demo_smart", "BaseActivity --onReceive-- intent = "
					+ paramIntent.getAction());
		else
			Log.v("smarthomewatter  BaseActivity/demo_smart", "BaseActivity --onReceive-- intent = null");
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localMobileInfo = localConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo localWifiInfo = localConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Neither mobile nor wifi is connected.
		if ((localMobileInfo == null || !localMobileInfo.isConnected())
				&& (localWifiInfo == null || !localWifiInfo.isConnected())) {
			this.activity.firstResume = false;
			Log.v("smarthomewatter  BaseActivity/demo_smart", "BaseActivity --MessageBox_Exit--");
			this.activity.showMessageBoxExit(paramContext.getResources()
					.getString(R.string.notice_wifi_network));
		}
	}
}
