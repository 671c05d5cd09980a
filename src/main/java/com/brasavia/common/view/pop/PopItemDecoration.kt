/*
 * Draws list dividers by handing spacing to a wrapped DividerItemDecoration and, once a drawable
 * is set here, painting that drawable itself below each child. With skipLast on, the adapter's
 * last item gets neither an offset nor a line.
 */
package com.brasavia.common.view.pop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分隔线；setDividerOption(true) 时最后一行下面不画。
 */
class PopItemDecoration(context: Context, orientation: Int) : RecyclerView.ItemDecoration() {

    private val inner = DividerItemDecoration(context, orientation)
    private var divider: Drawable? = null
    private var skipLast = false

    fun setDrawable(drawable: Drawable) {
        divider = drawable
        inner.setDrawable(drawable)
    }

    /** true：最后一行之后没有分隔线。 */
    fun setDividerOption(skipLast: Boolean) {
        this.skipLast = skipLast
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Example: with 5 items only adapter position 4 matches.
        return position == count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (skipLast && isLast(view, parent)) {
            outRect.setEmpty()
            return
        }
        inner.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a drawable set through setDrawable, the wrapped decoration draws with its own
        // default divider.
        val d = divider ?: return inner.onDraw(c, parent, state)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (skipLast && isLast(child, parent)) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin and spans the parent's width inside
            // its horizontal padding; its height is the drawable's intrinsic height but at least 1
            // px, so a drawable with no intrinsic height still shows.
            val top = child.bottom + lp.bottomMargin
            d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + d.intrinsicHeight.coerceAtLeast(1))
            d.draw(c)
        }
    }
}
