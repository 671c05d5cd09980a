/*
 * Logs the permissions about to be requested, then runs the request at once on the same thread. It
 * does not block, change or cancel the request.
 */
package com.drabelia.mkbase.permission

import android.app.Activity
import com.drabelia.mkbase.utils.LogUtils
import com.hjq.permissions.OnPermissionInterceptor

/**
 * 向系统申请权限前记录一条日志，然后继续申请。
 */
class PermissionInterceptor : OnPermissionInterceptor {
    override fun launchPermissionRequest(activity: Activity, permissions: List<String>, request: Runnable) {
        LogUtils.info("PermissionInterceptor", "申请权限", permissions)
        request.run()
    }
}
