/*
 * Screen that reads the phone's current Wi-Fi name and takes a password to send to devices through
 * the shared device finder. onCreate shows the SSID the phone is on. It prefills the password from
 * app config only when that SSID matches the saved network name. The title buttons use listener
 * classes built with this activity. Back stops any search still running, sends message 2 to
 * linkHandler and returns to the user setup screen.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.velraria.finder.DeviceFinder;
import com.velraria.finder.SearchListener;

public class NetworkLinkActivity extends BaseActivity
{

    DeviceFinder finder = DeviceFinder.getInstance();

    EditText pwdEdit = null;
    TextView ssidText = null;
    boolean linking = false;
    String savedPwd = "";

    /**
     * Returns an empty string when there is no Wi-Fi service or no connection info;
     * connectClickListener treats empty as no network.
     */
    final String getCurrentSsid()
    {
        WifiManager wManager = (WifiManager)NetworkLinkActivity.this.getSystemService(NetworkLinkActivity.this.WIFI_SERVICE);
        if (wManager != null)
        {
            WifiInfo wInfo = wManager.getConnectionInfo();

            if(wInfo != null)
            {
                String name = wInfo.getSSID();

                // strip the surrounding quotes from the SSID
                if( name.length() > 2 && name.charAt(0) == '"' && name.charAt(name.length()-1) == '"')
                {
                    // For example, a value of home wrapped in quotes becomes home; a bare pair of
                    // quotes fails the length check and is returned unchanged.
                    name = name.substring(1, name.length()-1);
                }

                return name;
            }
            else
            {
                return "";
            }
        }

        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.networkset);

        initViews();

        titleView.setText(getString(R.string.networkset_title));

        app.addActivity(this);

        app.loadConfig();

        rightButton.setVisibility(View.VISIBLE);

        leftButton.setText(getString(R.string.networkset_back));
        leftButton.setOnClickListener(new BackToUserSetupClickListener(this));

        rightButton.setText(getString(R.string.networkset_connect));
        rightButton.setOnClickListener(new ConnectToggleClickListener(this));

        pwdEdit = findViewById(R.id.wifi_pwd_edit);
        ssidText = findViewById(R.id.wifi_name);

        String ssidStr = NetworkLinkActivity.this.getCurrentSsid();

        ssidText.setText(ssidStr);

        // The saved password is offered only for the network it was saved with, and only when it
        // is not empty.
        if ( (!"".equals(app.networkPwd)) && (ssidStr.equals(app.networkName)))
        {
            savedPwd = app.networkPwd;

            pwdEdit.setText(savedPwd);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.v("onKeyDown", "activity +++++++++++++");

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // A search in progress is stopped before leaving, and linkHandler gets message 2.
            if (waiting)
            {
                closeWaitAnimation();
                finder.stopSearch();
                linkHandler.sendEmptyMessage(2);
                linking = false;
            }

            Intent intent=new Intent();
            intent.setClass(NetworkLinkActivity.this,UserSetupActivity.class);
            startActivity(intent);
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.setClass(NetworkLinkActivity.this, UserSetupActivity.class);
            startActivity(intent);
            NetworkLinkActivity.this.finish();
            return;
        }
    };

    private View.OnClickListener connectClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String ssid = NetworkLinkActivity.this.getCurrentSsid();

            // Without a connected SSID there is nothing to send, so the click is ignored without a
            // message.
            if( ssid.length() == 0 )
            {
                return;
            }

            String pwd = pwdEdit.getText().toString();

            showWaitAnimation();
            // The password may be empty; only the SSID is checked before the search starts.
            finder.StartSearch(ssid, pwd);

            return;
        }
    };

    /**
     * Both are built with this activity as their argument.
     */
    Handler linkHandler = new NetworkLinkHandler(this);
    SearchListener searchListener = new NetworkLinkConnectListener(this);
}
