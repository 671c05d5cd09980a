package com.brasavia.common.view.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps for a grid whose sections start with full-width headers: every cell of a row gets the
 * same width, cells are gapHorizontal apart and rows gapVertical apart, and each section keeps
 * sectionEdgeHPadding on its left and right and sectionEdgeVPadding above its first and below its
 * last row. Header rows (spanning the whole grid) get no offsets. All values in dp.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    private static int px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        if (lookup.getSpanSize(position) >= spanCount) return;

        // The section starts after the nearest full-width row above; indexInSection counts cells.
        int sectionStart = position;
        while (sectionStart > 0 && lookup.getSpanSize(sectionStart - 1) < spanCount) sectionStart--;
        int sectionEnd = position;
        int itemCount = state.getItemCount();
        while (sectionEnd + 1 < itemCount && lookup.getSpanSize(sectionEnd + 1) < spanCount) sectionEnd++;
        int indexInSection = position - sectionStart;
        int column = indexInSection % spanCount;
        int row = indexInSection / spanCount;
        int lastRow = (sectionEnd - sectionStart) / spanCount;

        int gapH = px(gapHorizontalDp);
        int edgeH = px(sectionEdgeHPaddingDp);
        // Each cell takes the same share of the two edges and the gaps between cells.
        int perCell = (2 * edgeH + (spanCount - 1) * gapH) / spanCount;
        outRect.left = edgeH + column * (gapH - perCell);
        outRect.right = perCell - outRect.left;
        outRect.top = row == 0 ? px(sectionEdgeVPaddingDp) : px(gapVerticalDp);
        outRect.bottom = row == lastRow ? px(sectionEdgeVPaddingDp) : 0;
    }
}
