/*
 * Wraps the FrameLayout root of LayoutIds.resource_vp_item_video, which has no child views bound
 * by id. bind only null-checks and casts the root, so any FrameLayout, whatever its content,
 * yields a binding.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import res.LayoutIds;

public final class ResourceVpItemVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ResourceVpItemVideoBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so parent only shapes layout params, then calls addView when
     * attachToParent is true. A non-null parent is needed in that case.
     */
    @NonNull
    public static ResourceVpItemVideoBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.resource_vp_item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResourceVpItemVideoBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is the only validation, and it throws
        // NullPointerException("rootView"). A non-null root of another type fails at the cast
        // instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ResourceVpItemVideoBinding((FrameLayout) rootView);
    }

    /**
     * Returns the root detached and without parent-derived layout params.
     */
    @NonNull
    public static ResourceVpItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }
}
