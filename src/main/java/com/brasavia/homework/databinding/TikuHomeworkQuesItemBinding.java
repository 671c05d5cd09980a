/*
 * Wraps the RelativeLayout root of LayoutIds.tiku_homework_ques_item and exposes two TextViews
 * found by id. inflate and inflateAndAttach inflate the resource and pass the root to bind. bind
 * returns a binding only when both views are present, otherwise it throws naming the first missing
 * one.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class TikuHomeworkQuesItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvSqTitle;

    @NonNull
    public final TextView tvSubscript;

    private TikuHomeworkQuesItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvSqTitle, @NonNull TextView tvSubscript) {
        this.rootView = rootView;
        this.tvSqTitle = tvSqTitle;
        this.tvSubscript = tvSubscript;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent shapes the layout params during inflation. It is given the root through addView only
     * when attachToParent is true, so parent must then be non-null.
     */
    @NonNull
    public static TikuHomeworkQuesItemBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.tiku_homework_ques_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TikuHomeworkQuesItemBinding bind(@NonNull View rootView) {
        // Holds the id currently searched, tv_sq_title then tv_subscript. If both are missing, the
        // break happens at tv_sq_title and only that name is reported.
        int id;
        missingId: {
            id = ViewIds.tv_sq_title;
            TextView tvSqTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSqTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_subscript;
            TextView tvSubscript = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscript == null) {
                break missingId;
            }

            // The cast to RelativeLayout follows the successful lookups, so a root of another type
            // throws ClassCastException rather than the missing-id error.
            return new TikuHomeworkQuesItemBinding((RelativeLayout) rootView, tvSqTitle,
                    tvSubscript);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * A null parent means no attachment and no parent layout params for the returned root.
     */
    @NonNull
    public static TikuHomeworkQuesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }
}
