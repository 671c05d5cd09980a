/*
 * Gives typed access to the feedback screen: the header, the opinion input with its text count, an
 * image list with its count, and the submit button. inflate builds the layout and hands its root
 * to bind. bind looks up the six views in order and throws on the first one it cannot find, naming
 * it by resource name. Otherwise every public field is filled with a non-null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.student.R;

/**
 * Holds typed references into R.layout.activity_feedback, whose root must be a LinearLayout.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonHeaderView titleView;

  @NonNull
  public final EditText edtOpinion;

  @NonNull
  public final TextView tvTextCount;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull CommonHeaderView titleView,
      @NonNull EditText edtOpinion,
      @NonNull TextView tvTextCount,
      @NonNull RecyclerView rvImages,
      @NonNull TextView tvImageCount,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.edtOpinion = edtOpinion;
    this.tvTextCount = tvTextCount;
    this.rvImages = rvImages;
    this.tvImageCount = tvImageCount;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so the call returns it rather than parent. It is attached with
   * addView when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves the id of the missing view for getResourceName.
    int id;
    missingId: {
      id = R.id.title_view;
      CommonHeaderView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.edt_opinion;
      EditText edtOpinion = ViewBindings.findChildViewById(rootView, id);
      if (edtOpinion == null) {
        break missingId;
      }

      id = R.id.tv_text_count;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }


      // Reached only when all six lookups succeeded. The cast assumes a LinearLayout root.
      return new ActivityFeedbackBinding((LinearLayout) rootView, titleView, edtOpinion, tvTextCount, rvImages, tvImageCount, tvSubmit);
    }
    // Example: if rv_images is missing, title_view, edt_opinion and tv_text_count are found and
    // the break leaves id at R.id.rv_images. tv_image_count and tv_submit are then never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
