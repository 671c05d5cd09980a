/*
 * Offers a second set of permission entry points that, unlike PermissionHelper, take no notice
 * text and show no pre-request dialog. Activity-based calls build a PermissionEntry option and run
 * it with RuntimeRationale, so the library can show PermissionDialog before asking; a permanent
 * denial then opens PermissionDialog again with a settings route. The Context-based calls build an
 * XXPermissions chain whose listener reports only full grants and only denials marked
 * doNotAskAgain. Denial codes match PermissionHelper: 1 for a plain denial, 2 once the settings
 * route is taken, 3 for a permanent denial or refusal.
 */
package com.drabelia.mkbase.permission

import android.app.Activity
import android.content.Context
import com.hjq.permissions.XXPermissions
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.LogUtils
import permissioncallback.RecordStateListener
import permissionkit.PermissionEntry
import permissionoption.PermissionOption
import permissiontext.PermissionNames

object PermissionUtils {
    
    /**
     * 根据Activity获取PermissionOption并请求权限
     *
     * @param activity Activity实例
     * @param onGranted 权限通过回调
     * @param onDenied 权限拒绝回调
     * @param permissions 需要请求的权限数组
     */
    @JvmStatic
    fun requestWithActivity(
        activity: Activity?,
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String
    ) {
        val permissionOption = PermissionEntry.withActivity(activity)
        requestWithRationale(permissionOption, onGranted, onDenied, *permissions)
    }
    
    /**
     * 使用顶部Activity快速请求权限
     *
     * @param onGranted 权限通过回调
     * @param onDenied 权限拒绝回调
     * @param permissions 需要请求的权限数组
     */
    @JvmStatic
    fun requestWithTopActivity(
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String
    ) {
        // With no top activity the request is dropped after logging; neither callback runs, so a
        // caller waiting on a result gets nothing.
        val context = ActivityUtils.topActivity()
        if (context == null) {
            LogUtils.e("PermissionUtils", "无法获取顶部activity")
            return
        }
        requestWithActivity(context, onGranted, onDenied, *permissions)
    }
    
    /**
     * 快速请求权限（通用方法）
     *
     * @param context 上下文,默认使用顶部Activity
     * @param addInterceptor 是否添加权限拦截器,默认true
     * @param onGranted 权限通过回调,默认null
     * @param onDenied 权限拒绝回调,默认null
     * @param permissions 需要请求的权限数组
     */
    @JvmStatic
    fun requestWithInterceptor(
        context: Context? = ActivityUtils.topActivity(),
        addInterceptor: Boolean = true,
        onGranted: (() -> Unit)? = null,
        onDenied: ((Int) -> Unit)? = null,
        vararg permissions: String
    ) {
        // The listener copies PermissionHelper's result rules inline: a grant counts only when all
        // permissions are granted, and a denial only when doNotAskAgain is set, reported as code
        // 3.
        XXPermissions.with(context)
            .permission(permissions)
            .j()
            // 设置自定义的权限拦截器
            .c(if(addInterceptor) PermissionInterceptor() else null)
            // 设置权限申请结果回调监听
            .h(object : RecordStateListener {
                override fun onPermissionGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if(allGranted){
                        onGranted?.invoke()
                    }
                }

                override fun onPermissionDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if(doNotAskAgain){
                        onDenied?.invoke(3)
                    }
                }
            })
    }
    
    /** 同 [requestWithInterceptor]。 */
    @JvmStatic
    fun request(
        context: Context? = ActivityUtils.topActivity(),
        addInterceptor: Boolean = true,
        onGranted: (() -> Unit)? = null,
        onDenied: ((Int) -> Unit)? = null,
        vararg permissions: String
    ) = requestWithInterceptor(context, addInterceptor, onGranted, onDenied, *permissions)

    /** 同 [requestWithInterceptor]。 */
    @JvmStatic
    fun requestPermissions(
        context: Context? = ActivityUtils.topActivity(),
        addInterceptor: Boolean = true,
        onGranted: (() -> Unit)? = null,
        onDenied: ((Int) -> Unit)? = null,
        vararg permissions: String
    ) = requestWithInterceptor(context, addInterceptor, onGranted, onDenied, *permissions)

    /**
     * Same chain as requestWithInterceptor, except that j() is not called and the target must be
     * an Activity.
     */
    @JvmStatic
    fun requestWithoutRationale(
        context: Activity?,
        addInterceptor: Boolean,
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String
    ) {
        XXPermissions.with(context)
            .permission(permissions)
            // 设置自定义的权限拦截器
            .c(if(addInterceptor) PermissionInterceptor() else null)
            // 设置权限申请结果回调监听
            .h(object : RecordStateListener {
                override fun onPermissionGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if(allGranted){
                        onGranted?.invoke()
                    }
                }

                override fun onPermissionDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if(doNotAskAgain){
                        onDenied?.invoke(3)
                    }
                }
            })
    }
    
    /**
     * Option path used by requestWithActivity. Unlike PermissionHelper.requestPermissions it
     * installs RuntimeRationale, and its denial dialog gets no notice text.
     */
    private fun requestWithRationale(
        option: PermissionOption,
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String
    ) {
        option.runtime()
            .permission(*permissions) // 需要获取的权限
            .rationale(RuntimeRationale())
            .onGranted { data -> onGranted?.invoke() }
            .onDenied { data ->
                val context = try {
                    // A missing top activity reports code 1 instead of letting the exception
                    // escape the callback.
                    checkNotNull(ActivityUtils.topActivity())
                }catch (e: Exception){
                    onDenied?.invoke(1)
                    return@onDenied
                }
                // Only a permission that can no longer be asked leads to the dialog, which later
                // reports 2 or 3; other denials report 1 immediately.
                if (PermissionEntry.hasAlwaysDeniedPermission(context, *permissions)) {
                    showDialog(context, data, onDenied)
                } else {
                    onDenied?.invoke(1)
                }
            }
            .start()
    }
    
    private fun showDialog(
        context: Context,
        list: MutableList<String>,
        onDenied: ((Int) -> Unit)?
    ) {
        // Same two callbacks as PermissionHelper.showDialog, but shown through PermissionDialog: 2
        // right after setting().start(1) returns, and 3 from the second callback.
        PermissionDialog.instance.show(context,list, {PermissionEntry.withContext(context).runtime().setting().start(1)
        onDenied?.invoke(2)}, {
            onDenied?.invoke(3)
        })
    }
    
    /**
     * 获取权限名称列表
     */
    fun joinPermissionNames(context: Context?, list: List<String>?): String {
        // Concatenates the names with no separator, the same way as
        // PermissionHelper.joinPermissionNames.
        val permissionNames = PermissionNames.transformText(context, list)
        val builder = StringBuilder()
        for (permissionName in permissionNames) {
            builder.append(permissionName)
        }
        return builder.toString()
    }
}
