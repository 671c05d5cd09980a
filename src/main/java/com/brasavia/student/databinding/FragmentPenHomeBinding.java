/*
 * Gives typed access to fifteen child views of the fragment_pen_home layout under a LinearLayout
 * root. These mix ConstraintLayout sections, a constraint Group, text and image views, a
 * RefreshRecyclerView and plain views. The inflate overloads build the view tree and call bind,
 * which resolves every child by ID in a fixed order. It aborts at the first missing child with a
 * NullPointerException naming it. The binding is built only after all fifteen lookups succeed, so
 * callers can use each field without null checks.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.recyclerview.RefreshRecyclerView;
import com.drabelia.student.R;

public final class FragmentPenHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout havePenLayout;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final ConstraintLayout unbindPenLayout;

  @NonNull
  public final View unbindTip1View;

  @NonNull
  public final View unbindTip2View;

  /**
   * A ConstraintLayout Group; changing its visibility applies to the views it references as a set.
   */
  @NonNull
  public final Group tip2Group;

  @NonNull
  public final ImageView penIconImage;

  @NonNull
  public final RefreshRecyclerView recyclerView;

  @NonNull
  public final SuperTextView checkReportText;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final SuperTextView startSearchText;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView penMacText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final View lineView;

  /**
   * Arguments arrive in the order bind passes them. Several parameters share the type TextView,
   * View or ConstraintLayout, so a swapped argument here or in bind would still compile and wire
   * the wrong view to a field.
   */
  private FragmentPenHomeBinding(@NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout havePenLayout, @NonNull CommonHeaderView headerView,
      @NonNull ConstraintLayout unbindPenLayout, @NonNull View unbindTip1View,
      @NonNull View unbindTip2View, @NonNull Group tip2Group, @NonNull ImageView penIconImage,
      @NonNull RefreshRecyclerView recyclerView, @NonNull SuperTextView checkReportText,
      @NonNull TextView connectText, @NonNull SuperTextView startSearchText,
      @NonNull TextView batteryText, @NonNull TextView penMacText, @NonNull TextView userNameText,
      @NonNull View lineView) {
    this.rootLayout = rootLayout;
    this.havePenLayout = havePenLayout;
    this.headerView = headerView;
    this.unbindPenLayout = unbindPenLayout;
    this.unbindTip1View = unbindTip1View;
    this.unbindTip2View = unbindTip2View;
    this.tip2Group = tip2Group;
    this.penIconImage = penIconImage;
    this.recyclerView = recyclerView;
    this.checkReportText = checkReportText;
    this.connectText = connectText;
    this.startSearchText = startSearchText;
    this.batteryText = batteryText;
    this.penMacText = penMacText;
    this.userNameText = userNameText;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the root is added below
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pen_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenHomeBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below sets id first and breaks out on null, so the error path always reports
    // the view that was being looked up.
    missingId: {
      id = R.id.cl_have_pen;
      // Each lookup's result is assigned to a typed local, so a view with the right ID but an
      // incompatible class throws ClassCastException instead of reaching the error path.
      ConstraintLayout havePenLayout = ViewBindings.findChildViewById(rootView, id);
      if (havePenLayout == null) {
        break missingId;
      }

      id = R.id.cl_header;
      CommonHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.cl_un_bind_pen;
      ConstraintLayout unbindPenLayout = ViewBindings.findChildViewById(rootView, id);
      if (unbindPenLayout == null) {
        break missingId;
      }

      id = R.id.cl_un_bind_pen_tip1;
      View unbindTip1View = ViewBindings.findChildViewById(rootView, id);
      if (unbindTip1View == null) {
        break missingId;
      }

      id = R.id.cl_un_bind_pen_tip2;
      View unbindTip2View = ViewBindings.findChildViewById(rootView, id);
      if (unbindTip2View == null) {
        break missingId;
      }

      id = R.id.group_tip2;
      Group tip2Group = ViewBindings.findChildViewById(rootView, id);
      if (tip2Group == null) {
        break missingId;
      }

      id = R.id.iv_pen_icon;
      ImageView penIconImage = ViewBindings.findChildViewById(rootView, id);
      if (penIconImage == null) {
        break missingId;
      }

      id = R.id.rc_recyclerView;
      RefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.st_check_report;
      SuperTextView checkReportText = ViewBindings.findChildViewById(rootView, id);
      if (checkReportText == null) {
        break missingId;
      }

      // stv_connect is held as a plain TextView, so only TextView members are reachable through
      // connectText.
      id = R.id.stv_connect;
      TextView connectText = ViewBindings.findChildViewById(rootView, id);
      if (connectText == null) {
        break missingId;
      }

      id = R.id.stv_start_search;
      SuperTextView startSearchText = ViewBindings.findChildViewById(rootView, id);
      if (startSearchText == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.tv_pen_mac;
      TextView penMacText = ViewBindings.findChildViewById(rootView, id);
      if (penMacText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // view_line is the last lookup. For example, if all fourteen earlier views are found and
      // this one is missing, id is R.id.view_line when the block is left, and the message ends
      // with its full resource name.
      id = R.id.view_line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout throws ClassCastException
      // only after every child is found.
      return new FragmentPenHomeBinding((LinearLayout) rootView, havePenLayout, headerView,
          unbindPenLayout, unbindTip1View, unbindTip2View, tip2Group, penIconImage, recyclerView,
          checkReportText, connectText, startSearchText, batteryText, penMacText, userNameText,
          lineView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
