/*
 * Answers a library rationale request by showing the shared PermissionDialog, whose first callback
 * continues through executor.execute() and whose second cancels.
 */
package com.drabelia.mkbase.permission

import android.content.Context
import permissionkit.PermissionRationale
import permissionkit.RationaleExecutor

class RuntimeRationale : PermissionRationale<List<String>> {
    
    /**
     * 显示权限请求页的提示弹窗
     */
    override fun showRationale(context: Context, permissions: List<String>, executor: RationaleExecutor) {
        PermissionDialog.instance.show(context,permissions, {executor.execute()}, {executor.cancel()})
    }
}
