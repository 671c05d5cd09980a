/*
 * Binds the item_work_view layout differently from the other bindings. Its only inflate overload
 * inflates the layout straight into a required parent, and then binds that parent, so the
 * binding's root is the caller's ViewGroup rather than a view of the layout's own. bind requires
 * four children under the root: a RecyclerView, two TextViews and a plain View. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ItemWorkViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rlWorkBody;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvWorkTitle;

  @NonNull
  public final View viewMarkHeader;

  private ItemWorkViewBinding(@NonNull View rootView, @NonNull RecyclerView rlWorkBody,
      @NonNull TextView tvRemarks, @NonNull TextView tvWorkTitle, @NonNull View viewMarkHeader) {
    this.rootView = rootView;
    this.rlWorkBody = rlWorkBody;
    this.tvRemarks = tvRemarks;
    this.tvWorkTitle = tvWorkTitle;
    this.viewMarkHeader = viewMarkHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check turns a null parent into an immediate NullPointerException named "parent", before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attach flag, this inflate overload adds the layout's views to parent because
    // parent is non-null. That is why there is no detached overload here.
    inflater.inflate(LayoutIds.item_work_view, parent);
    // parent now holds the inflated children, so it is the view that bind searches and that
    // getRoot later returns.
    return bind(parent);
  }

  @NonNull
  public static ItemWorkViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.rl_work_body;
      RecyclerView rlWorkBody = ViewBindings.findChildViewById(rootView, id);
      if (rlWorkBody == null) {
        break missingId;
      }

      id = ViewIds.tv_remarks;
      TextView tvRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = ViewIds.tv_work_title;
      TextView tvWorkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkTitle == null) {
        break missingId;
      }

      id = ViewIds.view_mark_header;
      View viewMarkHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewMarkHeader == null) {
        break missingId;
      }

      // rootView is stored uncast as a View, so any container passed to bind works as long as the
      // four IDs are found beneath it.
      return new ItemWorkViewBinding(rootView, rlWorkBody, tvRemarks, tvWorkTitle, viewMarkHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
