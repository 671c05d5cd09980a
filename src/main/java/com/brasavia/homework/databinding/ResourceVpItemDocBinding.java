/*
 * Wraps the LinearLayout root of LayoutIds.resource_vp_item_doc and exposes its single ImageView.
 * inflate and inflateAndAttach inflate the resource and hand the root to bind, which throws if
 * that child is absent.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ResourceVpItemDocBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView docIcon;

    private ResourceVpItemDocBinding(@NonNull LinearLayout rootView, @NonNull ImageView docIcon) {
        this.rootView = rootView;
        this.docIcon = docIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent is used for layout params during inflation. The root is added to it only when
     * attachToParent is true, so a non-null parent is required then.
     */
    @NonNull
    public static ResourceVpItemDocBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.resource_vp_item_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResourceVpItemDocBinding bind(@NonNull View rootView) {
        // A single required child needs no labeled block. If docIcon is not found, its resource
        // name goes into the NullPointerException message.
        int id = ViewIds.docIcon;
        ImageView docIcon = ViewBindings.findChildViewById(rootView, id);
        if (docIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast after the lookup, so a root that is not a LinearLayout throws
        // ClassCastException.
        return new ResourceVpItemDocBinding((LinearLayout) rootView, docIcon);
    }

    /**
     * Inflates with no parent, so the root is returned unattached and without parent layout
     * params.
     */
    @NonNull
    public static ResourceVpItemDocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }
}
