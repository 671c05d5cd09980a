/*
 * Wraps the FrameLayout root of LayoutIds.resource_vp_item_audio and exposes its single
 * HorAudioPlayView. Both inflate paths inflate the resource and pass the root to bind, which
 * requires that child to be present.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;

import res.LayoutIds;
import res.ViewIds;

public final class ResourceVpItemAudioBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final HorAudioPlayView audioView;

    private ResourceVpItemAudioBinding(@NonNull FrameLayout rootView,
            @NonNull HorAudioPlayView audioView) {
        this.rootView = rootView;
        this.audioView = audioView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so parent only determines layout params, then adds the root
     * when attachToParent is true. parent must be non-null for that case.
     */
    @NonNull
    public static ResourceVpItemAudioBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.resource_vp_item_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResourceVpItemAudioBinding bind(@NonNull View rootView) {
        // With just one required child, a plain null check replaces the labeled-block pattern. A
        // missing audioview throws NullPointerException with its resource name.
        int id = ViewIds.audioview;
        HorAudioPlayView audioView = ViewBindings.findChildViewById(rootView, id);
        if (audioView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast runs only after the child is found, so a non-FrameLayout root fails with
        // ClassCastException.
        return new ResourceVpItemAudioBinding((FrameLayout) rootView, audioView);
    }

    /**
     * Returns a detached root with no parent layout params, for the caller to attach.
     */
    @NonNull
    public static ResourceVpItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }
}
