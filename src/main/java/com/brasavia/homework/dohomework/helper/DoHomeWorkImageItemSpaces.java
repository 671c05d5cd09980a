/*
 * Item decoration that puts gaps only between grid cells, leaving the grid's outer edges flush.
 */
package com.brasavia.homework.dohomework.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DoHomeWorkImageItemSpaces extends RecyclerView.ItemDecoration {
    private int spacing;//间距
    private int spanCount;//列数

    /**
     * @param spanCount 列数
     * @param spacing   间距
     */
    public DoHomeWorkImageItemSpaces(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);//获取view 在adapter中的位置。
        // With spanCount 3, positions 0 to 2 form the first row and get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
        // Position 4 gives 4 % 3 = 1, so it gets a left gap, while position 3 starts a row and
        // does not; spanCount must be nonzero or the modulo throws.
        if (position % spanCount != 0) {
            outRect.left = spacing;
        }
    }
}
