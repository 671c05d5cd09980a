/*
 * Leaves a gap after items in a linear RecyclerView and paints that gap as a solid bar.
 * getItemOffsets and both draw methods apply the same position rule: only adapter positions from
 * skipHeadCount up to the last index minus skipTailCount get a gap, so by default the last item
 * gets none. onDraw creates the Paint lazily from dividerColor. It then draws horizontal bars
 * below items of a vertical list, or vertical bars to the right of items in a horizontal one. The
 * setters return this so that calls can be chained.
 */
package com.brasavia.common.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.mkbase.utils.AppContext

class LinearSpaceItemDecoration @JvmOverloads constructor(
    orientation: Int = RecyclerView.VERTICAL,
    skipHeadCount: Int = 0,
    skipTailCount: Int = 1
) : RecyclerView.ItemDecoration() {

    /**
     * This stays null until the first onDraw, so calling setDividerColor before that only stores
     * the colour for when the Paint is made.
     */
    private var dividerPaint: Paint? = null
    private var dividerColor: Int = 0
    private var dividerSize = 0
    private var dividerStartOffset = 0
    private var dividerEndOffset = 0
    /**
     * Extra top offset for adapter position 0 in vertical lists.
     */
    private var firstItemOffset: Int = 0
    private var skipHeadCount = skipHeadCount
    private var skipTailCount = skipTailCount

    private var orientation: Int = orientation

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    private val context: Context = AppContext.getApp()

    init {
        // Runs the orientation check, so an invalid value throws at construction.
        setOrientation(this.orientation)
        val typedArray = context.obtainStyledAttributes(ATTRS)
        typedArray.recycle()
    }

    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        canvas.save()
        val top: Int
        val bottom: Int

        // With clipToPadding, the bars span only the padded area and drawing is clipped to it.
        // Otherwise they span the whole parent height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top, parent.width - parent.paddingRight,
                bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        // This is the last adapter index. Example: 5 items with skipHeadCount 0 and skipTailCount
        // 1 get bars after positions 0 to 3 only.
        val itemCount = state.itemCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < skipHeadCount || adapterPosition > itemCount - skipTailCount) {
                continue
            }
            if (dividerPaint == null) {
                continue
            }


            val params = child.layoutParams as RecyclerView.LayoutParams
            // The bar starts after the child's right margin and is dividerSize wide, matching the
            // gap getItemOffsets reserves.
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            val dividerTop = top + dividerStartOffset
            val dividerBottom = bottom - dividerEndOffset
            canvas.drawRect(left.toFloat(), dividerTop.toFloat(), right.toFloat(), dividerBottom.toFloat(), dividerPaint!!)
        }
        // Undoes the clipRect set above.
        canvas.restore()
    }

    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        canvas.save()
        var top: Int
        var bottom: Int

        var left: Int
        var right: Int

        // Same padding rule as drawVerticalDividers, applied to left and right.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        val itemCount = state.itemCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < skipHeadCount || adapterPosition > itemCount - skipTailCount) {
                continue
            }
            if (dividerPaint == null) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            val dividerLeft = left + dividerStartOffset
            val dividerRight = right - dividerEndOffset
            // The bar fills the dividerSize gap below the child's bottom margin.
            top = child.bottom + params.bottomMargin
            bottom = top + dividerSize
            // i counts children on screen, so this shift applies to whichever child is drawn
            // first. getItemOffsets adds firstItemOffset only for adapter position 0.
            if (i == 0) {
                top += firstItemOffset
            }
            canvas.drawRect(dividerLeft.toFloat(), top.toFloat(), dividerRight.toFloat(), bottom.toFloat(), dividerPaint!!)
        }
        canvas.restore()
    }

    /**
     * Throws for anything but HORIZONTAL or VERTICAL.
     */
    fun setOrientation(orientation: Int): LinearSpaceItemDecoration {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        this.orientation = orientation
        return this
    }

    fun setDividerSize(size: Int): LinearSpaceItemDecoration {
        this.dividerSize = size
        return this
    }

    /**
     * Also updates the live Paint, so the change shows on the next draw.
     */
    fun setDividerColor(color: Int): LinearSpaceItemDecoration {
        this.dividerColor = color
        dividerPaint?.color = color
        return this
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val bottom = state.itemCount - 1
        val position = parent.getChildAdapterPosition(view)
        var needGap = false
        // This is the same position range the draw loops use.
        if (skipHeadCount <= position && position <= bottom - skipTailCount) {
            needGap = true
        }
        if (orientation == RecyclerView.VERTICAL) {
            if (needGap) {
                val isHeadFirstItem = position == 0
                // Vertical lists reserve dividerSize below each item.
                outRect.set(0, if (isHeadFirstItem) firstItemOffset else 0, 0, dividerSize)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        } else {

            if (needGap) {
                // Horizontal lists reserve dividerSize to the right of each item.
                outRect.set(0, 0, dividerSize, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }


    }


    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (dividerPaint == null) {
            dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            dividerPaint!!.style = Paint.Style.FILL
            dividerPaint!!.color = dividerColor
        }
        if (parent.layoutManager == null && dividerPaint == null) {
            return
        }
        // A vertical list gets horizontal bars, and a horizontal list gets vertical ones.
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontalDividers(canvas, parent, state)
        } else {
            drawVerticalDividers(canvas, parent, state)
        }
    }
}
