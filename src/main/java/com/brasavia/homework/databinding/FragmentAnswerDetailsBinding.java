/*
 * Inflates a layout resource whose root is a LinearLayout and resolves six of its descendant
 * views, including two RecyclerViews and a web-based view, into public final fields. The inflate
 * overloads create the root and pass it to bind. bind either returns a complete instance or throws
 * on the first absent id.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dotikuhomework.view.ExtendedWebView;

import res.LayoutIds;
import res.ViewIds;

/**
 * Instances come only from bind, so all six public fields are guaranteed non-null.
 */
public final class FragmentAnswerDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView bigRecyclerView;

    @NonNull
    public final ConstraintLayout changeLayout;

    @NonNull
    public final CommonHeaderView headerView;

    @NonNull
    public final RecyclerView resourceRecyclerView;

    @NonNull
    public final TextView questionTitleView;

    @NonNull
    public final ExtendedWebView webView;

    /**
     * Parameters follow bind's lookup order and are stored without checks.
     */
    private FragmentAnswerDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView bigRecyclerView, @NonNull ConstraintLayout changeLayout,
            @NonNull CommonHeaderView headerView, @NonNull RecyclerView resourceRecyclerView,
            @NonNull TextView questionTitleView, @NonNull ExtendedWebView webView) {
        this.rootLayout = rootView;
        this.bigRecyclerView = bigRecyclerView;
        this.changeLayout = changeLayout;
        this.headerView = headerView;
        this.resourceRecyclerView = resourceRecyclerView;
        this.questionTitleView = questionTitleView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAnswerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAnswerDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's root rather than parent,
        // while still building layout params for parent's type when parent is given.
        View root = inflater.inflate(LayoutIds.fragment_answer_details, parent, false);
        // A true flag with a null parent fails at addView. Attachment also happens before bind, so
        // a bind failure leaves the root inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAnswerDetailsBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one breaks out and is reported by its id.
        int id;
        // On a break, id still holds the lookup that failed. With several ids missing, the
        // earliest one in this sequence is the one reported.
        missingId: {
            id = ViewIds.bigRecyclerView;
            RecyclerView bigRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (bigRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.cl_change;
            ConstraintLayout changeLayout = ViewBindings.findChildViewById(rootView, id);
            if (changeLayout == null) {
                break missingId;
            }

            id = ViewIds.mHeaderView;
            CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = ViewIds.rlv_resource;
            RecyclerView resourceRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (resourceRecyclerView == null) {
                break missingId;
            }

            id = ViewIds.tv_question_title;
            TextView questionTitleView = ViewBindings.findChildViewById(rootView, id);
            if (questionTitleView == null) {
                break missingId;
            }

            id = ViewIds.webview;
            ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast follows all six lookups, so a root that is not a LinearLayout fails with a
            // ClassCastException rather than with the missing-view message.
            return new FragmentAnswerDetailsBinding((LinearLayout) rootView, bigRecyclerView,
                    changeLayout, headerView, resourceRecyclerView, questionTitleView, webView);
        }
        // Reached only through a break. The id is converted to its resource name so the message
        // names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
