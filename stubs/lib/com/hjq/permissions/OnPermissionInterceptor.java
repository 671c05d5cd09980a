// A stand-in for XXPermissions (com.hjq.permissions), which no registry here serves.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/** Runs before the system is asked, e.g. to explain why; request.run() goes on with the request. */
public interface OnPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        request.run();
    }
}
