/*
 * Screen for adding a device. The user types an address and a name, or scans a code whose last 12
 * characters fill both fields; separate listener classes handle the buttons. The screen registers
 * with the session for add-device and lost-connection results. A successful add (status 1) returns
 * to the device list, a failure shows a dialog, and losing Wi-Fi shows the exit message box. Back
 * also returns to the device list.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telsarel.smarthomewater.session.IAddDeviceCallback;
import com.telsarel.smarthomewater.session.IConnectLostCallback;

public class DeviceAddActivity extends BaseActivity implements IAddDeviceCallback, IConnectLostCallback {
	/**
	 * 1 when the scan result carried a usable code; the fields are filled only in that case.
	 */
	int scanFlag=0;
	String scannedCode;
	Button scanButton;
	EditText addressEdit;
	EditText nameEdit;

	@Override
	public void UpdateAddDeviceStatus(int status) {
		if(status == 1) {
			Log.v("DeviceAddActivity/grape_smart", "M_Success message---- add boud device success!");
			
			Intent intent = new Intent();
			intent.setClass(this, DeviceListActivity.class);
			startActivity(intent);
			finish();
		}  else {
			Log.v("DeviceAddActivity/grape_smart", "M_Success message---- add boud device fail!");
			showExitDialog(getString(R.string.notice_add_boudfail));
		}
	}
    
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Log.v("onActivityResult","activity +++++++++++++");
	    // Only request code 1 is handled; results for any other request are ignored.
	    if( requestCode == 1 )
	    {
	        scannedCode = data.getStringExtra( "code" );
	        scanFlag=data.getIntExtra("scanflag", 0);
	        if(scanFlag==1)
	        {
	        	String decode = scannedCode;
	        	Log.v("DeviceAddActivity/grape_smart", "Get the scan str decode = "+decode);
	        	// Keep only the last 12 characters of the scanned code
	        	if(decode.length()>12) decode=decode.substring(decode.length()-12, decode.length());
		        addressEdit.setText(decode);
		        nameEdit.setText(decode);
	        }
	    }
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.adddevice);

		initViews();
		leftButton.setOnClickListener( backListener);
		rightButton.setOnClickListener( okListener);
		titleView.setText(getString(R.string.AddDev_title));
	    
	    scanButton=findViewById(R.id.dev_scan);
	    scanButton.setOnClickListener(scanListener);
	    
	    addressEdit=findViewById(R.id.dev_addr_edit);
	    nameEdit=findViewById(R.id.dev_name_edit);
		
		// The callbacks are registered after BaseActivity.onCreate has reset the session's
		// callbacks, so these registrations survive.
		app.addActivity(this);
		app.session.SetAddDeviceCallback(this);
		app.session.SetConnectLostCallback(this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (4) returns to the device list; other keys go on to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK ){
			Intent intent=new Intent();
			intent.setClass(this, DeviceListActivity.class);
		    startActivity(intent);
		    finish();
		}
		// Returning true for Back consumes the key, so the default handling does not act on it a
		// second time.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
    private View.OnClickListener backListener = new DeviceAddCancelListener(this);

	private View.OnClickListener okListener = new DeviceAddOkListener(this);
	
	private View.OnClickListener scanListener = new DeviceAddScanListener(this);

	@Override
	public void updateConnectLostStatus(boolean isWifiConnected) {
		// Only a lost Wi-Fi connection is handled; a true value does nothing.
		if(!isWifiConnected)
		{
			showMessageBoxExit(getResources().getString(R.string.notice_wifi_network));
		}
	}
}
