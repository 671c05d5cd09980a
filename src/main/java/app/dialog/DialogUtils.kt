/*
 * Extension functions that build popups through the e_2.a_2 chain and register each result with
 * CommonDialog, so CommonDialog.dismissAll can reach them. showCommonFromFragment,
 * showCommonDefault and its context-first twin all end in showCommon, which builds with
 * R.layout.layout_common_dialog. showCustom instead passes a caller-made popup to b.
 */
package app.dialog

import android.content.Context
import androidx.fragment.app.Fragment
import app.bootstrap.R
import com.lxj.xpopup.core.BasePopupView
import z4.e_2

/**
 * Returns the same popup, so callers keep the object they passed in.
 */
fun BasePopupView.registerPopup(): BasePopupView = CommonDialog.register(this)

/**
 * Unlike showCommon, this calls f(true) but calls neither d nor c.
 */
fun Context.showCustom(dialog: BasePopupView): BasePopupView =
    e_2.a_2(this).f(true).b(dialog).E().registerPopup()

/**
 * Null confirm or cancel actions become no-op lambdas before they reach the builder, and
 * cancelable is passed to both d and c.
 */
fun Context.showCommon(
    title: String? = null,
    content: String? = null,
    confirmText: String? = "确定",
    cancelText: String? = "取消",
    checked: Boolean = false,
    cancelable: Boolean = false,
    dismissAction: (() -> Unit)? = null,
    cancelAction: (() -> Unit)? = null,
    confirmAction: (() -> Unit)? = null
): BasePopupView {
    val builder = e_2.a_2(this)
        .d(cancelable)
        .c(cancelable)
        .f(true)

    // h receives a callback only when a dismiss action is given.
    dismissAction?.let { builder.h(DismissCallback(it)) }

    // The builder takes the cancel text before the confirm text
    return builder.a(
        title,
        content,
        cancelText,
        confirmText,
        { confirmAction?.invoke() },
        { cancelAction?.invoke() },
        checked,
        R.layout.layout_common_dialog
    ).E().registerPopup()
}

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so call this only
 * while the fragment is attached.
 */
fun Fragment.showCommonFromFragment(
    title: String? = null,
    content: String? = null,
    confirmText: String? = "确定",
    cancelText: String? = "取消",
    checked: Boolean = false,
    cancelable: Boolean = false,
    dismissAction: (() -> Unit)? = null,
    cancelAction: (() -> Unit)? = null,
    confirmAction: (() -> Unit)? = null
): BasePopupView = requireContext().showCommon(
    title = title,
    content = content,
    confirmText = confirmText,
    cancelText = cancelText,
    checked = checked,
    cancelable = cancelable,
    dismissAction = dismissAction,
    cancelAction = cancelAction,
    confirmAction = confirmAction
)

/**
 * The common dialog in its default style: title, content, the two button texts (a null cancel text
 * with hideCancel true leaves one button), and the confirm action last.
 */
fun Context.showCommonDefault(
    title: String? = null,
    content: String? = null,
    confirmText: String? = "确定",
    cancelText: String? = "取消",
    hideCancel: Boolean = false,
    cancelable: Boolean = false,
    dismissAction: (() -> Unit)? = null,
    cancelAction: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null
): BasePopupView = showCommon(title, content, confirmText, cancelText, hideCancel, cancelable, dismissAction, cancelAction, onConfirm)

/** The same, called with the context as first argument. */
@JvmName("showCommonDefaultWith")
fun showCommonDefault(
    context: Context,
    title: String? = null,
    content: String? = null,
    confirmText: String? = "确定",
    cancelText: String? = "取消",
    hideCancel: Boolean = false,
    cancelable: Boolean = false,
    dismissAction: (() -> Unit)? = null,
    cancelAction: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null
): BasePopupView = context.showCommonDefault(title, content, confirmText, cancelText, hideCancel, cancelable, dismissAction, cancelAction, onConfirm)
