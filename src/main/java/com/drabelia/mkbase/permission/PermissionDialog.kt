/*
 * Shows one permission-request dialog at a time. show() calls n() on the previously stored dialog
 * and then builds a new one through showCommon. The message comes from the app name and names
 * joined by PermissionUtils, or from fixed text chosen by the first permission. The latest dialog
 * is kept as a WeakReference that a showCommon callback clears while it is still current.
 */
package com.drabelia.mkbase.permission

import android.Manifest
import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.AppUtils
import app.dialog.showCommon
import java.lang.ref.WeakReference

object PermissionDialog {

    @JvmStatic
    val instance get() = this

    /**
     * This stays null until the first show(). The callback resets it, and get() returns null after
     * collection.
     */
    private var currentDialog: WeakReference<BasePopupView>? = null

    private fun buildDialog(
        context: Context,
        permissions: List<String>,
        okClick: () -> Unit,
        noClick: () -> Unit
    ): BasePopupView {
        // This is the fallback text used when the first permission is not one of the five cases
        // below.
        var msg = "请授予" + AppUtils.getAppName() + PermissionUtils.joinPermissionNames(
            context,
            permissions
        ) + "权限"

        // An empty permissions list throws here. READ_ and WRITE_EXTERNAL_STORAGE both produce the
        // same storage text.
        when (permissions[0]) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                msg = String.format("允许使用存储权限，\n开启后可完整体验%s。", AppUtils.getAppName())
            }

            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                msg = "允许获取位置权限，\n开启后连接同屏更方便。"
            }

            Manifest.permission.CAMERA -> {
                msg = "允许打开相机权限，\n开启后才可进行拍照。"
            }

            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                msg = String.format("允许使用存储权限，\n开启后可完整体验%s。", AppUtils.getAppName())
            }

            Manifest.permission.RECORD_AUDIO -> {
                msg = "允许打开麦克风权限，\n开启后录制才有声音。"
            }
        }
        var shownRef: WeakReference<BasePopupView>? = null
        return context.showCommon(
            null,
            msg,
            "去授权",
            null,
            false,
            false,
            {
                // Cleared here, if still the current one, so the next show() does not call n() on a stale dialog.
                if (currentDialog === shownRef) currentDialog = null
            },
            noClick,
            okClick
        ).apply {
            // The reference is assigned after showCommon returns, so the identity check in the
            // callback matches only this dialog's reference.
            shownRef = WeakReference(this)
            currentDialog = shownRef
        }
    }

    fun show(
        context: Context,
        permissions: List<String>,
        okClick: () -> Unit,
        noClick: () -> Unit
    ) {
        // Any Throwable from n() is logged and swallowed so that buildDialog always runs.
        try {
            currentDialog?.get()?.n()
        } catch (e: Throwable) {
            android.util.Log.w("PermissionDialog", e)
        }
        buildDialog(context, permissions, okClick, noClick)
    }
}
