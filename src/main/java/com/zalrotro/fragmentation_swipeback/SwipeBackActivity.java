/*
 * Activity base class that hands swipe-back handling to a SwipeBackHelper built with this
 * activity. It forwards onCreate and onPostCreate to the helper after the superclass call and
 * answers isSwipeBackEnabled from the helper.
 */
package com.zalrotro.fragmentation_swipeback;

import android.os.Bundle;

import swipeback.SwipeBackHelper;
import swipeback.SwipeBackable;

import com.zalrotro.fragmentation.SupportActivity;

public abstract class SwipeBackActivity extends SupportActivity implements SwipeBackable {
    /**
     * Created at field initialization, so it exists before any lifecycle call is forwarded to it.
     */
    final SwipeBackHelper swipeBackHelper = new SwipeBackHelper(this);

    @Override
    public boolean isSwipeBackEnabled() {
        return swipeBackHelper.isSwipeEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate(savedInstanceState);
    }
}
