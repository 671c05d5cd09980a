/*
 * ViewPager that ignores swipes until setCanScroll(true) is called. With the default false, both
 * touch hooks return false, so drags are neither intercepted nor handled and pages change only
 * from code such as setCurrentItem.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canScroll ? super.onInterceptTouchEvent(event) : canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll ? super.onTouchEvent(event) : canScroll;
    }

    private boolean canScroll = false;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
