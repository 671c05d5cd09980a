/*
 * A title bar configured from XML attributes: a back arrow or left text, a centered title, right
 * text, a right icon, and a bottom line whose default depends on ThemeColor.isTeaSystem(). init
 * reads the styled attributes, applies the header colors and visibilities, and then schedules the
 * title margins. Every setter that changes the title or a side view's visibility or text calls
 * scheduleTitleMargins. That call posts applyTitleMargins so the margins are sized from widths
 * measured after layout. One click listener serves all four side views, and onMeasure adjusts the
 * measured size for WRAP_CONTENT parameters.
 */
package com.brasavia.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import api.ThemeColor
import com.brasavia.common.R
import com.brasavia.common.databinding.LayoutCommonHeaderViewBinding
import com.drabelia.mkbase.ext.colorOf
import com.drabelia.mkbase.ext.setViewVisible
import viewbinding.ViewBindingDelegate

class CommonHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: LayoutCommonHeaderViewBinding by ViewBindingDelegate(
        LayoutCommonHeaderViewBinding::class.java,
        LayoutInflater.from(getContext()), this
    )

    init {
        // All values are copied into locals before ta is recycled, since a recycled TypedArray
        // must not be read again.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView)
        val showBack = ta.getBoolean(R.styleable.CommonHeaderView_headView_showBack, true)
        val showLine = ta.getBoolean(
            R.styleable.CommonHeaderView_headView_showLine,
            ThemeColor.isTeaSystem()
        )
        val showRightTitle = ta.getBoolean(R.styleable.CommonHeaderView_headView_showRightTitle, true)
        val title = ta.getString(R.styleable.CommonHeaderView_headView_title)
        val leftTitle = ta.getString(R.styleable.CommonHeaderView_headView_leftTitle)
        val rightTitle = ta.getString(R.styleable.CommonHeaderView_headView_rightTitle)
        val rightIcon = ta.getResourceId(R.styleable.CommonHeaderView_headView_rightIcon, 0)
        val rightIconTint = ta.getColor(R.styleable.CommonHeaderView_headView_rightIconTint, 0)
        ta.recycle()
        // Only fills a default when no background came from XML or a style, so a background set in
        // the layout wins.
        if (background == null) {
            setBackgroundColor(R.color.myHeaderViewBgColor.colorOf())
        }
        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(R.color.myHeaderViewTintColor.colorOf())
        binding.viewBottom.setViewVisible(showLine)
        binding.ivBack.setColorFilter(R.color.myHeaderViewTintColor.colorOf())
        // Left text takes the back arrow's place: with leftTitle "Done" and showBack true, only
        // the text is shown.
        binding.ivBack.setViewVisible(showBack && leftTitle.isNullOrEmpty())
        binding.tvLeft.text = leftTitle
        binding.tvLeft.setViewVisible(!leftTitle.isNullOrEmpty())
        binding.tvRight.text = rightTitle
        // Visibility follows the attribute, not whether rightTitle has text, so an empty right
        // label can still take up space.
        binding.tvRight.setViewVisible(showRightTitle)
        binding.ivRight.setImageResource(rightIcon)
        // A resource id of 0 means the attribute was absent, which hides the icon.
        binding.ivRight.setViewVisible(rightIcon != 0)
        // Only whether the attribute is nonzero matters here; the filter itself uses the shared
        // header tint color.
        if (rightIconTint != 0) {
            binding.ivRight.setColorFilter(R.color.myHeaderViewTintColor.colorOf())
        }
        scheduleTitleMargins()
    }

    /**
     * An empty title posts nothing; otherwise each call posts its own runnable, and every run
     * recomputes the same margins.
     */
    private fun scheduleTitleMargins() {
        if (binding.tvTitle.text.isEmpty()) {
            return
        }
        // Widths are zero until a layout pass completes, so the measurement is deferred to the
        // message queue.
        post { applyTitleMargins(this) }
    }

    // Equal margins on both sides, sized by the widest side view, keep the title centered.
    private fun applyTitleMargins(view: CommonHeaderView) {
        // Example: left 0, back 48, right 120, icon 0 gives a margin of 120 on both sides, so the
        // title stays centered under the widest side.
        val left = view.binding.tvLeft.width
        val back = view.binding.ivBack.width
        val right = view.binding.tvRight.width
        val rightIcon = view.binding.ivRight.width
        val margin = left.coerceAtLeast(right).coerceAtLeast(back).coerceAtLeast(rightIcon)
        (view.binding.tvTitle.layoutParams as LayoutParams).apply {
            leftMargin = margin
            rightMargin = margin
            view.binding.tvTitle.layoutParams = this
        }
    }

    fun setBackVisible(visible: Boolean) {
        binding.ivBack.setViewVisible(visible)
        scheduleTitleMargins()
    }

    fun setRightVisible(visible: Boolean) {
        binding.tvRight.setViewVisible(visible)
        scheduleTitleMargins()
    }

    /**
     * super measures the children first; the branches then keep the measured size for each
     * WRAP_CONTENT dimension and use the spec size for the other. For example, MATCH_PARENT width
     * with a spec of 1080 and WRAP_CONTENT height gives 1080 × measured height. With neither
     * dimension WRAP_CONTENT, the size from super stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (layoutParams.width == LayoutParams.WRAP_CONTENT && layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, heightSize)
        } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, measuredHeight)
        }
    }

    /**
     * Callers tell the source apart by view id; passing null removes the listener from all four.
     */
    fun setListener(listener: OnClickListener?) {
        binding.ivBack.setOnClickListener(listener)
        binding.tvLeft.setOnClickListener(listener)
        binding.tvRight.setOnClickListener(listener)
        binding.ivRight.setOnClickListener(listener)
    }

    /**
     * Affects only the right-hand views; back and left stay clickable.
     */
    fun setRightEnabled(enabled: Boolean) {
        binding.tvRight.isEnabled = enabled
        binding.ivRight.isEnabled = enabled
    }

    fun setRightTitle(title: String?) {
        binding.tvRight.text = title
        scheduleTitleMargins()
    }

    fun setRightTitleColor(color: Int) {
        binding.tvRight.setTextColor(color)
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
        scheduleTitleMargins()
    }

    fun setTitle(@StringRes title: Int) {
        binding.tvTitle.setText(title)
        scheduleTitleMargins()
    }

    /**
     * Translation moves only the drawing; the margins from applyTitleMargins are unchanged.
     */
    fun setTitleTranslationX(x: Int) {
        binding.tvTitle.translationX = x.toFloat()
    }

    /**
     * setLines fixes the height at that many lines, and longer titles are cut with an ellipsis at
     * the end.
     */
    fun setTitleStyle(size: Float = 16f, lines: Int = 2) {
        binding.tvTitle.run {
            textSize = size
            setLines(lines)
            maxLines = lines
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
