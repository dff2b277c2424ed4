/*
 * Click handler that checks a password change before sending it to the session. The old password
 * must equal the stored login password, and the new password must match its confirmation.
 */
package com.telsarel.smarthomewater;

import android.util.Log;
import android.view.View;

class PasswordSaveClickListener implements View.OnClickListener {
    final PwdSetupActivity activity;

    PasswordSaveClickListener(PwdSetupActivity pwdsetupactivity) {
        activity = pwdsetupactivity;
    }

    public void onClick(View v) {
        Log.v("smart home pwd set", "password set!");
        // The whole click is ignored while waiting.
        if (!activity.waiting) {
            String old_pass = activity.oldPwdEdit.getText().toString();
            String new_pass = activity.newPwdEdit.getText().toString();
            // The comparison is exact and untrimmed, so a stray space makes it fail and shows the
            // confirm-old notice.
            if (!activity.oldPwdEdit.getText().toString().equals(BaseActivity.app.loginUserPwd)) {
                activity.showExitDialog(activity.getString(R.string.notice_pwd_confirm_old));
                return;
            }
            if (!activity.newPwdEdit.getText().toString().equals(activity.confirmPwdEdit.getText().toString())) {
                activity.showExitDialog(activity.getString(R.string.notice_pwd_confirm_new));
                return;
            }
            // The wait animation starts before ChangePassword is sent. Its result is not checked
            // here, and old_pass and new_pass are sent as typed.
            activity.showWaitAnimation();
            Log.v("smart home pwd set", "save password");
            BaseActivity.app.session.ChangePassword(old_pass, new_pass);
        }
    }
}
