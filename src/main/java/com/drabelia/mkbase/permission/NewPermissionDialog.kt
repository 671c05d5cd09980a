/*
 * Shows one permission-request dialog at a time. show() first calls n() on the dialog kept from
 * the previous call, then buildDialog() picks a message and opens a new dialog through showCommon.
 * A caller's msg overrides the built-in text. The current dialog is held only through a
 * WeakReference, which buildDialog sets after showing and a callback passed to showCommon clears.
 */
package com.drabelia.mkbase.permission

import android.Manifest
import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.AppUtils
import app.dialog.showCommon
import java.lang.ref.WeakReference

object NewPermissionDialog {

    @JvmStatic
    val instance get() = this

    /**
     * This is null before any dialog is shown and after the clearing callback runs. get() also
     * yields null once the popup has been garbage-collected.
     */
    private var currentDialog: WeakReference<BasePopupView>? = null

    private fun buildDialog(
        context: Context,
        permissions: List<String>,
        okClick: () -> Unit,
        noClick: () -> Unit,
        msg: String?
    ): BasePopupView {
        // The default text is the app name plus the joined permission names. It is replaced below
        // when the first permission is one of five known ones.
        var msgTmp = "请授予" + AppUtils.getAppName() + PermissionHelper.joinPermissionNames(
            context,
            permissions
        ) + "权限"

        // Only the first entry picks the text, so an empty list throws IndexOutOfBoundsException.
        // For example, [CAMERA, RECORD_AUDIO] gets the camera text.
        when (permissions[0]) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                msgTmp = String.format("允许使用存储权限，\n开启后可完整体验%s。", AppUtils.getAppName())
            }

            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                msgTmp = "允许获取位置权限，\n开启后连接同屏更方便。"
            }

            Manifest.permission.CAMERA -> {
                msgTmp = "允许打开相机权限，\n开启后才可进行拍照。"
            }

            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                msgTmp = String.format("允许使用存储权限，\n开启后可完整体验%s。", AppUtils.getAppName())
            }

            Manifest.permission.RECORD_AUDIO -> {
                msgTmp = "允许打开麦克风权限，\n开启后录制才有声音。"
            }
        }
        // A caller-supplied message replaces the built-in one
        var shownRef: WeakReference<BasePopupView>? = null
        return context.showCommon(
            null,
            if (msg.isNullOrEmpty()) msgTmp else msg,
            "去授权",
            null,
            false,
            false,
            {
                // Clears the stored reference, if still this dialog's, so a later show() has no
                // stale dialog to call n() on.
                if (currentDialog === shownRef) currentDialog = null
            },
            noClick,
            okClick
        ).apply {
            // shownRef is set after showCommon returns, and the callback compares by identity. A
            // newer dialog's reference therefore fails the check and is left in place.
            shownRef = WeakReference(this)
            currentDialog = shownRef
        }
    }

    fun show(
        context: Context,
        permissions: List<String>,
        okClick: () -> Unit,
        noClick: () -> Unit,
        msg: String?
    ) {
        // A failure while calling n() on the old dialog is only logged, so the new dialog is still
        // built.
        try {
            currentDialog?.get()?.n()
        } catch (e: Throwable) {
            android.util.Log.w("NewPermissionDialog", e)
        }
        buildDialog(context, permissions, okClick, noClick, msg)
    }
}
