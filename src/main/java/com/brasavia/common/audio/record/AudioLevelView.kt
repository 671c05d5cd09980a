/*
 * Horizontal row of seven thin bars that works as a level meter. The constructor builds the bars
 * once and records them in a list. setLevel recolours the bars by their position in that list: the
 * first level bars get the active drawable and the rest get the inactive one. setReverseLayout
 * only reorders the list, so call it before setLevel.
 */
package com.brasavia.common.audio.record

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import api.ThemeColor
import com.drabelia.mkbase.ext.DimenExt
import res.DimenRes2
import res.DrawableRes2

class AudioLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Fill order of the bars. It starts as the left-to-right child order, and setReverseLayout may
     * invert it.
     */
    private val levelViews: MutableList<View> = ArrayList()

    companion object {
        const val LEVEL = 7
    }

    init {
        val levelWidth: Int = DimenExt.dimenPx(DimenRes2.dp_2)
        val levelMargin: Int = DimenExt.dimenPx(DimenRes2.dp_4)
        orientation = HORIZONTAL
        for (i in 0 until LEVEL) {
            val view = View(context)
            val params: LayoutParams = LayoutParams(levelWidth, LayoutParams.MATCH_PARENT)
            view.setBackgroundResource(DrawableRes2.interactive_audio_level_gray_bg)
            // The last bar gets no right margin, so the row is 7 × dp_2 wide plus 6 × dp_4 of
            // gaps.
            if (i != LEVEL - 1) {
                params.rightMargin = levelMargin
            }
            addView(view, params)
            levelViews.add(view)
        }
    }

    /**
     * 设置音频强度
     */
    fun setLevel(
        level: Int,
        @DrawableRes activeRes: Int =
            if (ThemeColor.isTeaSystem()) DrawableRes2.interactive_audio_level_green_bg else DrawableRes2.interactive_audio_level_blue_bg,
        @DrawableRes inactiveRes: Int = DrawableRes2.interactive_audio_level_gray_bg
    ) {
        for (i in 0 until LEVEL) {
            // Bar i is active when i < level. For example, level 3 lights indices 0 to 2, and
            // level 0 or below lights none. Level 7 or above lights all seven.
            if (i > (level - 1)) {
                levelViews[i].setBackgroundResource(inactiveRes)
            } else {
                levelViews[i].setBackgroundResource(activeRes)
            }
        }
    }

    /**
     * 添加方向
     * @param isReverse true:方向反转
     */
    fun setReverseLayout(isReverse: Boolean) {
        if (isReverse) {
            // On-screen positions stay the same, so filling now starts from the rightmost bar.
            // Each further call with true flips the order back.
            levelViews.reverse()
        }
    }
}
