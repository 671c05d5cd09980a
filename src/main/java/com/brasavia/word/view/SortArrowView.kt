/*
 * Stacks two triangle images vertically, the first rotated 180 degrees, and tints them to show a
 * sort direction. setSortState maps a string code to which arrow gets the active tint.
 */
package com.brasavia.word.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brasavia.word.R
import com.drabelia.mkbase.ext.getDimenPx
import com.drabelia.mkbase.ext.parseColor

class SortArrowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    private val upArrow: AppCompatImageView
    private val downArrow: AppCompatImageView

    init {
        downArrow = AppCompatImageView(context).apply {
            setImageResource(R.mipmap.desk_triangle)
            rotation = 180f
        }
        upArrow = AppCompatImageView(context).apply {
            setImageResource(R.mipmap.desk_triangle)
        }
        orientation = VERTICAL
        // The rotated arrow is added first, so it sits on top, with a dp_2 gap above the upright
        // one.
        addView(downArrow, LayoutParams(getDimenPx(R.dimen.dp_9), getDimenPx(R.dimen.dp_5)))
        addView(upArrow, LayoutParams(getDimenPx(R.dimen.dp_9), getDimenPx(R.dimen.dp_5)).apply {
            topMargin = getDimenPx(R.dimen.dp_2)
        })
    }

    @SuppressLint("NewApi")
    fun setSortState(type: String){
        // Each arrow has its own test, so at most one is active: "1" lights the rotated arrow, "2"
        // the upright one, and any other value dims both.
        val downTint = if (type == "1") "#02cbb0" else "#999999"
        val upTint = if (type == "2") "#02cbb0" else "#999999"
        downArrow.imageTintList = ColorStateList.valueOf(parseColor(downTint))
        upArrow.imageTintList = ColorStateList.valueOf(parseColor(upTint))
    }
}
