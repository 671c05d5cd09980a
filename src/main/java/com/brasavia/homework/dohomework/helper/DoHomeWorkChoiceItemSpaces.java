package com.brasavia.homework.dohomework.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the option grid of a choice question: every row after the first gets a top gap, every
 * column after the first a left gap.
 */
public class DoHomeWorkChoiceItemSpaces extends RecyclerView.ItemDecoration {
    private int spacing;//间距
    private int spanCount;//列数

    /**
     * @param spanCount 列数
     * @param spacing   间距
     */
    public DoHomeWorkChoiceItemSpaces(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);//获取view 在adapter中的位置。
        if (spanCount <= 0) {
            return;
        }
        if (position >= spanCount) {
            outRect.top = spacing;
        }
        if (position % spanCount != 0) {
            outRect.left = spacing;
        }
    }
}
