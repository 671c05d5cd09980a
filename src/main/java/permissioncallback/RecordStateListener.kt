/*
 * Permission result callback that restates both OnPermissionCallback methods as abstract, so each
 * implementer handles both grant and denial.
 */
package permissioncallback

import com.hjq.permissions.OnPermissionCallback

/**
 * 权限申请结果：已授予的（allGranted 为全部授予），被拒绝的（doNotAskAgain 为不再询问）。
 */
interface RecordStateListener : OnPermissionCallback {
    override fun onPermissionGranted(permissions: MutableList<String>, allGranted: Boolean)

    override fun onPermissionDenied(permissions: MutableList<String>, doNotAskAgain: Boolean)
}
