/*
 * Keeps weak references to popups passed through register so dismissAll can close every one still
 * alive. It also offers Java-callable shortcuts that forward to Context.showCommon. Each shortcut
 * returns null when the context is null, and otherwise returns the registered popup.
 */
package app.dialog

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.LogUtils
import java.lang.ref.WeakReference

class CommonDialog {
    companion object CommonDialogHelper {
        /**
         * Weak references let a popup be collected while it is still listed, and entries leave the
         * list only through dismissAll.
         */
        private val dialogs = mutableListOf<WeakReference<BasePopupView>>()

        /**
         * Returns its argument unchanged, so registration can end a call chain.
         */
        fun register(dialog: BasePopupView): BasePopupView {
            dialogs.add(WeakReference(dialog))
            return dialog
        }

        fun dismissAll() {
            // A popup that has been collected yields null and is skipped.
            dialogs.forEach { it.get()?.dismiss() }
            dialogs.clear()
            LogUtils.info("清空所有通用弹窗")
        }

        /**
         * cancelText is not passed here, so showCommon's default cancel text still applies, with
         * cancelable left false.
         */
        @JvmStatic
        fun showSimple(
            context: Context?,
            content: String?,
            confirmText: String? = "确定",
            confirmAction: (() -> Unit)?
        ) =
            context?.showCommon(
                content = content,
                confirmText = confirmText,
                confirmAction = confirmAction
            )

        @JvmStatic
        fun showTwoButtons(
            context: Context?,
            title: String? = null,
            content: String?,
            confirmText: String? = "确定",
            cancelText: String? = "取消",
            confirmAction: (() -> Unit)?,
            cancelAction: (() -> Unit)?
        ) = context?.showCommon(
            title = title,
            content = content,
            confirmText = confirmText,
            cancelText = cancelText,
            confirmAction = confirmAction,
            cancelAction = cancelAction
        )

        /**
         * Like showTwoButtons, but checked is passed through, while the cancel text and cancel
         * action stay at showCommon's defaults.
         */
        @JvmStatic
        fun showCheck(
            context: Context?,
            title: String?,
            content: String?,
            confirmText: String?,
            checked: Boolean,
            confirmAction: (() -> Unit)?
        ) = context?.showCommon(
            title = title,
            content = content,
            confirmText = confirmText,
            checked = checked,
            confirmAction = confirmAction
        )
    }
}
