/*
 * Holds typed references to the four required child views of the activity_notice layout, whose
 * root is a LinearLayout. Both inflate methods build the view tree and hand it to bind, which
 * looks each child up by id in turn. The first lookup that comes back null stops the search, and
 * its id becomes the resource name in the thrown exception. A returned binding therefore always
 * has every field set, and callers must go through inflate or bind to get one.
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
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.recyclerview.RefreshRecyclerView;
import com.brasavia.lib_schoolmessage.R;
import com.brasavia.lib_schoolmessage.view.ReadStateDownSelectView;
import com.brasavia.lib_schoolmessage.view.SubjectDownSelectView;

/**
 * Binding for the activity_notice layout: its root and the views titleBar, subjectView, readPopView, refreshView.
 */
public final class ActivityNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CommonHeaderView titleBar;

  @NonNull
  public final SubjectDownSelectView subjectView;

  @NonNull
  public final ReadStateDownSelectView readPopView;

  @NonNull
  public final RefreshRecyclerView refreshView;

  /**
   * Private so that instances come only from bind, after each view has been found.
   */
  private ActivityNoticeBinding(@NonNull LinearLayout root,
      @NonNull CommonHeaderView titleBar,
      @NonNull SubjectDownSelectView subjectView,
      @NonNull ReadStateDownSelectView readPopView,
      @NonNull RefreshRecyclerView refreshView) {
    this.root = root;
    this.titleBar = titleBar;
    this.subjectView = subjectView;
    this.readPopView = readPopView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than parent, and the root is added by hand below; a non-null parent still supplies the
    // layout params.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the id that was missing; for example, a null subject_view leaves id at
    // R.id.subject_view.
    missingId: {
      id = R.id.title_bar;
      CommonHeaderView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.subject_view;
      SubjectDownSelectView subjectView = ViewBindings.findChildViewById(rootView, id);
      if (subjectView == null) {
        break missingId;
      }

      id = R.id.read_pop_view;
      ReadStateDownSelectView readPopView = ViewBindings.findChildViewById(rootView, id);
      if (readPopView == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      RefreshRecyclerView refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ActivityNoticeBinding((LinearLayout) rootView, titleBar, subjectView, readPopView, refreshView);
    }
    // Reached only through a break, so id names the first view not found, in the order title_bar,
    // subject_view, read_pop_view, refresh_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
