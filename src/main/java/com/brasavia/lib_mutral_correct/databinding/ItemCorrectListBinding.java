/*
 * Holds the views of a list row layout: a ConstraintLayout root with two SuperTextViews, four
 * TextViews for a title and three times, and two plain marker views. The inflate overloads create
 * the row from its layout and hand it to bind. bind looks up all eight children by id in a fixed
 * order and throws on the first one that is absent, so a returned binding has every field set. The
 * public final fields let callers fill the row without further lookups.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemCorrectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SuperTextView subjectTxt;

  @NonNull
  public final SuperTextView tvCorrectBtn;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvPublishTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewEndTimeMark;

  @NonNull
  public final View viewPublishTimeMark;

  private ItemCorrectListBinding(@NonNull ConstraintLayout root,
      @NonNull SuperTextView subjectTxt, @NonNull SuperTextView tvCorrectBtn,
      @NonNull TextView tvCreateTime, @NonNull TextView tvEndTime, @NonNull TextView tvPublishTime,
      @NonNull TextView tvTitle, @NonNull View viewEndTimeMark, @NonNull View viewPublishTimeMark) {
    this.root = root;
    this.subjectTxt = subjectTxt;
    this.tvCorrectBtn = tvCorrectBtn;
    this.tvCreateTime = tvCreateTime;
    this.tvEndTime = tvEndTime;
    this.tvPublishTime = tvPublishTime;
    this.tvTitle = tvTitle;
    this.viewEndTimeMark = viewEndTimeMark;
    this.viewPublishTimeMark = viewPublishTimeMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCorrectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCorrectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The row is added to it on the next line when
    // attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(LayoutRes2.item_correct_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCorrectListBinding bind(@NonNull View rootView) {
    // Lookups run in declaration order and stop at the first null. If both tv_correct_btn and
    // tv_title are absent, the exception names tv_correct_btn, because it is checked second and
    // tv_title is never reached.
    int id;
    missingId: {
      id = ViewIdRes.subject_txt;
      // The variable's type sets the generic target of findChildViewById. A view with this id but
      // of another class fails at this assignment with a ClassCastException, not with the
      // missing-view message.
      SuperTextView subjectTxt = ViewBindings.findChildViewById(rootView, id);
      if (subjectTxt == null) {
        break missingId;
      }

      id = ViewIdRes.tv_correct_btn;
      SuperTextView tvCorrectBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectBtn == null) {
        break missingId;
      }

      id = ViewIdRes.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = ViewIdRes.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = ViewIdRes.tv_publish_time;
      TextView tvPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishTime == null) {
        break missingId;
      }

      id = ViewIdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIdRes.view_end_time_mark;
      // The two marker views are typed as plain View, so any widget carrying these ids is
      // accepted.
      View viewEndTimeMark = ViewBindings.findChildViewById(rootView, id);
      if (viewEndTimeMark == null) {
        break missingId;
      }

      id = ViewIdRes.view_publish_time_mark;
      View viewPublishTimeMark = ViewBindings.findChildViewById(rootView, id);
      if (viewPublishTimeMark == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, so it must be a ConstraintLayout
      // or this line throws a ClassCastException.
      return new ItemCorrectListBinding((ConstraintLayout) rootView, subjectTxt, tvCorrectBtn,
          tvCreateTime, tvEndTime, tvPublishTime, tvTitle, viewEndTimeMark, viewPublishTimeMark);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // shows a readable resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
