/*
 * Password change screen that pre-fills the logged-in user name, checks the form locally and sends
 * the old and new password to the shared session. onCreate registers this activity as the
 * session's password-setup and connection-lost callback. UpdatePwdSetupStatus then closes the wait
 * animation started on save and shows the result. The back button and the Back key both return to
 * the user setup screen and finish this one.
 */
package com.telsarel.smarthomewater;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.telsarel.smarthomewater.session.IConnectLostCallback;
import com.telsarel.smarthomewater.session.IPwdSetupCallback;

public class PwdSetupActivity extends BaseActivity implements IConnectLostCallback, IPwdSetupCallback
{
    EditText usernameEdit  = null;
    EditText oldPwdEdit    = null;
    EditText newPwdEdit    = null;
    EditText confirmPwdEdit = null;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.setClass(PwdSetupActivity.this, UserSetupActivity.class);
            startActivity(intent);
            PwdSetupActivity.this.finish();
        }
    };
    @Override
    public void UpdatePwdSetupStatus(int type)
    {

        closeWaitAnimation();

        // 1 is success; any other code is reported as failure.
        if(type ==1)
        {
            Log.v("smart home pwd set", "M_Sucess message tmp = 1");
            showExitDialog(getString(R.string.notice_pwd_change_success));
        }
        else
        {
            Log.v("smart home pwd set", "M_Sucess change password fail!");
            showExitDialog(getString(R.string.notice_pwd_change_fail));
        }
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String name = usernameEdit.getText().toString();
            String oldPwd = oldPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String confirmPwd = confirmPwdEdit.getText().toString();

            // The checks run in order and stop at the first problem, so only one dialog appears:
            // name, old password, new password, confirmation, then the match.
            if ((name == null) || (name.trim().length() <= 0))
            {
                showExitDialog(getString(R.string.notice_name_empty_str));
                return;
            }

            if ((oldPwd == null) || (oldPwd.trim().length() <= 0))
            {
                showExitDialog(getResources().getString(R.string.notice_oldpwd_empty_str));
                return;
            }

            if ((newPwd == null) || (newPwd.trim().length() <= 0))
            {
                showExitDialog(getResources().getString(R.string.notice_password_empty_str));
                return;
            }

            if ((confirmPwd == null) || (confirmPwd.trim().length() <= 0))
            {
                showExitDialog(getResources().getString(R.string.notice_confirm_empty_str));
                return;
            }

            // The match compares untrimmed text, so a trailing space in only one field fails it,
            // though the empty checks above ignore spaces.
            if (newPwd.equals(confirmPwd) == false)
            {
                showExitDialog(getResources().getString(R.string.notice_pwd_not_match));
                return;
            }

            showWaitAnimation();
            // The name is checked but not sent; the session receives only the two passwords, and
            // the reply comes through UpdatePwdSetupStatus.
            app.session.ChangePassword(oldPwd, newPwd);
            return;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.passwordset);

        initViews();

        titleView.setText(getString(R.string.pwdset_title));

        app.addActivity(this);

        rightButton.setVisibility(View.VISIBLE);

        leftButton.setText(getString(R.string.pwdset_back));
        leftButton.setOnClickListener(backClickListener);

        rightButton.setText(getString(R.string.pwdset_save));
        rightButton.setOnClickListener(saveClickListener);

        usernameEdit      = findViewById(R.id.username_edit);
        // Pre-filled from the stored login name, which LoginActivity saves after a successful
        // login.
        usernameEdit.setText(app.loginUserName);

        oldPwdEdit = findViewById(R.id.oldpassword_edit);
        newPwdEdit = findViewById(R.id.newpassword_edit);
        confirmPwdEdit = findViewById(R.id.newpassword2_edit);

        // Unlike the login screen, the callbacks are set once here and not again in onResume.
        app.session.SetPwdSetupCallback(this);
        app.session.SetConnectLostCallback(this);

        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.v("onKeyDown", "activity +++++++++++++");

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (waiting)
            {
                // The wait animation is closed before switching screens so it is not left showing.
                closeWaitAnimation();
            }

            Intent intent=new Intent();
            intent.setClass(this, UserSetupActivity.class);
            startActivity(intent);
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateConnectLostStatus(boolean isSuccess)
    {
        // A false value shows a message box; true is ignored.
        if (isSuccess == false)
        {
            showMessageBoxExit(getResources().getString(R.string.notice_wifi_network));
        }

        return;
    }
}
