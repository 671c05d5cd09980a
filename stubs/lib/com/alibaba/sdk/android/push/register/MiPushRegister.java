// A stand-in for Aliyun mobile push (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/** A vendor channel: there is no vendor service here, so registering only records it. */
public final class MiPushRegister {
    private static volatile boolean registered;

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
