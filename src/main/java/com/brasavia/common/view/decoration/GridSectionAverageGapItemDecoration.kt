/*
 * Gives every grid column the same total offset, perItem, but splits it between left and right by
 * column, so the gaps between columns and the outer margins come out equal. Sizes arrive in dp and
 * are converted with the display density on each call; the Int constructor only widens them to
 * Float.
 */
package com.brasavia.common.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列表的均分间距：列间距 gapHorizontal、行间距 gapVertical（dp），
 * 左右留 sectionEdgeHPadding、上下留 sectionEdgeVPadding（dp）；每列占的宽度相同。
 */
class GridSectionAverageGapItemDecoration(
    private val gapHorizontalDp: Float,
    private val gapVerticalDp: Float,
    private val sectionEdgeHPaddingDp: Float,
    private val sectionEdgeVPaddingDp: Float,
) : RecyclerView.ItemDecoration() {

    constructor(gapH: Int, gapV: Int, edgeH: Int, edgeV: Int) :
        this(gapH.toFloat(), gapV.toFloat(), edgeH.toFloat(), edgeV.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any layout manager other than GridLayoutManager gets no offsets.
        val lm = parent.layoutManager as? GridLayoutManager ?: return
        val density = parent.resources.displayMetrics.density
        val gapH = gapHorizontalDp * density
        val gapV = gapVerticalDp * density
        val edgeH = sectionEdgeHPaddingDp * density
        val edgeV = sectionEdgeVPaddingDp * density
        val spanCount = lm.spanCount
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lookup = lm.spanSizeLookup
        // An item spanning the full width gets no offsets and sits flush with the list edges.
        if (lookup.getSpanSize(position) == spanCount) return
        val column = lookup.getSpanIndex(position, spanCount)
        val row = lookup.getSpanGroupIndex(position, spanCount)
        val itemCount = parent.adapter?.itemCount ?: 0
        // Row of the final item, so the bottom row gets edgeV below it.
        val lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount)
        // Each column gives up the same total width: (2 edges + gaps) / spanCount.
        val perItem = (2 * edgeH + (spanCount - 1) * gapH) / spanCount
        // Example with 3 columns, edgeH 16 and gapH 8 px: perItem = (32 + 16) / 3 = 16, so the
        // columns get left/right 16/0, 8/8 and 0/16. Neighbouring right and left offsets sum to 8,
        // and the outer edges get 16.
        val left = edgeH + column * (gapH - perItem)
        outRect.left = left.toInt()
        outRect.right = (perItem - left).toInt()
        // Inner rows take half a vertical gap on each side, so two rows end up gapV apart; the
        // first and last rows take edgeV on their outer side.
        outRect.top = if (row == 0) edgeV.toInt() else (gapV / 2).toInt()
        outRect.bottom = if (row == lastRow) edgeV.toInt() else (gapV / 2).toInt()
    }
}
