/*
 * A dialog with a tip, a horizontal progress bar from 0 to 100 and a matching percent label, laid
 * out in code on a white panel. The constructor records each new instance in a companion weak
 * reference. The companion dismiss therefore closes the most recently constructed dialog, whether
 * or not it was shown, without keeping it alive.
 */
package com.drabelia.mkbase.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import java.lang.ref.WeakReference

/**
 * 带进度条的等待框：提示文字、进度条与百分数。
 */
class CommonProgressView(context: Context, tip: String?) : Dialog(context) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        progress = 0
    }
    private val percentText = TextView(context).apply {
        gravity = Gravity.CENTER
        text = "0%"
    }

    init {
        // 20 dp of padding, converted to pixels with the screen density.
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = tip.orEmpty()
            })
            addView(progressBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(percentText)
        }
        setContentView(root)
        // A transparent window background leaves only the white panel visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        current = WeakReference(this)
    }

    /** 进度（百分数 0–100）。 */
    fun setValue(percent: Int) {
        // Out-of-range values are clamped: 150 shows 100%, and -5 shows 0%.
        val value = percent.coerceIn(0, 100)
        progressBar.progress = value
        percentText.text = "$value%"
    }

    fun setProgressBarColor(@ColorInt color: Int) {
        progressBar.progressTintList = ColorStateList.valueOf(color)
    }

    fun setProgressTextColor(@ColorInt color: Int) {
        percentText.setTextColor(color)
    }

    /**
     * Closes this dialog, unlike the companion dismiss, which closes the latest one constructed.
     */
    fun dismissProgress() = dismiss()

    companion object {
        private var current: WeakReference<CommonProgressView>? = null

        /** 建一个等待框（未显示）。 */
        @JvmStatic
        fun create(context: Context, tip: String?): CommonProgressView = CommonProgressView(context, tip)

        /** 建一个等待框并显示。 */
        @JvmStatic
        fun show(context: Context, tip: String?): CommonProgressView = create(context, tip).also { it.show() }

        /** 关闭最近建的等待框。 */
        fun dismiss() {
            current?.get()?.dismiss()
            // The reference is cleared even when the dialog was already collected, so a second
            // call does nothing until a new dialog is constructed.
            current = null
        }
    }
}
