/*
 * Lets any Context start a permission request by handing its callbacks, permissions and notice
 * text unchanged to PermissionHelper.requestWithContext; noticeMsg must be passed by name.
 */
package com.drabelia.mkbase.permission

import android.content.Context

/**
 * Context的扩展函数，快捷调用PermissionHelper
 */
fun Context.requestPermissions(
    onGranted: (() -> Unit)? = null,
    onDenied: ((Int) -> Unit)? = null,
    vararg permissions: String,
    noticeMsg: String? = ""
) {
    PermissionHelper.requestWithContext(this, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
}
