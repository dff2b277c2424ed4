/*
 * Lists the devices bound to the session's account, and device control returns here on Back.
 * onCreate registers the screen for connection-lost and device-query callbacks, then sends a
 * device query. updateDeviceQuery copies total_item descriptions and client names out of the
 * session and rebuilds the adapter. A successful unbind starts a new query, and Back logs out,
 * closes the session and ends the app.
 */
package com.telsarel.smarthomewater;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.IDeviceQueryCallback;
import com.telsarel.smarthomewater.session.ILoginCallback;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements
		IConnectLostCallback, IDeviceQueryCallback, ILoginCallback {

	boolean syncing = false;
	int queryResult = 0;
	/**
	 * Copy of the session's total_item from the last successful query; only that many entries are
	 * read.
	 */
	int deviceCount = 0;
	private ImageView syncButton;
	private ListView deviceListView;
	private String[] descriptions;
	private String[] clientNames;


	/**
	 * Copies both arrays into lists and sets a new adapter, so each call replaces all previous
	 * rows. Both arrays must be non-null, and updateDeviceQuery sets them before every call.
	 */
	protected void showDeviceList() {
		deviceListView = findViewById(R.id.mydev_listview);
		List<String> descriptionList = new ArrayList<String>();
		List<String> clientNameList = new ArrayList<String>();

		for (int index = 0; index < descriptions.length; index++) {
			String description = descriptions[index];

			descriptionList.add(description);
		}
		for (int i = 0; i < clientNames.length; i++) {
			String clientName = clientNames[i];
			clientNameList.add(clientName);
		}

		DeviceNameAdapter adapter = new DeviceNameAdapter(this,this, descriptionList,clientNameList);
		deviceListView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listmydevice);
		app.addActivity(this);
		initViews();
		syncButton = findViewById(R.id.tv_head_sync);
		syncButton.setOnClickListener(syncListener);
		app.session.SetConnectLostCallback(this);
		syncButton.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getString(R.string.devicer_adddevice));

		leftButton.setOnClickListener(addListener);

		rightButton.setOnClickListener(editListener);

		titleView.setText(getString(R.string.devlist_title));

		app.session.SetDeviceQueryCallback(this);
		showWaitAnimation();
		// A query that cannot be sent goes straight to reconnecting.
		if (!app.session.QueryDevice())
			reConnectNetwork();
		else
			showWaitAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("DeviceListActivity/grape_smart", "--onDestroy-- this=" + this);
		// A screen opened from here has already set its own connection and login callbacks, so
		// only the last screen clears them. Only the list sets the device query callback.
		if (app != null && app.session != null) {
			app.session.SetDeviceQueryCallback(null);
			if (!app.hasActivities()) {
				app.session.SetConnectLostCallback(null);
				app.session.SetLoginCallback(null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("onKeyDown", "activity +++++++++++++");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (waiting)
				closeWaitAnimation();

			// The user is logged out and the session closed before exitApp finishes every screen
			// and ends the process.
			app.session.UserLogout();
			app.session.CloseSession();
			app.exitApp();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void updateConnectLostStatus(boolean isSessionConnected) {
		if (!isSessionConnected)
			reConnectNetwork();

	}

	@Override
	public void updateDeviceQuery(int ret) {
		// The sync button is re-enabled whatever the result.
		syncButton.setEnabled(true);
		if ((ret) == 1) {

			deviceCount = app.session.total_item;
			Log.v("DeviceListActivity/grape_smart",
					"M_Sucess message total_device_num = " + deviceCount);
			if (deviceCount > 0) {

				descriptions = new String[deviceCount];
				clientNames = new String[deviceCount];
				// Entries are read by position, so both session lists must hold at least
				// deviceCount items.
				for (int i = 0; i < deviceCount; i++) {
					descriptions[i] = app.session.m_Req_Description_Arr.get(i);
					clientNames[i] = app.session.m_Req_ClientName_Arr.get(i);
				}
				showDeviceList();
			} else {
				// With zero devices the list is emptied, so no row points past the session's
				// arrays, and a dialog is shown.
				descriptions = new String[0];
				clientNames = new String[0];
				showDeviceList();
				showExitDialog(getString(R.string.notice_nodevice_found));
			}
			closeWaitAnimation();
		} else {
			// A failed query shows a notice and leaves the previous rows in place.
			closeWaitAnimation();
			showExitDialog(getString(R.string.notice_query_fail_str));
		}

	}

	private OnClickListener addListener = new DeviceListAddListener(this);


	private OnClickListener editListener = new DeviceListEditListener(this);

	private OnClickListener syncListener = new DeviceListSyncListener(this);

	@Override
	public void updateDeviceUnbind(int RC) {
		// On success the list is queried again under the wait animation, so the unbound device
		// drops out of the rows.
		if (RC == 1) {
			showWaitAnimation();
			app.session.QueryDevice();
		} else {

			closeWaitAnimation();
			Log.v("DeviceListActivity/grape_smart",
					"M_Sucess message Query Device Fail");
			showExitDialog(getString(R.string.notice_add_unboudfail));
			syncButton.setEnabled(true);
		}
	}

	@Override
	public int sendStateQuery() {
		// Returns 1 when the device query was sent and -1 when it was not.
		return true != app.session.QueryDevice() ? -1 : 1;
	}

	@Override
	public void showConnectTimeout() {
		// After a connection timeout the sync button is shown so the user can retry.
		syncButton.setVisibility(View.VISIBLE);
		Toast.makeText(DeviceListActivity.this,
				getString(R.string.notice_connect_refresh), Toast.LENGTH_LONG)
				.show();
	}

}
