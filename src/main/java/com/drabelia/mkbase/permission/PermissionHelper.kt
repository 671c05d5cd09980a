/*
 * Routes permission requests through two libraries and reports results as callbacks: onGranted
 * takes no arguments and onDenied takes an Int code. Context and Activity entry points go through
 * runtime into a PermissionEntry option chain, while requestXXP and its aliases build an
 * XXPermissions chain. Both paths share one gate: if the permissions are not all granted and
 * noticeMsg is non-empty, a confirm dialog on the top activity comes first. onDenied gets 1 for a
 * plain denial, a missing top activity or a cancelled notice, 2 once the settings route is taken,
 * and 3 for a permanent denial or a refused settings dialog.
 */
package com.drabelia.mkbase.permission

import android.app.Activity
import android.content.Context
import com.hjq.permissions.XXPermissions
import com.drabelia.mkbase.utils.ActivityUtils
import app.dialog.showCommon
import permissioncallback.RecordStateListener
import permissionkit.PermissionEntry
import permissionoption.PermissionOption
import permissiontext.PermissionNames

object PermissionHelper {
    
    /**
     * 权限结果监听器
     */
    private class PermissionResultListener(
        private val onGranted: (() -> Unit)?,
        private val onDenied: ((Int) -> Unit)?
    ) : RecordStateListener {
        /**
         * Denials without doNotAskAgain produce no callback, so callers using this listener only
         * hear about denials that can no longer be asked again, always as code 3.
         */
        override fun onPermissionDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            if(doNotAskAgain){
                onDenied?.invoke(3)
            }
        }

