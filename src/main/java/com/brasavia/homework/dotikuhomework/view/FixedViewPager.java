/*
 * Makes a ViewPager that can stop responding to swipes. It does so by refusing touch events in
 * both handlers while canScroll is false; setCurrentItem still changes pages.
 */
package com.brasavia.homework.dotikuhomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setCanScroll); pages still change in code.
 */
public class FixedViewPager extends ViewPager {
    private boolean canScroll = true;

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false stops the pager from taking over a gesture, so touches reach the page's
        // children.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With canScroll false the pager ignores drags.
        return canScroll && super.onTouchEvent(event);
    }
}
