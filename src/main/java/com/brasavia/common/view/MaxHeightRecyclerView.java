/*
 * Caps a RecyclerView's height: it measures with its content but never taller than maxHeight. That
 * cap comes from a styled attribute defaulting to 300dp and can be changed at runtime.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelia.mkbase.ext.DimenExt;

import res.DimenRes;
import res.StyleableRes;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.MaxHeightRecyclerView);
        maxHeight = a.getDimensionPixelSize(StyleableRes.MaxHeightRecyclerView_max_recycler_height, DimenExt.dimenPx(DimenRes.dp_300));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced, not combined, so the cap alone bounds the height
        // and shorter content wraps. For example, 120 px of rows under a 300dp cap measures 120
        // px.
        int maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, maxHeightSpec);
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
        // Remeasures so the new cap takes effect.
        requestLayout();
    }
}
