/*
 * Spaces grid items by adding space above every item past the first row and to the left of every
 * item not in the first column, taking the column as layout position modulo spanCount; with
 * spanCount 3, position 4 gets both and position 3 only the top.
 */
package com.brasavia.lib_wrongbook.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DoHomeWorkImageItemSpaces extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;

    public DoHomeWorkImageItemSpaces(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        if (position >= spanCount) {
            outRect.top = space;
        }

        if (position % spanCount != 0) {
            outRect.left = space;
        }
    }

}
