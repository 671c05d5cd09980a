/*
 * Shows short toasts, cancelling the previous one first; current is only read and replaced inside
 * the block given to AppContext.runOnUiThread.
 */
package com.drabelia.mkbase.utils

import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toast 工具：在主线程显示短 Toast，新的一条替换正在显示的一条。
 */
object ToastUtils {

    private var current: Toast? = null

    @JvmStatic
    fun show(text: CharSequence?) {
        // Null or empty text shows nothing and leaves the current toast up.
        if (text.isNullOrEmpty()) return
        AppContext.runOnUiThread {
            val context = AppContext.getApp()
            current?.cancel()
            current = Toast.makeText(context, text, Toast.LENGTH_SHORT).also { it.show() }
        }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppContext.getApp().getString(resId))

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text)

    @JvmStatic
    fun showShort(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showRes(@StringRes resId: Int) = show(resId)

    /** 显示异常的说明文字（无文字时显示类名）。 */
    @JvmStatic
    fun showError(throwable: Throwable?) {
        if (throwable == null) return
        // An empty message still shows nothing; only a null message falls back to the class name,
        // for example NullPointerException.
        show(throwable.message ?: throwable.javaClass.simpleName)
    }
}
