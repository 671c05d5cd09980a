/*
 * Header bar built from the common header layout, configured once from CommonHeaderView attributes
 * and afterwards through setters. init reads visibility flags, three texts and a right icon with
 * its tint, then applies them to the bound views. onMeasure replaces the parent-imposed size with
 * the measured one only on wrap_content sides. setListener routes clicks from the back, left,
 * right text and right icon views to one listener.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.R
import com.brasavia.common.databinding.LayoutCommonHeaderViewBinding
import com.drabelia.mkbase.ext.getResColor
import com.drabelia.mkbase.ext.setVisible
import viewbinding.ViewBindingDelegate

class WordHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by ViewBindingDelegate(
        LayoutCommonHeaderViewBinding::class.java,
        LayoutInflater.from(
            context
        ), this
    )

    init {
        // Defaults apply when attributes are absent: back and right title shown, line hidden, icon
        // and tint 0.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView)
        // 控制控件的显示与隐藏
        val showBack =
            typedArray.getBoolean(R.styleable.CommonHeaderView_headView_showBack, true)//是否显示返回键
        val showLine =
            typedArray.getBoolean(R.styleable.CommonHeaderView_headView_showLine, false)//是否显示分隔线
        val showRightTitle =
            typedArray.getBoolean(R.styleable.CommonHeaderView_headView_showRightTitle, true)//是否显示右标题
        val title =
            typedArray.getString(R.styleable.CommonHeaderView_headView_title)//标题，显示在标题栏正中间
        val leftTitle =
            typedArray.getString(R.styleable.CommonHeaderView_headView_leftTitle)//左标题，显示在左上角
        val rightTitle =
            typedArray.getString(R.styleable.CommonHeaderView_headView_rightTitle)//右标题，显示在标题栏正右角
        val rightIcon = //右边的图片显示
            typedArray.getResourceId(R.styleable.CommonHeaderView_headView_rightIcon, 0)
        val rightIconTint =// 右邊圖片染色
            typedArray.getColor(R.styleable.CommonHeaderView_headView_rightIconTint, 0)
        typedArray.recycle()

        // 设置默认背景
        if (background == null) {
            setBackgroundColor(getResColor(R.color.common_white))
        }

        // header标题
        binding.tvTitle.setText(title)
        binding.tvTitle.setTextColor(getResColor(R.color.text_black_3))
        // header分隔线
        binding.viewBottom.setVisible(showLine)
        // header返回按钮
        binding.ivBack.setColorFilter(getResColor(R.color.text_black_3))
        // A non-empty leftTitle replaces the back arrow, since tvLeft is shown in exactly that
        // case.
        binding.ivBack.setVisible(showBack && (leftTitle == null || leftTitle.isEmpty()))
        // 左标题
        binding.tvLeft.text = leftTitle
        binding.tvLeft.setVisible(leftTitle.isNullOrEmpty().not())
        // 右标题
        binding.tvRight.text = rightTitle
        // Visibility follows only showRightTitle, so tvRight is shown by default even when
        // rightTitle is null.
        binding.tvRight.setVisible(showRightTitle)

        // 右边图片
        binding.ivRight.setImageResource(rightIcon)
        binding.ivRight.setVisible(rightIcon != 0)


        // 处理被染色
        if (rightIconTint != 0) {
            binding.ivRight.setColorFilter(rightIconTint)
        }
    }

    /**
     * For a wrap_content width and fixed height, the measured width pairs with the spec height,
     * e.g. measured 200 with spec 48 gives 200 by 48. When neither side wraps, super's result
     * stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val realWidth = MeasureSpec.getSize(widthMeasureSpec)
        val realHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (layoutParams.width == LayoutParams.WRAP_CONTENT && layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, realHeight)
        } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(realWidth, measuredHeight)
        }
    }


    // 设置Title
    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    // 设置Title
    fun setTitle(@StringRes title: Int) {
        binding.tvTitle.setText(title)
    }

    fun setTitleTranslationX(translationX: Int) {
        binding.tvTitle.translationX = translationX.toFloat()
    }

    // 设置右Title
    fun setRightTitle(rightTitle: String?) {
        binding.tvRight.text = rightTitle
    }

    // 设置右title颜色
    fun setRightTitleColor(color: Int) {
        binding.tvRight.setTextColor(color)
    }

    // 设置按钮的监听
    fun setListener(listener: OnClickListener?) {
        binding.ivBack.setOnClickListener(listener)
        binding.tvLeft.setOnClickListener(listener)
        binding.tvRight.setOnClickListener(listener)
        binding.ivRight.setOnClickListener(listener)
    }
}
