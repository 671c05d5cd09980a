/*
 * Holds typed references to the views of the question-details popup layout, built by inflating
 * that layout and then finding each child by ID in bind. Both inflate overloads inflate without
 * attaching and, when asked, add the root to the parent themselves before passing it to bind, so
 * every instance goes through the same lookups. bind either returns a binding with every view
 * present or throws.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.lib_mutral_correct.tiku.TitleDetailsWebView;

import res.LayoutRes2;
import res.ViewIdRes;

public final class ItemHomeWorkQuestionDetailsPopupBinding implements ViewBinding {
  @NonNull
  public final RecyclerView bigRecyclerView;

  @NonNull
  public final ConstraintLayout clBigPhotoSmall;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout scContainer;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TitleDetailsWebView twTikuWebbiew;

  /**
   * Private so that instances come only from bind, which has already checked each looked-up view
   * for null.
   */
  private ItemHomeWorkQuestionDetailsPopupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bigRecyclerView, @NonNull ConstraintLayout clBigPhotoSmall,
      @NonNull LinearLayout scContainer, @NonNull ScrollView svContainer,
      @NonNull TitleDetailsWebView twTikuWebbiew) {
    this.rootView = rootView;
    this.bigRecyclerView = bigRecyclerView;
    this.clBigPhotoSmall = clBigPhotoSmall;
    this.scContainer = scContainer;
    this.svContainer = svContainer;
    this.twTikuWebbiew = twTikuWebbiew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeWorkQuestionDetailsPopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeWorkQuestionDetailsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned View is the layout root rather than the
    // parent; attaching is then done by hand just below.
    View root = inflater.inflate(LayoutRes2.item_home_work_question_details_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeWorkQuestionDetailsPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves the
    // ID of the first missing view for the error message after it.
    missingId: {
      id = ViewIdRes.bigRecyclerView;
      RecyclerView bigRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bigRecyclerView == null) {
        break missingId;
      }

      id = ViewIdRes.cl_big_photo_small;
      ConstraintLayout clBigPhotoSmall = ViewBindings.findChildViewById(rootView, id);
      if (clBigPhotoSmall == null) {
        break missingId;
      }

      // scContainer is not looked up by ID: it is the root itself cast to LinearLayout, so it and
      // getRoot refer to the same view.
      LinearLayout scContainer = (LinearLayout) rootView;

      id = ViewIdRes.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = ViewIdRes.tw_tiku_webbiew;
      TitleDetailsWebView twTikuWebbiew = ViewBindings.findChildViewById(rootView, id);
      if (twTikuWebbiew == null) {
        break missingId;
      }

      return new ItemHomeWorkQuestionDetailsPopupBinding((LinearLayout) rootView, bigRecyclerView,
          clBigPhotoSmall, scContainer, svContainer, twTikuWebbiew);
    }
    // Turns the numeric ID into its resource name so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
