/*
 * Limits a ScrollView to at most maxHeight pixels, read once from a styled attribute with a 300dp
 * default; taller content scrolls inside that height.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.drabelia.mkbase.ext.DimenExt;

import res.DimenRes;
import res.StyleableRes;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        // Passing the platform scrollViewStyle keeps the usual ScrollView theme defaults for the
        // two-argument constructor.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.MaxHeightScrollView);
        maxHeight = ta.getDimensionPixelSize(StyleableRes.MaxHeightScrollView_max_height, DimenExt.dimenPx(DimenRes.dp_300));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Swaps the parent's height spec for AT_MOST maxHeight, so shorter content keeps its own
        // height and the parent's limit is not consulted.
        int maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, maxHeightSpec);
    }
}
