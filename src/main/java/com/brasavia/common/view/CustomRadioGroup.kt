/*
 * Draws a row of selectable text buttons, built from the comma-separated button_text attribute or
 * from setButtonCount, with at most one button marked selected. The selection lives only in each
 * button's isSelected flag: selectPos reads it back, and its setter restyles every button through
 * updateButton. A click selects the tapped button and, once setupWithViewPager has linked a pager,
 * scrolls to the matching page. Page changes in that pager move the selection back.
 */
package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.drabelia.mkbase.ext.resColor
import com.drabelia.mkbase.ext.resDimen
import res.ColorRes
import res.DimenRes
import res.RStyleable

class CustomRadioGroup @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener, View.OnLongClickListener {
    /**
     * The new value is applied to every existing button through S. When it is set from init,
     * buttons is still empty, so only the field changes.
     */
    var selectColor: Int = 0
        set(value) {
            field = value
            buttons.forEach { tv -> tv.S(value) }
        }
    /**
     * This has no setter hook, so a new value shows only after the next selectPos assignment
     * restyles the buttons.
     */
    var completeColor = 0

    private var textSize = 0f
    private var viewPager: ViewPager? = null
    private val buttons = arrayListOf<SuperTextView>()

    /**
     * Kotlin runs initialisers and init blocks in source order, so buttons and textSize are ready
     * by now. Moving this block above them would leave buttons null when the selectColor setter
     * and setButtonCount use it.
     */
    init {
        mContext.obtainStyledAttributes(attrs, RStyleable.CustomRadioGroup).apply {
            selectColor = getColor(
                RStyleable.CustomRadioGroup_select_color,
                ColorRes.myMainColor.resColor()
            )
            completeColor =
                getColor(RStyleable.CustomRadioGroup_compare_color, ColorRes.common_white.resColor())
            val bs = getString(RStyleable.CustomRadioGroup_button_text)
            // getDimension returns pixels, which is why setButtonCount applies it with
            // COMPLEX_UNIT_PX.
            textSize = getDimension(RStyleable.CustomRadioGroup_text_size, DimenRes.sp_16.resDimen().toFloat())
            recycle()
            // split yields at least one element for any non-null string. So "Day,Week" gives two
            // buttons, an empty string gives one blank button, and a missing attribute gives none.
            if (bs?.split(",")?.isNotEmpty() == true) {
                setButtonCount(*bs.split(",").toTypedArray())
            }
        }
    }

    /**
     * The getter returns -1 when no button is selected or there are no buttons. The setter ignores
     * positions outside the list, e.g. 5 with three buttons leaves the current selection
     * unchanged.
     */
    var selectPos: Int
        get() = buttons.indexOfFirst { it.isSelected }
        set(position) {
            if (position in buttons.indices)
                buttons.forEachIndexed { index, textView ->
                    updateButton(textView, index, buttons.size, index == position)
                }
        }

    fun setButtonCount(vararg names: String) {
        buttons.clear()
        removeAllViews()
        val widthPadding = DimenRes.dp_14.resDimen()
        names.forEachIndexed { index, name ->
            SuperTextView(mContext).apply {
                text = name
                setPadding(widthPadding, 0, widthPadding, 0)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@CustomRadioGroup.textSize)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // onClick reads this index back to know which button was tapped.
                tag = index
                E(DimenRes.dp_6.resDimen().toFloat())
                S(selectColor)
                setOnClickListener(this@CustomRadioGroup)
                setOnLongClickListener(this@CustomRadioGroup)
                buttons.add(this)
                addView(this)
            }
        }
        // This selects the first button. With no names, 0 is out of range and nothing happens.
        selectPos = 0

    }

    /**
     * Selected and unselected buttons swap the two colours: the selected one passes selectColor to
     * Q and draws its text in completeColor, and the others do the reverse. With a single button,
     * only the index-0 branch runs.
     */
    private fun updateButton(button: SuperTextView, index: Int, count: Int, isSelected: Boolean) {
        button.apply {
            this.isSelected = isSelected

            Q(if (isSelected) selectColor else completeColor)
            //设置圆角
            if (index == 0) {
                L(true)
                M(true)
            } else if (index == count - 1) {
                N(true)
                O(true)
            } else {
                E(0f)
            }

            //边框宽度 选中时为0
            T(if (isSelected) 0f else DimenRes.dp_1.resDimen().toFloat())
            //文本颜色
            setTextColor(if (isSelected) completeColor else selectColor)


        }
    }
    /**
     * The selection changes even without a pager. The pager is moved only when it has an adapter
     * and the index is a valid page.
     */
    override fun onClick(v: View) {
        if (v is TextView) {
            val index = v.tag as Int
            selectPos = index
            val pager = viewPager
            if (pager?.adapter == null || index < 0 || index >= pager.adapter!!.count) {
                return
            }
            pager.setCurrentItem(index, true)
        }
    }

    /**
     * Returning true consumes every long press, so a long press never also fires onClick.
     */
    override fun onLongClick(v: View): Boolean {
        if (v is TextView) {
            val index = v.tag as Int
        }
        return true
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(i: Int, v: Float, i2: Int) {
        }

        // Keeps the buttons in step with swipes. Pages beyond the button count are ignored by the
        // selectPos setter.
        override fun onPageSelected(i: Int) {
            selectPos = i
        }
    }

    fun setupWithViewPager(pager: ViewPager?) {
        // A null pager is ignored and the current link stays.
        pager ?: return
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        // The listener is removed from the new pager before being added, so calling this twice
        // with the same pager still leaves exactly one listener.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    var mListener: OnSelectListener?
        get() = null
        set(value) {}

    interface OnSelectListener

}
