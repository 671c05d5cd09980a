// A stand-in for Aliyun mobile push (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/** A vendor channel: there is no vendor service here, so registering only records it. */
public final class HuaWeiRegister {
    private static volatile boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
