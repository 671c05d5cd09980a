/*
 * Ties the fragment_pen_offlinedata_upload layout to typed fields. inflate creates the view tree
 * and hands it to bind, which looks up each of the six child views by ID and builds the holder
 * only when all six are found. The root must be a LinearLayout, because bind casts it, and a
 * missing view ends in a NullPointerException that names its ID.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drabelia.paperpen.R;

/**
 * Binding for the fragment_pen_offlinedata_upload layout.
 */
public final class FragmentPenOfflinedataUploadBinding implements ViewBinding {
  /**
   * The view the layout was inflated into, returned through getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.brasavia.common.view.CommonHeaderView topBar;

  @NonNull
  public final android.widget.TextView tvCount;

  @NonNull
  public final android.widget.TextView tvSize;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvDataUpload;

  /**
   * Private, so instances come only from bind, after each view has been checked to be present.
   */
  private FragmentPenOfflinedataUploadBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.brasavia.common.view.CommonHeaderView topBar, @NonNull android.widget.TextView tvCount, @NonNull android.widget.TextView tvSize, @NonNull android.widget.ProgressBar progressBar, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.TextView tvDataUpload) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.tvCount = tvCount;
    this.tvSize = tvSize;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvDataUpload = tvDataUpload;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenOfflinedataUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenOfflinedataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand when asked, so a given
    // parent supplies the layout params but attaches the root only on request; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pen_offlinedata_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenOfflinedataUploadBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's ID,
    // which skips the constructor call.
    missingId: {
      id = R.id.top_bar;
      com.brasavia.common.view.CommonHeaderView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      id = R.id.tv_count;
      android.widget.TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }
      id = R.id.tv_size;
      android.widget.TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }
      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tvDataUpload;
      android.widget.TextView tvDataUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvDataUpload == null) {
        break missingId;
      }
      // Reached only when all six views were found; the cast throws if the layout's root is not a
      // LinearLayout.
      return new FragmentPenOfflinedataUploadBinding((android.widget.LinearLayout) rootView, topBar, tvCount, tvSize, progressBar, recyclerView, tvDataUpload);
    }
    // Turns the ID left in id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
