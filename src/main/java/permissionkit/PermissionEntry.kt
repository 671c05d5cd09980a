/*
 * Entry point for permission work. withContext and withActivity start a PermissionOption.
 * hasAlwaysDeniedPermission tells whether any permission is refused with no rationale to show.
 * activityOf digs the Activity out of wrapped contexts for the checks that need one.
 */
package permissionkit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.drabelia.mkbase.utils.AppContext
import permissionoption.PermissionOption

/**
 * 运行时权限申请的入口。
 */
object PermissionEntry {

    /**
     * A null context falls back to the application context, so no Activity is reachable from it.
     */
    @JvmStatic
    fun withContext(context: Context?): PermissionOption = PermissionOption(context ?: AppContext.getApp())

    @JvmStatic
    fun withActivity(activity: Activity?): PermissionOption = PermissionOption(activity ?: AppContext.getApp())

    /** 有被拒绝且不再询问（系统不再弹出申请）的权限。 */
    @JvmStatic
    fun hasAlwaysDeniedPermission(context: Context, vararg permissions: String): Boolean {
        // Rationale checks need an Activity; with none reachable, the answer is false.
        val activity = activityOf(context) ?: return false
        return permissions.any {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
    }

    /**
     * Unwraps each ContextWrapper layer until it finds an Activity. Returns null when the chain
     * ends without one, for example for the application context.
     */
    internal fun activityOf(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
