/*
 * Fluent permission request. runtime() gives a Runtime that collects permissions and callbacks.
 * Its start() checks which are missing, may show a rationale first, then asks XXPermissions, whose
 * results reach onGranted or onDenied. setting() instead opens this app's system details page.
 */
package permissionoption

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.hjq.permissions.XXPermissions
import permissioncallback.RecordStateListener
import permissionkit.PermissionEntry
import permissionkit.PermissionRationale
import permissionkit.RationaleExecutor

/**
 * 一次权限操作：runtime() 申请运行时权限，runtime().setting() 打开本应用的系统设置页。
 */
class PermissionOption(private val context: Context) {

    /**
     * Each call starts a fresh Runtime with an empty permission list.
     */
    fun runtime(): Runtime = Runtime(context)

    class Runtime internal constructor(private val context: Context) {
        private val permissions = ArrayList<String>()
        private var rationale: PermissionRationale<List<String>>? = null
        private var granted: ((MutableList<String>) -> Unit)? = null
        private var denied: ((MutableList<String>) -> Unit)? = null

        // Appends to the list, so repeated calls add up and duplicates are kept.
        fun permission(vararg permissions: String): Runtime = apply { this.permissions.addAll(permissions) }

        fun rationale(rationale: PermissionRationale<List<String>>): Runtime = apply { this.rationale = rationale }

        fun onGranted(action: (MutableList<String>) -> Unit): Runtime = apply { granted = action }

        fun onDenied(action: (MutableList<String>) -> Unit): Runtime = apply { denied = action }

        // The Setting page ignores the permissions collected here.
        fun setting(): Setting = Setting(context)

        /** 已全部授予时直接回调；需要说明时先显示说明，再向系统申请。 */
        fun start() {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            // When nothing is missing, no system request is made and granted receives a copy of
            // the full list.
            if (missing.isEmpty()) {
                granted?.invoke(ArrayList(permissions))
                return
            }
            val activity: Activity? = PermissionEntry.activityOf(context)
            // A rationale is shown only with a reachable Activity and a rationale set, and only if
            // the system wants an explanation for at least one missing permission.
            val needExplain = activity != null && missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            val r = rationale
            if (needExplain && r != null) {
                r.showRationale(context, missing, object : RationaleExecutor {
                    override fun execute() = request()
                    override fun cancel() {
                        // Cancelling reports only the missing permissions as denied.
                        denied?.invoke(ArrayList(missing))
                    }
                })
            } else {
                request()
            }
        }

        private fun request() {
            // Asks for the whole collected list, not just the missing permissions.
            XXPermissions.with(context)
                .permission(permissions.toTypedArray())
                .h(object : RecordStateListener {
                    override fun onPermissionGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // granted is called only when every permission was granted, so a partial
                        // grant never reaches it.
                        if (allGranted) granted?.invoke(permissions)
                    }

                    override fun onPermissionDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // Called with the permissions the library reports as refused.
                        denied?.invoke(permissions)
                    }
                })
        }
    }

    class Setting internal constructor(private val context: Context) {
        /** 打开本应用的系统设置页；context 是 Activity 时以 requestCode 等待返回。 */
        fun start(requestCode: Int) {
            // Opens the details page for this package.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            val activity = PermissionEntry.activityOf(context)
            // Inside an Activity the page is opened for a result with requestCode. Otherwise it
            // starts in a new task and no result comes back.
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
