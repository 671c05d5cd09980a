package com.brasavia.common.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖直列表的行间分隔：dividerSize 像素高，dividerColor 颜色（0 为透明，只留间距）；最后一行下面没有。
 */
class DefaultDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private var dividerSize = (context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    fun setDividerSize(px: Int) {
        dividerSize = px
    }

    fun setDividerColor(@ColorInt color: Int) {
        paint.color = color
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) outRect.setEmpty() else outRect.set(0, 0, 0, dividerSize)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.color == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + dividerSize, paint)
        }
    }
}
