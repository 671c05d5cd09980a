/*
 * Binds item_upload_wrong_big, a ConstraintLayout row holding two LinearLayout groups, five
 * TextViews and an UploadWrongBigView. Both inflate overloads create a detached view, add it to
 * parent if asked, and pass it to bind. bind fetches the eight children in a fixed order and stops
 * at the first one absent, throwing a NullPointerException that names its resource ID. The root is
 * cast and the binding built only when all eight are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.homework.dohomework.view.UploadWrongBigView;

import res.ViewIds;
import res.LayoutIds;

public final class ItemUploadWrongBigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout hwHeadLayout;

  @NonNull
  public final LinearLayout questionGroupLayout;

  @NonNull
  public final TextView tvHwRemarks;

  @NonNull
  public final TextView tvHwRequest;

  @NonNull
  public final TextView tvQuestionContent;

  @NonNull
  public final TextView tvQuestionTitle;

  /**
   * findChildViewById returns a generic type, so the layout element with this ID must be an
   * UploadWrongBigView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final UploadWrongBigView uwBigView;

  @NonNull
  public final TextView tvWorkHwTitle;

  private ItemUploadWrongBigBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout hwHeadLayout, @NonNull LinearLayout questionGroupLayout,
      @NonNull TextView tvHwRemarks, @NonNull TextView tvHwRequest,
      @NonNull TextView tvQuestionContent, @NonNull TextView tvQuestionTitle,
      @NonNull UploadWrongBigView uwBigView, @NonNull TextView tvWorkHwTitle) {
    this.rootView = rootView;
    this.hwHeadLayout = hwHeadLayout;
    this.questionGroupLayout = questionGroupLayout;
    this.tvHwRemarks = tvHwRemarks;
    this.tvHwRequest = tvHwRequest;
    this.tvQuestionContent = tvQuestionContent;
    this.tvQuestionTitle = tvQuestionTitle;
    this.uwBigView = uwBigView;
    this.tvWorkHwTitle = tvWorkHwTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadWrongBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout_ attributes are not turned into layout
    // parameters until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadWrongBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the inflated row itself; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.item_upload_wrong_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadWrongBigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.ll_hw_head;
      LinearLayout hwHeadLayout = ViewBindings.findChildViewById(rootView, id);
      if (hwHeadLayout == null) {
        break missingId;
      }

      id = ViewIds.ll_question_group;
      LinearLayout questionGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionGroupLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_hw_remarks;
      TextView tvHwRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvHwRemarks == null) {
        break missingId;
      }

      id = ViewIds.tv_hw_request;
      TextView tvHwRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvHwRequest == null) {
        break missingId;
      }

      id = ViewIds.tv_question_content;
      TextView tvQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContent == null) {
        break missingId;
      }

      id = ViewIds.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = ViewIds.uw_big_view;
      UploadWrongBigView uwBigView = ViewBindings.findChildViewById(rootView, id);
      if (uwBigView == null) {
        break missingId;
      }

      // tvWorkHwTitle comes from the ID work_hw_title, which lacks the tv_ prefix used by the
      // other TextView IDs here.
      id = ViewIds.work_hw_title;
      TextView tvWorkHwTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkHwTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a missing child is reported
      // before a wrong root type would be.
      return new ItemUploadWrongBigBinding((ConstraintLayout) rootView, hwHeadLayout,
          questionGroupLayout, tvHwRemarks, tvHwRequest, tvQuestionContent, tvQuestionTitle,
          uwBigView, tvWorkHwTitle);
    }
    // id holds the failed lookup's ID; for example, if uw_big_view is absent, the six lookups
    // before it succeeded and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
