/*
 * Spaces a grid evenly: each column's left and right offsets are set so that every gap between
 * neighbours equals space and the outer edges get none, and every row gets space below.
 */
package com.brasavia.homework.homeworkreport.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid of answer cards: space between columns and below each row.
 */
public class AnswerCardItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public AnswerCardItemDecoration(int space, int spanCount) {
        this.space = space;
        // A span count of 0 or less becomes 1, which keeps the divisions below from dividing by
        // zero.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        // With space 10 and 3 columns, integer division gives column 0 left 0 and right 7, column
        // 1 left 3 and right 4, and column 2 left 6 and right 0, so both inner gaps are exactly
        // 10.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Applied to every row, the last included.
        outRect.bottom = space;
    }
}
