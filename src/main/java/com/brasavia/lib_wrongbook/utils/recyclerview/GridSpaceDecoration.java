/*
 * Gives grid items offsets so that gaps between spans equal the set spacing, the outer edges get
 * their own margins, and every span gets the same total offset. getItemOffsets caches the grid
 * layout manager and span count on first use. It then splits each span's share across its two
 * sides across the scroll direction, and uses half spacing or edge margins along it. The four
 * offset helpers call one another to resolve each side from the outer edges inward.
 */
package com.brasavia.lib_wrongbook.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 等间距的分割线。
 * 能够处理横向、竖向排列的GridLayout
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * The first offset request reads the layout manager and span count, and these values are
     * kept afterwards. The item count is read again on every offset request.
     */
    private boolean firstLayout = true;
    /**
     * 水平方向的间距
     */
    private int horizontalSpacing;
    /**
     * 竖直方向的间距
     */
    private int verticalSpacing;
    /**
     * 边缘处的间距
     */
    private int leftEdge;
    private int rightEdge;
    private int topEdge;
    private int bottomEdge;
    /**
     * 一共有多少列(或者行)
     */
    protected int spanCount;
    /**
     * 一共有多少item
     */
    protected int itemCount;
    /**
     * Set on the first offset request; every helper below depends on it.
     */
    protected GridLayoutManager gridLayoutManager;

    /**
     * @param spacingHorizontal 水平间距
     * @param spacingVertical 竖直间距
     * @param leftEdge 左边距
     * @param rightEdge 右边距
     */
    public GridSpaceDecoration(int spacingHorizontal, int spacingVertical, int leftEdge, int rightEdge) {
        this(spacingHorizontal, spacingVertical, leftEdge, rightEdge, 0, 0);
    }

    /**
     * @param spacingHorizontal 水平间距
     * @param spacingVertical 竖直间距
     * @param leftEdge 左边距
     * @param rightEdge 右边距
     * @param topEdge 上边距
     * @param bottomEdge 下边距
     */
    public GridSpaceDecoration(int spacingHorizontal, int spacingVertical,
                               int leftEdge, int rightEdge, int topEdge, int bottomEdge) {
        this.horizontalSpacing = spacingHorizontal;
        this.verticalSpacing = spacingVertical;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
    }

    /**
     * Bottom offset of a span group in horizontal grids, where groupSize is each group's total
     * share. The last group takes bottomEdge, lower-half groups take the spacing minus the next
     * group's top, and upper-half groups take what remains of their share after their own top.
     */
    private int getBottomOffset(int groupIndex, int groupSize) {
        int offset;
        if (groupIndex == spanCount - 1) {
            offset = bottomEdge;
        } else if (groupIndex >= spanCount / 2) {
            offset = verticalSpacing - getTopOffset(groupIndex + 1, groupSize);
        } else {
            offset = groupSize - getTopOffset(groupIndex, groupSize);
        }
        return offset;
    }

    /**
     * Column 0 takes leftEdge and left-half columns take the spacing minus the previous column's
     * right; columns from the middle on take their share minus their own right, which
     * getRightOffset resolves from rightEdge inward, so the recursion always ends at an edge.
     */
    private int getLeftOffset(int groupIndex, int groupSize) {
        int offset = 0;
        if (groupIndex == 0) {
            offset = leftEdge;
        } else if (groupIndex >= spanCount / 2) {
            offset = groupSize - getRightOffset(groupIndex, groupSize);
        } else {
            offset = horizontalSpacing - getRightOffset(groupIndex - 1, groupSize);
        }
        return offset;
    }

    /**
     * Example with spanCount 3, spacing 12 and both edges 12, giving a share of 16: column 2 has
     * right 12 and left 4, column 1 right 12 − 4 = 8 and left 16 − 8 = 8, column 0 left 12 and
     * right 16 − 12 = 4. The gaps 4 + 8 and 8 + 4 are both 12.
     */
    private int getRightOffset(int groupIndex, int groupSize) {
        int offset = 0;
        if (groupIndex == spanCount - 1) {
            offset = rightEdge;
        } else if (groupIndex >= spanCount / 2) {
            offset = horizontalSpacing - getLeftOffset(groupIndex + 1, groupSize);
        } else {
            offset = groupSize - getLeftOffset(groupIndex, groupSize);
        }
        return offset;
    }

    private int getTopOffset(int groupIndex, int groupSize) {
        int offset = 0;
        if (groupIndex == 0) {
            offset = topEdge;
        } else if (groupIndex >= spanCount / 2) {
            offset = groupSize - getBottomOffset(groupIndex, groupSize);
        } else {
            offset = verticalSpacing - getBottomOffset(groupIndex - 1, groupSize);
        }
        return offset;
    }

    private void applyHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanSize = params.getSpanSize();
        int spanIndex = params.getSpanIndex();
        // Each group's combined top and bottom share: all inner gaps plus both edges, divided
        // evenly and truncated to an int.
        int totalSpacingY = (int) ((verticalSpacing * (spanCount - 1) + topEdge + bottomEdge) * 1.0f / spanCount);
        outRect.top = getTopOffset(spanIndex, totalSpacingY);
        // An item filling every span, or reporting span size 0, gets the rest of the share below;
        // a partial item takes the bottom offset of the last span it covers.
        if (spanSize == 0 || spanSize == spanCount) {
            outRect.bottom = totalSpacingY - outRect.top;
        } else {
            outRect.bottom = getBottomOffset(spanIndex + spanSize - 1, totalSpacingY);
        }
        // Along the scroll axis items get half the spacing on each side; here the first and last
        // span groups are columns, so they take leftEdge and rightEdge instead.
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;
        if (isFirstRow(itemPosition)) {
            outRect.left = leftEdge;
        }
        if (isLastRow(itemPosition)) {
            outRect.right = rightEdge;
        }
    }

    private void applyVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        int totalSpacingX = (int) ((horizontalSpacing * (spanCount - 1) + leftEdge + rightEdge) * 1.0f / spanCount);
        int spanSize = params.getSpanSize();
        int spanIndex = params.getSpanIndex();
        outRect.left = getLeftOffset(spanIndex, totalSpacingX);
        if (spanSize == 0 || spanSize == spanCount) {
            outRect.right = totalSpacingX - outRect.left;
        } else {
            outRect.right = getRightOffset(spanIndex + spanSize - 1, totalSpacingX);
        }
        // Rows get half the spacing above and below, except the first row, which takes topEdge,
        // and the last, which takes bottomEdge.
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;
        if (isFirstRow(itemPosition)) {
            outRect.top = topEdge;
        }
        if (isLastRow(itemPosition)) {
            outRect.bottom = bottomEdge;
        }
    }

    private void initGridInfo(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only GridLayoutManager supplies the span data used here, so any other manager throws on
        // the first offset request.
        if (!(layoutManager instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("LayoutManger must instance of " +
                    "GridLayoutManager while using GridSpaceDecoration");
        }
        gridLayoutManager = (GridLayoutManager) layoutManager;
        spanCount = getSpanCount();
        itemCount = parent.getAdapter().getItemCount();
    }

    protected int getSpanCount() {
        return gridLayoutManager.getSpanCount();
    }

    /** 判断item是否在第一行 */
    protected boolean isFirstRow(int pos) {
        // With no items nothing counts as a first or last row, so no edge margin is applied.
        if (itemCount <= 0) {
            return false;
        }
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        // Rows are compared by span group index, so every item in the first item's group is in the
        // first row, even when span sizes vary.
        int group = spanSizeLookup.getSpanGroupIndex(pos, spanCount);
        int firstRowGroup = spanSizeLookup.getSpanGroupIndex(0, spanCount);
        return group == firstRowGroup;
    }

    /** 判断item是否在最后一行 */
    protected boolean isLastRow(int pos) {
        if (itemCount <= 0) {
            return false;
        }
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        int group = spanSizeLookup.getSpanGroupIndex(pos, spanCount);
        int lastRowGroup = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount);
        return group == lastRowGroup;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (firstLayout) {
            initGridInfo(parent);
            firstLayout = false;
        }
        // The state's count is read again on each request, so the last-row test tracks item
        // insertions and removals.
        itemCount = state.getItemCount();
        int orientation = gridLayoutManager.getOrientation();
        if (orientation == RecyclerView.VERTICAL) {
            applyVerticalOffsets(outRect, view, parent, state);
        } else {
            applyHorizontalOffsets(outRect, view, parent, state);
        }
    }
}
