// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

import android.content.Context;

/** AgentWebConfig under its short name: a = clearDiskCache. */
public final class c_2 {
    private c_2() {
    }

    public static void a(Context context) {
        AgentWebConfig.clearDiskCache(context);
    }
}
