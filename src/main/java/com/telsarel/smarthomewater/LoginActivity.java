/*
 * Login screen that checks the typed credentials, passes them to the app-wide session and reacts
 * to its callbacks. onCreate forces the simplified Chinese locale, wires the title-bar buttons and
 * registers this activity for connection-lost callbacks. When the saved config has loginFlag set,
 * onCreate also starts an automatic login with the stored name and password. Both the button path
 * and the automatic path show the wait animation and disable the login button until
 * updateLoginStatus answers. On success the credentials are saved and the device list opens; an
 * expired session is reopened and the login retried; any other code clears the password field.
 */
package com.telsarel.smarthomewater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.ILoginCallback;
import com.telsarel.smarthomewater.session.Session;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements IConnectLostCallback, ILoginCallback
{
    /**
     * Disabled while a login request is outstanding; showConnectTimeout and a failed login enable
     * it again.
     */
    Button loginButton = null;
    EditText userEdit   = null;
    EditText pwdEdit    = null;
    EditText serverAddressEdit = null;

    /**
     * Set to 1 whenever a login request is sent, from the button and from the automatic login in
     * onCreate.
     */
    int  loginState     = 0;
    boolean loginInProgress = false;

    boolean dialogShown = false;
    boolean connectLost = false;

    /**
     * Finishing after startActivity takes the login screen off the back stack, so Back from the
     * device list does not return here.
     */
    private void openDeviceList()
    {
        Intent intent=new Intent();
        intent.setClass(LoginActivity.this,DeviceListActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void showConnectTimeout()
    {
        // Only the button is restored so the user can retry; the wait animation is not touched
        // here.
        loginButton.setEnabled(true);
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        public void onClick(View v){

            String usernameStr = userEdit.getText().toString();
            String passwordStr = pwdEdit.getText().toString();

            // Only the check uses the trimmed text; the untrimmed strings are what get sent, so
            // leading or trailing spaces reach the server.
            if ((usernameStr == null) || (usernameStr.trim().length() <= 0))
            {
                showExitDialog(getString(R.string.notice_name_empty_str));
                return;
            }

            if ((passwordStr == null) || (passwordStr.trim().length() <= 0))
            {
                showExitDialog(getString(R.string.notice_pwd_empty_str));
                return;
            }

            showWaitAnimation();

            // A false return means the request never went out. The wait animation closes, the
            // button stays enabled and no state changes, so the user can retry.
            boolean ret = app.session.UserLogin(usernameStr, passwordStr);
            if (ret == true)
            {
                loginButton.setEnabled(false);
                loginState = 1;
            }
            else
            {
                closeWaitAnimation();
                showExitDialog(getString(R.string.notice_connect_server_failed));
            }

            return;
        }
    };

    private View.OnClickListener forgetPwdClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String username = userEdit.getText().toString();

            if ((username == null) || (username.trim().length() <= 0)) {
                showExitDialog(getString(R.string.notice_name_empty_str));
                return;
            }

            // The result arrives later through updateGetPwdStatus, which closes this wait
            // animation.
            showWaitAnimation();
            app.session.GeneratePassword(username);
            return;
        }
    };

    private View.OnClickListener regClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.setClass(LoginActivity.this,UserRegActivity.class);
            // This screen is finished, so coming back from registration needs a new LoginActivity.
            startActivity(intent);
            LoginActivity.this.finish();
        }
    };

    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showServerDialog();
        }
    };

    public void showServerDialog()
    {
            // Builds a fresh dialog on every click. serverAddressEdit is replaced each time, so it
            // always points at the latest dialog's field.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout dialogView= (LinearLayout) inflater.inflate(R.layout.dialogview, null);
            builder.setView(dialogView);
            serverAddressEdit= dialogView.findViewById(R.id.searchC);
            // Both button listeners get this activity, so they can reach serverAddressEdit.
            builder.setPositiveButton(getString(R.string.dialog_ok_btnstr),   new DialogOkClickListener(LoginActivity.this));

            builder.setNegativeButton(getString(R.string.dialog_cancel_btnstr),   new DialogCancelListener(LoginActivity.this));

            builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Set before the layout is inflated, so every string below loads in this locale whatever
        // the device setting is.
        config.locale = Locale.SIMPLIFIED_CHINESE;

        resources.updateConfiguration(config, dm);

        setContentView(R.layout.activity_main);

        // titleView, leftButton and rightButton are only touched after this call.
        initViews();

        titleView.setText(getString(R.string.login_title));

        loginButton = findViewById(R.id.login_in_btn);
        loginButton.setOnClickListener(loginClickListener);

        userEdit = findViewById(R.id.login_user_edit);
        pwdEdit = findViewById(R.id.login_pwd_edit);

        findViewById(R.id.login_reg_btn).setOnClickListener(regClickListener);

        // The left title button opens the server dialog and the right one becomes the
        // forgotten-password action.
        leftButton.setOnClickListener(settingsClickListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.login_forget_pwd));
        rightButton.setOnClickListener(forgetPwdClickListener);

        app.addActivity(this);
        app.session.SetConnectLostCallback(this);

        // When config loads, the user name is always restored, but the password is filled and a
        // login started only if loginFlag is set. updateLoginStatus sets that flag after a
        // successful login.
        boolean ret = app.loadConfig();
        if(ret == true)
        {
            userEdit.setText(app.loginUserName);

            if (app.loginFlag == true)
            {
                pwdEdit.setText(app.loginUserPwd);

                loginState = 1;

                showWaitAnimation();

                app.session.UserLogin(app.loginUserName, app.loginUserPwd);

                // The button is disabled once the request is sent; a login callback or
                // showConnectTimeout enables it again.
                loginButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (waiting)
            {
                closeWaitAnimation();
            }

            // Back logs out, closes the session and exits the whole app instead of going to an
            // earlier screen.
            app.session.UserLogout();
            app.session.CloseSession();

            app.exitApp();
        }
        // Other keys, such as volume, go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Registering here rather than in onCreate makes this activity the login callback again
        // each time it returns to the foreground.
        app.session.SetLoginCallback(this);
    }

    @Override
    public void updateConnectLostStatus(boolean isSuccess)
    {
        // Only a false value is reported; true is ignored.
        if (isSuccess == false)
        {
            showMessageBoxExit(getResources().getString(R.string.notice_wifi_network));
        }

        return;
    }

    @Override
    public void updateGetPwdStatus(int type)
    {
        closeWaitAnimation();
        // 1 means the password was sent; any other value is shown as a failure.
        if (type == 1)
        {
            showExitDialog(getString(R.string.notice_pwd_send_success));
        }
        else
        {
            showExitDialog(getString(R.string.notice_pwd_send_fail));
        }
        return;
    }

    @Override
    public void updateLoginStatus(int type)
    {
        // Code 1 is success. The credentials are read back from the fields and saved with
        // loginFlag set, so the next start logs in automatically.
        if (type == 1)
        {
            closeWaitAnimation();

            Log.v("LoginActivity/grape_smart","M_SUCCESS  RC = 1");

            app.loginUserName = userEdit.getText().toString();
            app.loginUserPwd  = pwdEdit.getText().toString();
            app.loginFlag = true;
            app.saveConfig();

            openDeviceList();
        }
        else if(type == Session.EXPIRED)
        {
            // The session is closed and reopened on GlobalApp.serverUrl before the retry task is
            // posted. The button ends up disabled and the wait animation shown again for the
            // retried login.
            Log.v("LoginActivity/grape_smart","Log continue!  (RC == -104)");
            closeWaitAnimation();
            loginButton.setEnabled(true);
            app.session.UserLogout();
            app.session.CloseSession();

            app.session.OpenSession(GlobalApp.serverUrl);
            loginButton.setEnabled(false);
            showWaitAnimation();
            loginRetryHandler.post(loginRetryTask);
        }
        else
        {
            // Any other code is a failed login: the password field is cleared and the button
            // enabled so the user can type it again.
            closeWaitAnimation();
            Log.v("LoginActivity/grape_smart","M_SUCCESS  login fail");
            loginButton.setEnabled(true);
            showExitDialog(getString(R.string.notice_login_error_str));
            pwdEdit.setText("");
            loginButton.setEnabled(true);
        }
    }


    /**
     * Both the handler and the task are built with this activity; updateLoginStatus posts the task
     * after an expired session.
     */
    Handler loginRetryHandler = new ReloginHandler(this);
    Runnable loginRetryTask = new ReloginRunnable(this);
}
