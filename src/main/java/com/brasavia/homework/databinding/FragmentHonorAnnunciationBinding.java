/*
 * Holds typed references to the header, tab indicator and pager of the fragment_honor_annunciation
 * layout, all found once under a LinearLayout root. inflate and inflateAndAttach build the view
 * tree, and both end in bind. bind looks each view up by id and either returns a fully filled
 * instance or throws. bind can also be given a tree inflated elsewhere.
 */
package com.brasavia.homework.databinding;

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

import net.lucode.hackware.magicindicator.MagicIndicator;

import res.LayoutIds;
import res.ViewIds;

public final class FragmentHonorAnnunciationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private FragmentHonorAnnunciationBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager viewPager, @NonNull CommonHeaderView headerView,
      @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.headerView = headerView;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHonorAnnunciationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static FragmentHonorAnnunciationBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false leaves the
    // attaching to a later step. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(LayoutIds.fragment_honor_annunciation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentHonorAnnunciationBinding.bind(root);
  }

  @NonNull
  public static FragmentHonorAnnunciationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out with id still set to the id that failed. For example, if
    // ViewPager_glory is found but mHeaderView is not, id stays mHeaderView and the message names
    // that resource.
    missingId: {
      id = ViewIds.ViewPager_glory;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new FragmentHonorAnnunciationBinding((LinearLayout) rootView, viewPager, headerView,
          magicIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
