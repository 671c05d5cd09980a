/*
 * Hook for explaining permissions before they are requested. The executor continues or abandons
 * the request.
 */
package permissionkit

import android.content.Context

/**
 * 申请前向用户说明为什么需要这些权限；用户同意时 executor.execute() 继续申请，否则 executor.cancel()。
 */
interface PermissionRationale<T> {
    fun showRationale(context: Context, permissions: T, executor: RationaleExecutor)
}

/**
 * Continues or stops the pending request.
 */
interface RationaleExecutor {
    fun execute()
    fun cancel()
}
