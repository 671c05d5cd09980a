// A stand-in for Aliyun mobile push (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The push channel of this install. Nothing remote is reached: register gives the install a
 * device id (kept across starts) and reports success; bindAccount records the account.
 */
public final class CloudPushService {
    private static final String PREFS = "cloud_push_service";
    private final Handler main = new Handler(Looper.getMainLooper());
    private SharedPreferences prefs;
    private String deviceId;
    private String account;
    private int logLevel;

    /** Reads this install's device id and account. */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        deviceId = prefs.getString("deviceId", null);
        account = prefs.getString("account", null);
    }

    public void register(Context context, CommonCallback callback) {
        if (prefs == null) init(context);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        if (callback != null) main.post(() -> callback.onSuccess("success"));
    }

    /** Null until register has run. */
    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        if (prefs != null) prefs.edit().putString("account", account).apply();
        if (callback != null) main.post(() -> callback.onSuccess(account));
    }

    public String getBoundAccount() {
        return account;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
