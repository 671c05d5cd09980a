/*
 * A placeholder layout that shows a tip or error message, an icon, an optional detail line and an
 * optional button in place of content that is empty or failed to load. Construction picks a layout
 * and two icons by ThemeColor.isTeaSystem(). It then calls setLayoutId, which inflates the layout
 * and caches the child views that setTipText, setErrorText and setTextAndImage write to.
 * setThrowable turns an exception into text through toErrorText and hands it to setErrorText.
 * Callers can store chainable retry and error blocks and run them later with invokeRetryBlock and
 * invokeErrorBlock.
 */
package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import api.ThemeColor
import com.coorchice.library.SuperTextView
import com.brasavia.common.R
import com.drabelia.mkbase.ext.setViewVisible
import com.drabelia.mkbase.ext.toErrorText

class CommonEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private var defaultTipText = ""
    /**
     * Assigned by setLayoutId, which init runs, so these are set before any public setter can
     * reach them.
     */
    private lateinit var tipText: TextView
    private lateinit var tipImageView: ImageView
    /**
     * Nullable because findViewById yields null when the inflated layout has no such id; the
     * setters then skip these views through ?.apply.
     */
    private var retryButton: SuperTextView? = null
    private var contentText: TextView? = null
    /**
     * Run with this view as receiver, so a block can call setTipText and the other setters
     * directly; this class runs it only from invokeRetryBlock.
     */
    private var retryBlock: (CommonEmptyView.() -> Unit)? = null
    private var errorBlock: (CommonEmptyView.(Throwable) -> Unit)? = null

    /**
     * Icon for setTipText; init chooses it by theme, and every setLayoutId call overwrites it with
     * its argument.
     */
    @DrawableRes
    private var tipIconRes: Int = 0

    @DrawableRes
    private var errorIconRes: Int = 0

    /**
     * The icon fields are computed first because setLayoutId receives them as arguments and writes
     * them back.
     */
    init {
        tipIconRes = if (ThemeColor.isTeaSystem()) R.mipmap.common_default else R.mipmap.icon_no_data
        errorIconRes = if (ThemeColor.isTeaSystem()) R.mipmap.common_fail else R.mipmap.icon_no_data
        setLayoutId(
            if (ThemeColor.isTeaSystem()) R.layout.layout_empty_view_teacher else R.layout.layout_empty_view_student,
            tipIconRes,
            errorIconRes
        )
    }

    /**
     * Delegates to the primary constructor so the layout is inflated before setTipText writes to
     * tipText.
     */
    constructor(context: Context, text: String, showIcon: Boolean = true) : this(context) {
        setTipText(text, showIcon)
    }

    private fun invokeErrorAction(buttonAction: (() -> Unit)?, view: View) {
        buttonAction?.invoke()
    }

    private fun invokeTipAction(buttonAction: (() -> Unit)?, view: View) {
        buttonAction?.invoke()
    }

    /**
     * Returns null when no block has been stored.
     */
    fun invokeRetryBlock() = retryBlock?.invoke(this)

    fun invokeErrorBlock(t: Throwable) = errorBlock?.invoke(this, t)

    /** What to show when the list came back empty (the retry block's other name). */
    fun onEmpty(block: CommonEmptyView.() -> Unit): CommonEmptyView = setRetryBlock(block)

    /** What to show when loading failed (the error block's other name). */
    fun onError(block: CommonEmptyView.(Throwable) -> Unit): CommonEmptyView = setErrorBlock(block)

    fun setRetryBlock(block: CommonEmptyView.() -> Unit): CommonEmptyView {
        retryBlock = block
        return this
    }

    fun setErrorBlock(block: CommonEmptyView.(Throwable) -> Unit): CommonEmptyView {
        errorBlock = block
        return this
    }

    /**
     * Swaps in the error icon but leaves the icon's visibility alone, so an icon hidden by
     * setTipText(showIcon = false) stays hidden; the button shows only when buttonAction is
     * non-null.
     */
    fun setErrorText(error: String, buttonAction: (() -> Unit)? = null) {
        tipText.text = error
        tipImageView.setImageResource(errorIconRes)
        retryButton?.apply {
            setViewVisible(buttonAction != null)
            setOnClickListener { invokeErrorAction(buttonAction, it) }
        }
    }

    fun setLayoutId(
        @LayoutRes layoutRes: Int,
        @DrawableRes tipIcon: Int,
        @DrawableRes errorIcon: Int
    ) {
        // Clearing first makes a repeat call replace the current layout instead of stacking a
        // second one, and the lookups below then point at the new children.
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, this)
        tipText = findViewById(R.id.tipText)
        tipImageView = findViewById(R.id.tipImageView)
        retryButton = findViewById(R.id.btn_retry)
        contentText = findViewById(R.id.tvEmptyContent)
        tipIconRes = tipIcon
        errorIconRes = errorIcon
    }

    fun setTextAndImage(
        text: String,
        @DrawableRes iconRes: Int,
        width: Int? = null,
        height: Int? = null
    ) {
        tipText.text = text
        tipImageView.setImageResource(iconRes)
        // Size changes only when both values are given; for example, width 200 with a null height
        // leaves the image size as it was.
        if (width != null && height != null) {
            tipImageView.apply {
                // Throws ClassCastException unless the image's params are
                // ConstraintLayout.LayoutParams; reassigning them requests a new layout.
                val layoutParams: ConstraintLayout.LayoutParams = this.layoutParams as LayoutParams
                layoutParams.width = width
                layoutParams.height = height
                this.layoutParams = layoutParams
            }
        }
    }

    fun setThrowable(error: Throwable) {
        setErrorText(toErrorText(error))
    }

    /**
     * Restores the tip icon after any error. For example, setTipText("x") with no other arguments
     * hides the detail line and the button.
     */
    fun setTipText(
        text: String = defaultTipText,
        showIcon: Boolean = true,
        buttonText: String? = null,
        detail: String? = null,
        buttonAction: (() -> Unit)? = null
    ) {
        tipText.text = text
        tipImageView.setImageResource(tipIconRes)
        tipImageView.setViewVisible(showIcon)
        contentText?.apply {
            this.setViewVisible(!detail.isNullOrEmpty())
            this.text = detail
        }
        retryButton?.apply {
            setViewVisible(buttonAction != null)
            // A null buttonText keeps whatever label the layout already gives the button.
            this.text = buttonText ?: this.text
            setOnClickListener { invokeTipAction(buttonAction, it) }
        }
    }
}
