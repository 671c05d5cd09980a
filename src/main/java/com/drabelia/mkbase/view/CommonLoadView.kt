/*
 * A full-screen loading overlay with an optional tip, added to the top Activity's content view. It
 * consumes every touch, so the UI beneath cannot be clicked until it is dismissed. The companion's
 * getOrCreate builds and attaches each overlay, and the show and getInstance variants all delegate
 * to it. Each overlay is recorded as a weak reference so dismissAll can later detach every one
 * still alive. The default colour comes from the shared loadingColor, which the setters change for
 * overlays created afterwards.
 */
package com.drabelia.mkbase.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.bootstrap.R
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.ext.getStringRes
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.utils.ActivityUtils
import java.lang.ref.WeakReference

/**
 *
 * 通用的加载View
 *
 * 比如某个Activity的内容填充完毕前不可点击任何按钮，待填充完毕后才可点击
 *
 */
@SuppressLint("ClickableViewAccessibility")
class CommonLoadView(context: Context, tipString: String?, color: Int, loadViewListener: LoadViewListener?) :
    LinearLayout(context) {
    /**
     * When non-null, dismiss closes this popup before detaching the overlay.
     */
    private var popupView: BasePopupView? = null

    interface LoadViewListener
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_load_view, this)
        val tv = findViewById<TextView>(R.id.loading_text)
        // A null or empty tip hides the text view entirely, and the colour is applied only when
        // the tip is shown.
        if (TextUtils.isEmpty(tipString)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = tipString
            tv.setTextColor(color)
        }
        findViewById<TextView>(R.id.loading_text_tip).visibility = View.GONE
        // Returning true marks every touch as consumed, so nothing reaches the views below.
        setOnTouchListener { _, _ ->
            //拦截所有触摸事件，加载过程中下层视图不可点击
            true
        }
    }

    /**
     * Detaches this overlay from whatever ViewGroup holds it but leaves its entry in instances;
     * only dismissAll clears that list.
     */
    fun dismiss() {
        popupView?.dismiss()
        val parentView = parent
        if (parentView is ViewGroup) {
            (parentView as ViewGroup).removeView(this)
        }
    }

    companion object {
        /**
         * Weak references let detached overlays and their Activities be collected even though the
         * list is cleared only in dismissAll.
         */
        private val instances: MutableList<WeakReference<CommonLoadView>> = ArrayList()

        /**
         * This value is read as the default argument on each getOrCreate call, so a change affects
         * later overlays and not ones already shown.
         */
        @ColorInt
        private var loadingColor = parseColor("#00CAAF")
        fun setLoadingColor(@ColorInt loadingColor: Int) {
            Companion.loadingColor = loadingColor
        }

        fun setGlobalLoadColor(@ColorInt loadingColor: Int) = setLoadingColor(loadingColor)

        /** 关闭全部加载框（同 [dismissAll]）。 */
        fun dismiss() = dismissAll()

        @JvmStatic
        fun getOrCreateWithTip(tipString: String): CommonLoadView? = getOrCreate(tipString)

        @JvmStatic
        fun show(tipString: String): CommonLoadView? = getOrCreate(tipString)

        @JvmStatic
        fun dismissAll() {
            // dismiss on each view only detaches it and does not touch the list, so it is cleared
            // in a single step after the loop. References whose views were already collected are
            // skipped.
            for (instance in instances) {
                val view = instance.get()
                view?.dismiss()
            }
            instances.clear()
        }


        /**
         * Get instance of LoadView
         *
         * @return 获取加载View，可能为null
         */
        @JvmStatic
        fun getInstance(): CommonLoadView? {
            return getOrCreate()
        }

        /**
         * Get instance of LoadView
         *
         * @param tipString 文案内容
         * @return 获取加载View，可能为null
         */
        @JvmStatic
        fun getInstanceWithTip(tipString: String): CommonLoadView? {
            return getOrCreate(tipString)
        }

        /**
         * Create instance of LoadView
         *
         * @return 获取加载View，可能为null
         */
        fun getOrCreate(
            tipString: String = getStringRes(R.string.loadViewTipString),
            color: Int = loadingColor,
            loadViewListener: LoadViewListener? = null,
        ): CommonLoadView? {
            // Returns null when there is no top Activity, when it is finishing or destroyed, or
            // when it has no content view. Each successful call adds a new overlay even if one is
            // already showing, so two calls stack two overlays, and both are removed by
            // dismissAll.
            var loadView: CommonLoadView? = null
            ActivityUtils.getTopActivity()?.apply {
                if (this.isDestroyed || this.isFinishing) {
                    return null
                }
                val contentView: ViewGroup = window?.findViewById(android.R.id.content) ?: return null
                //add loadView to activity
                loadView = CommonLoadView(
                    this,
                    tipString,
                    color,
                    loadViewListener
                )
                loadView?.apply {
                    // Tags the overlay with the host content view's hash code.
                    tag = contentView.hashCode()
                    contentView.addView(this)
                    // Registered here so dismissAll can find and remove it later.
                    instances.add(WeakReference(loadView))
                }
            }
            return loadView
        }
    }
}
