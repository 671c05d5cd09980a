/*
 * Gives typed access to the complaint screen's header, opinion input, count text and submit
 * button. inflate creates the layout detached from any parent and passes its root to bind. bind
 * finds the four views by id in turn and throws with the first missing view's resource name, so
 * only a complete set reaches the private constructor.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.student.R;

/**
 * Holds typed references into R.layout.activity_complaint, whose root must be a LinearLayout.
 */
public final class ActivityComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonHeaderView titleBar;

  @NonNull
  public final EditText edtOpinion;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSubmit;

  private ActivityComplaintBinding(@NonNull LinearLayout rootView,
      @NonNull CommonHeaderView titleBar,
      @NonNull EditText edtOpinion,
      @NonNull TextView tvCount,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.edtOpinion = edtOpinion;
    this.tvCount = tvCount;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the returned view is the layout root, not parent. When attachToParent
   * is true the root is added to parent afterwards, so parent must then be non-null.
   */
  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a view is missing and the block is left, id names
    // that view for the error message.
    missingId: {
      id = R.id.title_bar;
      CommonHeaderView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.edt_opinion;
      EditText edtOpinion = ViewBindings.findChildViewById(rootView, id);
      if (edtOpinion == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }


      // The cast assumes the root is a LinearLayout, as the class comment requires.
      return new ActivityComplaintBinding((LinearLayout) rootView, titleBar, edtOpinion, tvCount, tvSubmit);
    }
    // For a missing tv_submit, the three earlier lookups pass and the exception text is "Missing
    // required view with ID: " followed by the package:id/tv_submit name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
