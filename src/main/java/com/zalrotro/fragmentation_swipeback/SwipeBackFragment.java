/*
 * Fragment base class that hands swipe-back handling to a SwipeBackFragmentHelper built with this
 * fragment. It forwards onCreate and onViewCreated to the helper, each after the superclass call.
 */
package com.zalrotro.fragmentation_swipeback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import swipeback.SwipeBackFragmentHelper;
import swipeback.SwipeBackFragmentable;

import com.zalrotro.fragmentation.SupportFragment;

public abstract class SwipeBackFragment extends SupportFragment implements SwipeBackFragmentable {
    final SwipeBackFragmentHelper swipeBackHelper = new SwipeBackFragmentHelper(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper receives the fragment's root view once the superclass has handled it.
        swipeBackHelper.onViewCreated(view, savedInstanceState);
    }
}
