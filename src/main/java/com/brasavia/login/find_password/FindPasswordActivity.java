/*
 * Hosts the password-recovery flow by loading FindPasswordFragment into fragment_content, and
 * returns the phone number and new password to the caller as an OK result. The start method
 * launches it for a result under request code 4387.
 */
package com.brasavia.login.find_password;

import android.app.Activity;
import android.content.Intent;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginIds;
import com.drabelia.mkbase.base.BaseActivity;

/**
 * 找回密码界面
 */
public class FindPasswordActivity extends BaseActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        // The caller's onActivityResult receives the outcome under request code 4387.
        activity.startActivityForResult(intent, 4387);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_forget_password;
    }

    @Override
    protected void initViews() {
        // Skips loading when the fragment already exists, for example after the activity is
        // recreated, so it is not added twice.
        if (findFragment(FindPasswordFragment.class) == null) {
            loadRootFragment(LoginIds.fragment_content, FindPasswordFragment.newInstance());
        }
    }

    /**
     * Called by EditPasswordFragment after a successful reset. The result carries the PHONE_NAME
     * and PASSWORD extras, and the activity then finishes.
     */
    public void setResultAndFinish(String userName, String password) {
        Intent intent = new Intent();
        intent.putExtra("PHONE_NAME", userName);
        intent.putExtra("PASSWORD", password);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
