/*
 * Holds the fragment layout that pairs a tab indicator with a paging view under a LinearLayout
 * root. inflate parses the layout and passes its root to bind. bind looks up both views by id and
 * builds the holder, or throws with the name of the first view it cannot find.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.brasavia.lib_microlesson.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding for the fragment_micro_lesson_main layout: its root and the views magicIndicator, viewPager.
 */
public final class FragmentMicroLessonMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private constructor; bind is the only path, and it has already checked both views.
   */
  private FragmentMicroLessonMainBinding(@NonNull LinearLayout root,
      @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMicroLessonMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent discards the root's layout_ attributes, because no parent exists
    // to build layout params from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMicroLessonMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot, so parent only yields layout params; the manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_micro_lesson_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMicroLessonMainBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out with id set to the failing lookup lets the code below report which view was
    // missing.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and fails with ClassCastException if it is anything else.
      return new FragmentMicroLessonMainBinding((LinearLayout) rootView, magicIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
