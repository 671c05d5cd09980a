/*
 * Puts a gap of space above each homework-list row except the first, so the list has no gap at its
 * top.
 */
package com.brasavia.homework.stuhomeworklist.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the homework list: a gap above every row but the first.
 */
public class StuHomeWorkListItemSpaces extends RecyclerView.ItemDecoration {
    private final int space;

    public StuHomeWorkListItemSpaces(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and a view with no position (-1) both get no gap.
        if (parent.getChildLayoutPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
