/*
 * Paints the white rounded cards and the inset dividers that group the "me" list items by section.
 * getItemOffsets reserves margins and a divider gap for each item according to whether it is first
 * or last in its section and whether its view type is Userinfo or Logout. onDraw then fills each
 * item plus its bottom gap: the first item of a group has rounded top corners, the last has
 * rounded bottom corners, and middle items are plain rectangles. sectionGroups must list the items
 * in the same order and number as the adapter data, and every position lookup scans the whole map.
 */
package com.brasavia.student.homepage.me

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.drabelia.student.R

class UserRecyclerViewDecoration(
    ctx: Context,
    private val sectionGroups: LinkedHashMap<String, List<ThemeAppModel>>,
    private val hasHeader: Boolean
) : RecyclerView.ItemDecoration() {
    private val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val horizontalMargin = ctx.resources.getDimensionPixelSize(R.dimen.dp_12)
    private val firstItemBottomGap = ctx.resources.getDimensionPixelSize(R.dimen.dp_5)
    private val firstItemTopGap = ctx.resources.getDimensionPixelSize(R.dimen.dp_36)
    private val logoutItemTopGap = ctx.resources.getDimensionPixelSize(R.dimen.dp_30)
    /**
     * Used both as the reserved bottom offset and as the drawn divider height, so the divider
     * exactly fills the gap.
     */
    private val dividerHeight = ctx.resources.getDimensionPixelSize(R.dimen.dp_1)
    private val dividerStartInset = ctx.resources.getDimensionPixelSize(R.dimen.dp_12)
    private val dividerEndInset = ctx.resources.getDimensionPixelSize(R.dimen.dp_12)
    private val cornerRadius = ctx.resources.getDimensionPixelSize(R.dimen.dp_6).toFloat()

    private fun isFirstInGroup(position: Int): Boolean {
        // With a header, counting starts at 0 so dataPosition 0 maps to the first item; without
        // one it starts at -1 to match the dataPosition of -1 that adapter position 0 yields.
        // Example: with groups A (2 items) and B (1 item), dataPosition 2 is B's only item, so
        // this returns true.
        var index = if (hasHeader) 0 else -1
        for (sectionItems in sectionGroups.values) {
            for (itemIndex in sectionItems.indices) {
                if (index++ == position) return itemIndex == 0
            }
        }
        // Positions past the last grouped item belong to no group and get false.
        return false
    }

    private fun isLastInGroup(position: Int): Boolean {
        var index = if (hasHeader) 0 else -1
        for (sectionItems in sectionGroups.values) {
            val lastIndex = sectionItems.lastIndex
            for (itemIndex in sectionItems.indices) {
                if (index++ == position) return itemIndex == lastIndex
            }
        }
        return false
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Skips the header, or adapter position -1 (a view with no adapter position) when there is
        // no header.
        if (position == (if (hasHeader) 0 else -1)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val itemViewType = parent.adapter?.getItemViewType(position)
        val dataPosition = position - 1
        val isFirstInGroup = isFirstInGroup(dataPosition)
        val isLastInGroup = isLastInGroup(dataPosition)
        // Example with a header, where A has 2 plain items and B has 1: position 1 gets a top
        // margin and a divider gap, position 2 gets neither, and position 3 gets a top margin
        // only.
        when {
            // A single-item group of type Userinfo or Logout falls through to the typed gaps in
            // the branch below.
            isFirstInGroup && isLastInGroup &&
                itemViewType != ThemeItemEntityType.Userinfo.ordinal &&
                itemViewType != ThemeItemEntityType.Logout.ordinal ->
                outRect.set(horizontalMargin, horizontalMargin, horizontalMargin, 0)
            isFirstInGroup -> when (itemViewType) {
                ThemeItemEntityType.Userinfo.ordinal -> outRect.set(horizontalMargin, firstItemTopGap, horizontalMargin, firstItemBottomGap)
                ThemeItemEntityType.Logout.ordinal -> outRect.set(horizontalMargin, logoutItemTopGap, horizontalMargin, horizontalMargin)
                else -> outRect.set(horizontalMargin, horizontalMargin, horizontalMargin, dividerHeight)
            }
            // The last item in a group reserves no bottom gap, so it draws no divider.
            isLastInGroup -> outRect.set(horizontalMargin, 0, horizontalMargin, 0)
            else -> outRect.set(horizontalMargin, 0, horizontalMargin, dividerHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Child positions shift during animations, so no cards are drawn until the animation ends.
        if (parent.isAnimating) return
        val layoutManager = parent.layoutManager!!
        val childCount = layoutManager.childCount
        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            // The header (or a detached view without a header) gets no card, as in getItemOffsets.
            if (childAdapterPosition == (if (hasHeader) 0 else -1)) continue
            val dataPosition = childAdapterPosition - 1
            val isFirstInGroup = isFirstInGroup(dataPosition)
            val isLastInGroup = isLastInGroup(dataPosition)
            // Reads back the bottom offset set by getItemOffsets so that the card also covers the
            // divider gap.
            val bottomDecorationHeight = layoutManager.getBottomDecorationHeight(child).toFloat()
            val childLeft = child.left.toFloat()
            val childTop = child.top.toFloat()
            val childRight = child.right.toFloat()
            val childBottom = child.bottom.toFloat()

            when {
                isFirstInGroup && isLastInGroup -> {
                    c.drawRoundRect(RectF(childLeft, childTop, childRight, childBottom), cornerRadius, cornerRadius, cardPaint)
                }
                isFirstInGroup -> {
                    c.drawRoundRect(RectF(childLeft, childTop, childRight, childBottom), cornerRadius, cornerRadius, cardPaint)
                    // Covering the area from childTop plus the radius down through the gap squares
                    // off the bottom corners, keeping only the top ones rounded; the divider is
                    // then drawn over the gap.
                    c.drawRect(RectF(childLeft, childTop + cornerRadius, childRight, childBottom + bottomDecorationHeight), cardPaint)
                    c.drawRect(
                        RectF(childLeft + dividerStartInset, childBottom, childRight - dividerEndInset, childBottom + dividerHeight),
                        dividerPaint
                    )
                }
                isLastInGroup -> {
                    c.drawRoundRect(RectF(childLeft, childTop, childRight, childBottom), cornerRadius, cornerRadius, cardPaint)
                    // Covering the area from the top down to the bottom minus the radius squares
                    // off the top corners, leaving only the bottom ones rounded.
                    c.drawRect(RectF(childLeft, childTop, childRight, childBottom - cornerRadius), cardPaint)
                }
                else -> {
                    // A middle item is a plain rectangle extended over its gap, with the inset
                    // divider painted on top.
                    c.drawRect(RectF(childLeft, childTop, childRight, childBottom + bottomDecorationHeight), cardPaint)
                    c.drawRect(
                        RectF(childLeft + dividerStartInset, childBottom, childRight - dividerEndInset, childBottom + dividerHeight),
                        dividerPaint
                    )
                }
            }
        }
    }
}
