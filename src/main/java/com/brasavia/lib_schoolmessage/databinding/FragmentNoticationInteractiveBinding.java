/*
 * Binds fragment_notication_interactive: a CommonHeaderView, a CustomRadioGroup and a ViewPager
 * under a LinearLayout root. inflate creates the tree and passes it to bind, which checks iv_back,
 * mCustomRadioGroup and vp_report in that order. A binding therefore either has all three views or
 * is never made, and a missing view surfaces as a NullPointerException that names its id.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomRadioGroup;
import com.brasavia.lib_schoolmessage.R;

/**
 * Binding for the fragment_notication_interactive layout: its root and the views ivBack, mCustomRadioGroup, vpReport.
 */
public final class FragmentNoticationInteractiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CommonHeaderView ivBack;

  @NonNull
  public final CustomRadioGroup mCustomRadioGroup;

  @NonNull
  public final ViewPager vpReport;

  private FragmentNoticationInteractiveBinding(@NonNull LinearLayout root,
      @NonNull CommonHeaderView ivBack,
      @NonNull CustomRadioGroup mCustomRadioGroup,
      @NonNull ViewPager vpReport) {
    this.root = root;
    this.ivBack = ivBack;
    this.mCustomRadioGroup = mCustomRadioGroup;
    this.vpReport = vpReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentNoticationInteractiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticationInteractiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which is what bind expects to
    // search and cast.
    View root = inflater.inflate(R.layout.fragment_notication_interactive, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; the view is added after inflation, so bind still
      // receives the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticationInteractiveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break carries the id of the view that was
    // not found; if mCustomRadioGroup is absent, the message names mCustomRadioGroup, and
    // vp_report is never searched.
    missingId: {
      id = R.id.iv_back;
      CommonHeaderView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mCustomRadioGroup;
      CustomRadioGroup mCustomRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (mCustomRadioGroup == null) {
        break missingId;
      }

      id = R.id.vp_report;
      ViewPager vpReport = ViewBindings.findChildViewById(rootView, id);
      if (vpReport == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new FragmentNoticationInteractiveBinding((LinearLayout) rootView, ivBack, mCustomRadioGroup, vpReport);
    }
    // Only the first missing view is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