        /**
         * onGranted fires only when allGranted is true; a partial grant gives the caller no
         * callback at all.
         */
        override fun onPermissionGranted(permissions: MutableList<String>, allGranted: Boolean) {
            if(allGranted){
                onGranted?.invoke()
            }
        }
    }
    
    /**
     * 根据Context获取PermissionOption并请求权限
     *
     * @param context 上下文
     * @param onGranted 权限通过回调
     * @param onDenied 权限拒绝回调
     * @param permissions 需要请求的权限数组
     */
    @JvmStatic
    fun requestWithContext(
        context: Context?,
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String,
        noticeMsg: String?,
    ) {
        // The context only picks the option; the granted check and notice dialog in runtime use
        // the top activity instead.
        val permissionOption = PermissionEntry.withContext(context)
        runtime(permissionOption, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
    }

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
        vararg permissions: String,
        noticeMsg: String?,
    ) {
        // Same flow as requestWithContext, but the option is bound to the given Activity.
        val permissionOption = PermissionEntry.withActivity(activity)
        runtime(permissionOption, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
    }
    
    /**
     * 实际执行权限请求
     */
    private fun requestPermissions(
        option: PermissionOption,
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String,
        noticeMsg: String?,
    ) {
        // onGranted ignores the granted list; on denial, the top activity is needed both for the
        // always-denied check and for hosting the dialog.
        option.runtime()
            .permission(*permissions) // 需要获取的权限
            .onGranted { data -> onGranted?.invoke()  }
            .onDenied { data ->
                val activity  = try {
                    // checkNotNull throws IllegalStateException when no activity is on top; the
                    // catch turns that into code 1 and leaves the lambda.
                    checkNotNull(ActivityUtils.topActivity())
                }catch (e: Exception){
                    onDenied?.invoke(1)
                    return@onDenied
                }
                // Example: a request that is denied and can no longer be asked leads to the
                // dialog, which later reports 2 or 3; a denial that can still be asked again
                // reports 1 right away.
                if (PermissionEntry.hasAlwaysDeniedPermission(activity, *permissions)) {
                    showDialog(activity, data, onDenied, noticeMsg)
                } else {
                    onDenied?.invoke(1)
                }
            }
            .start()
    }

    /**
     * 请求权限，带二次确认
     *
     * @param activity Activity实例
     * @param onGranted 权限通过回调
     * @param onDenied 权限拒绝回调
     * @param permissions 需要请求的权限数组
     * @param noticeMsg 请求前提示信息,如果为空则不提示,点击后跳转到权限请求页面
     */
    @JvmStatic
    fun requestXXP(
        activity: Activity? = ActivityUtils.topActivity(),
        addInterceptor: Boolean = true,
        onGranted: (() -> Unit)? = null,
        onDenied: ((Int) -> Unit)? = null,
        vararg permissions: String,
        noticeMsg: String? = "",
    ) {
        // Example: permissions already granted leads straight to requestWithRationale. Not granted
        // with noticeMsg "" also goes straight there. Not granted with a non-empty message shows
        // the dialog first, where cancel reports 1 and confirm starts the request.
        if (XXPermissions.isGranted(ActivityUtils.topActivity(), *permissions)) {
            requestWithRationale(activity, addInterceptor, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
        }else{
            //noticeMsg为空，直接申请授权
            if(noticeMsg.isNullOrEmpty()){
                requestWithRationale(activity, addInterceptor, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
            }else{
                // dismissAction is empty, so closing the dialog without using either button leaves
                // the caller with no callback.
                ActivityUtils.topActivity()!!.showCommon(content = noticeMsg, confirmText = "去授权",
                    dismissAction = {},
                    cancelAction = {
                        onDenied?.invoke(1)
                    },

                    confirmAction = {
                        requestWithRationale(activity, addInterceptor, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
                    })
            }

        }
    }

    /** 同 [requestXXP]：先提示（noticeMsg 不为空时），再申请。 */
    @JvmStatic
    fun requestWithNotice(
        activity: Activity? = ActivityUtils.topActivity(),
        addInterceptor: Boolean = true,
        onGranted: (() -> Unit)? = null,
        onDenied: ((Int) -> Unit)? = null,
        vararg permissions: String,
        noticeMsg: String? = "",
    ) = requestXXP(activity, addInterceptor, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)

    /** 同 [requestXXP]。 */
    @JvmStatic
    fun request(
        activity: Activity? = ActivityUtils.topActivity(),
        addInterceptor: Boolean = true,
        onGranted: (() -> Unit)? = null,
        onDenied: ((Int) -> Unit)? = null,
        vararg permissions: String,
        noticeMsg: String? = "",
    ) = requestXXP(activity, addInterceptor, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)

    /**
     * 通过XXPermissions请求权限
     *
     * @param activity Activity实例
     * @param onGranted 权限通过回调
     * @param onDenied 权限拒绝回调
     * @param permissions 需要请求的权限数组
     */
    private fun requestWithRationale(activity: Activity?,
                                     addInterceptor: Boolean,
                                     onGranted: (() -> Unit)?,
                                     onDenied: ((Int) -> Unit)?,
                                     vararg permissions: String,
                                     noticeMsg: String?) {
        // The request is bound to the activity argument, which defaults to the top activity at
        // call time. With addInterceptor false, null is passed in place of PermissionInterceptor.
        XXPermissions.with(activity)
            .permission(permissions)
            .j()
            // 设置自定义的权限拦截器
            .c(if(addInterceptor) PermissionInterceptor() else null)
            // 设置权限申请结果回调监听
            .h(PermissionResultListener(onGranted, onDenied))
    }
    
    /**
     * 带检查的权限请求
     */
    private fun runtime(
        option: PermissionOption,
        onGranted: (() -> Unit)?,
        onDenied: ((Int) -> Unit)?,
        vararg permissions: String,
        noticeMsg: String?,
    ) {
        // Same gate as requestXXP, but it ends in requestPermissions on the prepared option
        // instead of the XXPermissions chain.
        if (XXPermissions.isGranted(ActivityUtils.topActivity(), *permissions)) {
            requestPermissions(option, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
        }else{
            //noticeMsg为空，直接申请授权
            if(noticeMsg.isNullOrEmpty()){
                requestPermissions(option, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
            }else{
                ActivityUtils.topActivity()!!.showCommon(content = noticeMsg, confirmText = "去授权",
                    dismissAction = {},
                    cancelAction = {
                        onDenied?.invoke(1)
                    },
                    confirmAction = {
                        requestPermissions(option, onGranted, onDenied, *permissions, noticeMsg = noticeMsg)
                    })
            }
        }
    }
    
    /**
     * 显示权限提示弹窗
     *
     * @param context 上下文
     * @param list 权限列表
     * @param onDenied 手动拒绝回调
     * @param noticeMsg 权限提示内容
     */
    private fun showDialog(
        context: Context,
        list: MutableList<String>,
        onDenied: ((Int) -> Unit)?,
        noticeMsg: String?,
    ) {
        // The first callback calls setting().start(1) on a fresh option for the same context, then
        // reports 2 right after start returns, not when the user comes back. The second callback
        // reports 3.
        NewPermissionDialog.instance.show(context,list, {PermissionEntry.withContext(context).runtime().setting().start(1)
        onDenied?.invoke(2)}, {
            onDenied?.invoke(3)
        }, noticeMsg)
    }
    
    /**
     * 获取权限名称列表
     */
    fun joinPermissionNames(context: Context?, list: List<String>?): String {
        // Names are appended with no separator, so the names "A" and "B" give "AB".
        val permissionNames = PermissionNames.transformText(context, list)
        val builder = StringBuilder()
        for (permissionName in permissionNames) {
            builder.append(permissionName)
        }
        return builder.toString()
    }
}
