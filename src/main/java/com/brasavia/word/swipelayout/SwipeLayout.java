/*
 * Thin subclass of SwipeMenuLayout that only forwards the three standard view constructors to it,
 * so the swipe menu can be used under this package's class name in layouts or code.
 */
package com.brasavia.word.swipelayout;

import android.content.Context;
import android.util.AttributeSet;

import com.brasavia.word.view.SwipeMenuLayout;

public class SwipeLayout extends SwipeMenuLayout {
    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
