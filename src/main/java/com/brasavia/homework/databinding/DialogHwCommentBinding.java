/*
 * Binds the dialog_hw_comment layout, whose root is a ConstraintLayout, to typed fields: a title,
 * a close image, a divider, an audio player view, a list, a scroll view holding comment text, two
 * inner containers and a header view. Both inflate overloads create the tree and delegate to bind.
 * bind resolves nine children by id and also reuses the root itself as clBottom. A missing child
 * ends bind with a NullPointerException naming that id, so a returned binding has every field set.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.view.MaxHeightScrollView;

import res.LayoutIds;
import res.ViewIds;

public final class DialogHwCommentBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot; it is the same object as clBottom.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Not a child lookup: bind assigns the root view here, so changes made through clBottom apply
     * to the dialog's root.
     */
    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final ConstraintLayout clChange;

    @NonNull
    public final ImageView ivCancle;

    @NonNull
    public final View line;

    @NonNull
    public final HorAudioPlayView mAudioPlayView;

    /**
     * Bound from the bigRecyclerView id, not from an id matching the field name.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaxHeightScrollView svWord;

    @NonNull
    public final TextView tvCommentWord;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewMarkHeader;

    /**
     * The root and clBottom parameters receive the same object. Several parameters share a type
     * (two ConstraintLayouts, two Views, two TextViews), so argument order in bind must match this
     * list exactly.
     */
    private DialogHwCommentBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clChange,
            @NonNull ImageView ivCancle, @NonNull View line,
            @NonNull HorAudioPlayView mAudioPlayView, @NonNull RecyclerView recyclerView,
            @NonNull MaxHeightScrollView svWord, @NonNull TextView tvCommentWord,
            @NonNull TextView tvTitle, @NonNull View viewMarkHeader) {
        this.root = root;
        this.clBottom = clBottom;
        this.clChange = clChange;
        this.ivCancle = ivCancle;
        this.line = line;
        this.mAudioPlayView = mAudioPlayView;
        this.recyclerView = recyclerView;
        this.svWord = svWord;
        this.tvCommentWord = tvCommentWord;
        this.tvTitle = tvTitle;
        this.viewMarkHeader = viewMarkHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogHwCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent yields a detached root with no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHwCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches on its own; parent only contributes layout parameters, and
        // attaching is done by addView below.
        View root = inflater.inflate(LayoutIds.dialog_hw_comment, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHwCommentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one leaves the block with its id.
        int id;
        missingId: {
            // Lookups here run in a different order from the constructor's parameters;
            // recyclerView is checked first and reported first if absent.
            id = ViewIds.bigRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.cl_change;
            ConstraintLayout clChange = ViewBindings.findChildViewById(rootView, id);
            if (clChange == null) {
                break missingId;
            }

            // The root layout itself is also exposed as a named view.
            ConstraintLayout clBottom = (ConstraintLayout) rootView;

            id = ViewIds.iv_cancle;
            ImageView ivCancle = ViewBindings.findChildViewById(rootView, id);
            if (ivCancle == null) {
                break missingId;
            }

            id = ViewIds.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = ViewIds.mAudioPlayView;
            HorAudioPlayView mAudioPlayView = ViewBindings.findChildViewById(rootView, id);
            if (mAudioPlayView == null) {
                break missingId;
            }

            id = ViewIds.sv_word;
            MaxHeightScrollView svWord = ViewBindings.findChildViewById(rootView, id);
            if (svWord == null) {
                break missingId;
            }

            id = ViewIds.tv_comment_word;
            TextView tvCommentWord = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentWord == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = ViewIds.view_mark_header;
            View viewMarkHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewMarkHeader == null) {
                break missingId;
            }

            // If rootView is not a ConstraintLayout, the ClassCastException is already thrown at
            // the clBottom assignment, which runs only after bigRecyclerView and cl_change were
            // found.
            return new DialogHwCommentBinding((ConstraintLayout) rootView, clBottom, clChange,
                    ivCancle, line, mAudioPlayView, recyclerView, svWord, tvCommentWord, tvTitle,
                    viewMarkHeader);
        }
        // For example, if every child up to sv_word exists but tv_comment_word does not, id is
        // tv_comment_word here, and tv_title and view_mark_header are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
