/*
 * Binds the fragment_pen_guide layout, a LinearLayout root holding a header, two title images and
 * a start-search text, to typed fields. inflate builds the tree and delegates to bind. bind looks
 * up the four children by ID in a fixed order and stops at the first missing one. A binding is
 * built only when all four lookups succeed, so every public field is non-null.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.student.R;

public final class FragmentPenGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final ImageView firstTitleImage;

  @NonNull
  public final ImageView secondTitleImage;

  @NonNull
  public final SuperTextView startSearchText;

  private FragmentPenGuideBinding(@NonNull LinearLayout rootLayout,
      @NonNull CommonHeaderView headerView, @NonNull ImageView firstTitleImage,
      @NonNull ImageView secondTitleImage, @NonNull SuperTextView startSearchText) {
    this.rootLayout = rootLayout;
    this.headerView = headerView;
    this.firstTitleImage = firstTitleImage;
    this.secondTitleImage = secondTitleImage;
    this.startSearchText = startSearchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attachment happens below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pen_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the error path after the block knows which view was
    // being sought.
    missingId: {
      id = R.id.cl_header;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.iv_firstTitle;
      ImageView firstTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (firstTitleImage == null) {
        break missingId;
      }

      id = R.id.iv_secondTitle;
      ImageView secondTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleImage == null) {
        break missingId;
      }

      // For example, if the header and both images are found but stv_start_search is missing, the
      // break leaves id at R.id.stv_start_search, and the message ends with its full resource
      // name.
      id = R.id.stv_start_search;
      SuperTextView startSearchText = ViewBindings.findChildViewById(rootView, id);
      if (startSearchText == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all lookups pass, so a root of another type throws
      // ClassCastException at this point.
      return new FragmentPenGuideBinding((LinearLayout) rootView, headerView, firstTitleImage,
          secondTitleImage, startSearchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
