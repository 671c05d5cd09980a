/*
 * getItemOffsets reserves the gap and onDraw fills it, both with the same test against itemCount -
 * 1. Both read dividerSize and the paint on every call, so the setters take effect on the next
 * layout or draw pass.
 */
package com.brasavia.common.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of dividerSize pixels below every row but the last, filled with dividerColor (0 leaves
 * it transparent).
 */
class DefaultDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * One dp truncated to whole pixels, at least 1: density 2.75 gives 2 px, 0.75 gives 1 px.
     */
    private var dividerSize = (context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    private val paint = Paint().apply { color = 0 }

    fun setDividerSize(size: Int) {
        dividerSize = size
    }

    fun setDividerColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // Example: 5 items make last 4, so positions 0 to 3 get the gap; a child without an
        // adapter position (-1) gets none.
        outRect.set(0, 0, 0, if (position in 0 until last) dividerSize else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Colour 0 is fully transparent, so nothing is drawn and the gap shows whatever is behind
        // the list.
        if (paint.color == 0) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) !in 0 until last) continue
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(),
                (child.bottom + dividerSize).toFloat(), paint)
        }
    }
}
