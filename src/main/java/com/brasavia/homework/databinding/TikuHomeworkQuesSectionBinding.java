/*
 * Wraps the LinearLayout root of LayoutIds.tiku_homework_ques_section and exposes its single
 * TextView. Both inflate paths inflate the resource and delegate to bind, which throws when that
 * view is missing.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class TikuHomeworkQuesSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAnswerTitle;

    private TikuHomeworkQuesSectionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvAnswerTitle) {
        this.rootView = rootView;
        this.tvAnswerTitle = tvAnswerTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent only provides layout params, then adds the root when
     * attachToParent is true. That requires a non-null parent.
     */
    @NonNull
    public static TikuHomeworkQuesSectionBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.tiku_homework_ques_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TikuHomeworkQuesSectionBinding bind(@NonNull View rootView) {
        // One required child, so a plain null check suffices. A missing tv_answer_title is
        // reported by resource name in a NullPointerException.
        int id = ViewIds.tv_answer_title;
        TextView tvAnswerTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvAnswerTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast runs only after the lookup succeeds, so a non-LinearLayout root throws
        // ClassCastException.
        return new TikuHomeworkQuesSectionBinding((LinearLayout) rootView, tvAnswerTitle);
    }

    /**
     * Returns an unattached root without parent layout params, leaving attachment to the caller.
     */
    @NonNull
    public static TikuHomeworkQuesSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }
}
