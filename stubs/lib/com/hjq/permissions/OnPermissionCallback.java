// A stand-in for XXPermissions (com.hjq.permissions), which no registry here serves.
package com.hjq.permissions;

import java.util.List;

/** The result of a request: the granted ones (all = every one asked), then the denied ones (never = do not ask again). */
public interface OnPermissionCallback {
    void onPermissionGranted(List<String> permissions, boolean allGranted);

    void onPermissionDenied(List<String> permissions, boolean doNotAskAgain);
}
