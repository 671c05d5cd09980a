/*
 * Receives the launcher's user-init result broadcast and forwards it to a single LoginListener.
 * Callers register the receiver with createIntentFilter and call setListener before that broadcast
 * can arrive.
 */
package com.brasavia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class LoginReceiver extends BroadcastReceiver {
    public interface LoginListener{
        void onInitOk();
        void onInitFail();
    }

    private LoginListener listener;
    /**
     * Public and non-final, so reassigning it changes the action that both the filter and
     * onReceive match.
     */
    public static String initUserOkAction = "com.android.launcher3.mdm.INIT_USER_OK";

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(initUserOkAction);
        return filter;
    }

    public void setListener(LoginListener l){
        this.listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), initUserOkAction)) {
            // A missing isOK extra counts as failure.
            boolean isOk = intent.getBooleanExtra("isOK", false);
            if(isOk){
                // The listener is called without a null check, so setListener must run before a
                // matching broadcast is delivered.
                listener.onInitOk();
            } else {
                listener.onInitFail();
            }
        }
    }
}
