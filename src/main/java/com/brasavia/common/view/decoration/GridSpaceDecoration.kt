/*
 * Adds spacing around GridLayoutManager items so that every column (or row, in horizontal grids)
 * gets the same share of space. Gaps between neighbours come to the spacing value, up to integer
 * rounding, and the outer edges get their own widths. getItemOffsets caches the layout manager and
 * span count on first use, then picks the column or row path by orientation. Across the span axis,
 * each cell's two offsets add up to one equal share, worked out by computeLeft/computeRight (or
 * computeTop/computeBottom) calling each other from the outer edges inward. Along the scroll axis,
 * items get half the spacing on each side, and the first and last span groups get the edge widths
 * instead.
 */
package com.brasavia.common.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格分割线
 */
class GridSpaceDecoration @JvmOverloads constructor(
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0,
    private val leftEdge: Int = 0,
    private val rightEdge: Int = 0,
    private val topEdge: Int = 0,
    private val bottomEdge: Int = 0
) : RecyclerView.ItemDecoration() {
    private var layoutManager: GridLayoutManager? = null
    private var spanCount: Int = 0
    /**
     * This is cleared after the first getItemOffsets, and the layout manager and span count are
     * not read again, so a later change to either is not seen.
     */
    private var needsSpanCount: Boolean = true

    /**
     * Example: spanCount 3, leftEdge and rightEdge 10, and horizontalSpacing 20 give itemWidth
     * (10+10+40)/3 = 20. Column 0 gets left 10 and right 20-10 = 10; column 2 gets left 20-10 = 10
     * and right 10. Column 1 is in the right half (1 >= 3/2), so left = 20 - computeRight(1) = 20
     * - (20 - computeLeft(2)) = 10, and each gap is 10+10 = 20. Left-half indices recurse toward
     * column 0 and right-half ones toward the last column, which ends the mutual recursion.
     */
    private fun computeLeft(spanIndex: Int, itemWidth: Int): Int {
        return if (spanIndex == 0) {
            leftEdge
        } else {
            if (spanIndex >= spanCount / 2) {
                itemWidth - computeRight(spanIndex, itemWidth)
            } else {
                horizontalSpacing - computeRight(spanIndex - 1, itemWidth)
            }
        }
    }

    /**
     * Mirror of computeLeft: the last span takes rightEdge. Right-half spans derive from the next
     * span's left, so the shared gap totals horizontalSpacing, and left-half spans take what is
     * left of itemWidth.
     */
    private fun computeRight(spanIndex: Int, itemWidth: Int): Int {
        return if (spanIndex == spanCount - 1) {
            rightEdge
        } else {
            if (spanIndex >= spanCount / 2) {
                horizontalSpacing - computeLeft(spanIndex + 1, itemWidth)
            } else {
                itemWidth - computeLeft(spanIndex, itemWidth)
            }
        }
    }

    /**
     * Same scheme as computeLeft, used when spans run vertically in a horizontal grid.
     */
    private fun computeTop(spanIndex: Int, itemHeight: Int): Int {
        return if (spanIndex == 0) {
            topEdge
        } else {
            if (spanIndex >= spanCount / 2) {
                itemHeight - computeBottom(spanIndex, itemHeight)
            } else {
                verticalSpacing - computeBottom(spanIndex - 1, itemHeight)
            }
        }
    }

    private fun computeBottom(spanIndex: Int, itemHeight: Int): Int {
        return if (spanIndex == spanCount - 1) {
            bottomEdge
        } else {
            if (spanIndex >= spanCount / 2) {
                verticalSpacing - computeTop(spanIndex + 1, itemHeight)
            } else {
                itemHeight - computeTop(spanIndex, itemHeight)
            }
        }
    }

    private fun applyRowOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State, itemCount: Int
    ) {
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val itemPosition = parent.getChildAdapterPosition(view)
        val spanSize = layoutParams.spanSize
        val spanIndex = layoutParams.spanIndex
        // Each cell's share of the span axis is both edges plus all gaps, divided among the spans
        // and truncated to an int.
        val itemHeight = ((topEdge + bottomEdge + verticalSpacing * (spanCount - 1)) * 1f / spanCount).toInt()
        outRect.top = computeTop(spanIndex, itemHeight)
        val topOffset = outRect.top
        // For spanSize 0 or an item covering every span, bottom simply fills the rest of the
        // share.
        if (spanSize == 0 || spanSize == spanCount) {
            outRect.bottom = itemHeight - topOffset
        } else {
            // An item covering several spans takes its far offset from its last span.
            val spanEndIndex = spanIndex + spanSize - 1
            outRect.bottom = computeBottom(spanEndIndex, itemHeight)
        }
        // Along the scroll axis, neighbours split the spacing half and half.
        outRect.left = horizontalSpacing / 2
        outRect.right = horizontalSpacing / 2

        // The adapter item count is passed into the parameter named spanCount.
        if (isFirstSpanGroup(itemPosition, itemCount)) {
            outRect.left = leftEdge
        }
        if (isLastSpanGroup(itemPosition, itemCount)) {
            outRect.right = rightEdge
        }
    }

    private fun applyColumnOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
        itemCount: Int
    ) {
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemWidth =
            ((leftEdge + rightEdge + horizontalSpacing * (spanCount - 1)) * 1f / spanCount).toInt()
        val spanSize = layoutParams.spanSize
        val spanIndex = layoutParams.spanIndex
        outRect.left = computeLeft(spanIndex, itemWidth)
        val leftOffset = outRect.left
        // For items covering several columns, the right offset comes from the last covered column.
        // For example, spanIndex 0 with spanSize 2 in three columns uses computeRight(1).
        if (spanSize != 0 && spanSize != spanCount) {
            val spanEndIndex = spanIndex + spanSize - 1
            outRect.right = computeRight(spanEndIndex, itemWidth)
        } else {
            outRect.right = itemWidth - leftOffset
        }
        outRect.top = verticalSpacing / 2
        outRect.bottom = verticalSpacing / 2
        // The second argument is the adapter item count, so an empty adapter makes both checks
        // false.
        if (isFirstSpanGroup(itemPosition, itemCount)) {
            outRect.top = topEdge
        }
        if (isLastSpanGroup(itemPosition, itemCount)) {
            outRect.bottom = bottomEdge
        }
    }

    private fun initSpanCount(parent: RecyclerView) {
        val layoutManager = parent.layoutManager
        // Any other layout manager, including none, throws here.
        if (layoutManager !is GridLayoutManager) {
            throw IllegalArgumentException("LayoutManger must instance of GridLayoutManager while using GridSpaceDecoration")
        }
        this.layoutManager = layoutManager
        spanCount = layoutManager.spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (needsSpanCount) {
            initSpanCount(parent)
            this.needsSpanCount = false
        }
        // An adapter must be set before layout.
        val itemCount = parent.adapter!!.itemCount
        val layoutManager = this.layoutManager
        // Vertical grids lay spans out as columns, so the equal split is horizontal.
        if (layoutManager!!.orientation == LinearLayoutManager.VERTICAL) {
            applyColumnOffsets(outRect, view, parent, state, itemCount)
        } else {
            applyRowOffsets(outRect, view, parent, state, itemCount)
        }
    }

    /**
     * Compares the span group of this position with that of position 0, using the cached span
     * count for the lookup.
     */
    protected fun isFirstSpanGroup(childViewPosition: Int, spanCount: Int): Boolean {
        if (spanCount <= 0) {
            return false
        }
        val spanSizeLookup = layoutManager!!.spanSizeLookup
        val groupIndex = spanSizeLookup.getSpanGroupIndex(childViewPosition, this.spanCount)
        val firstGroupIndex = spanSizeLookup.getSpanGroupIndex(0, this.spanCount)
        return groupIndex == firstGroupIndex
    }

    /**
     * True when the item's last covered span is the final column or row.
     */
    protected fun isEndOfRow(layoutParams: GridLayoutManager.LayoutParams, childViewPosition: Int): Boolean {
        return layoutParams.spanIndex + layoutParams.spanSize == spanCount
    }

    /**
     * spanCount here holds the item count, so spanCount - 1 is the last adapter position. The item
     * is in the final group when its group index matches that position's.
     */
    protected fun isLastSpanGroup(childViewPosition: Int, spanCount: Int): Boolean {
        if (spanCount <= 0) {
            return false
        }
        val spanSizeLookup = layoutManager!!.spanSizeLookup
        val groupIndex = spanSizeLookup.getSpanGroupIndex(childViewPosition, this.spanCount)
        val lastGroupIndex = spanSizeLookup.getSpanGroupIndex(spanCount - 1, this.spanCount)
        return groupIndex == lastGroupIndex
    }

}
