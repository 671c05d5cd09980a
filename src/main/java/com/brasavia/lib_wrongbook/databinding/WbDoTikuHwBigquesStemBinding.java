/*
 * Gives typed access to the views of the similar-question stem layout, whose root must be a
 * RelativeLayout. Callers either inflate the layout, which hands the new root to bind, or pass an
 * inflated view straight to bind. bind looks up twelve required descendants by id in a fixed order
 * and stops at the first one that is missing, turning its id into a resource name for the
 * exception. Only when all twelve are found is the private constructor called, so every public
 * field of a returned binding is non-null.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.view.NoScrollViewPager;
import com.brasavia.lib_microlesson.view.MicroLessonView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

/**
 * Binding for wb_do_tiku_hw_bigques_stem: one similar question, its stem above a draggable
 * divider, its small questions below, and the answer area at the bottom.
 */
public final class WbDoTikuHwBigquesStemBinding implements ViewBinding {
  /**
   * The layout's own root, kept private and exposed through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layoutBigQues;

  @NonNull
  public final LinearLayout groupTitle;

  @NonNull
  public final RecyclerView recyclerViewImg;

  @NonNull
  public final RelativeLayout switchlayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final FrameLayout layoutSmallQues;

  @NonNull
  public final MicroLessonView microLessonView;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvSimQuesTip;

  @NonNull
  public final LinearLayout layoutMyanswer;

  @NonNull
  public final TextView tvObjAnswer;

  /**
   * Only bind calls this, and only after each view has been found, so no argument arrives as null.
   */
  private WbDoTikuHwBigquesStemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutBigQues,
      @NonNull LinearLayout groupTitle,
      @NonNull RecyclerView recyclerViewImg,
      @NonNull RelativeLayout switchlayout,
      @NonNull NoScrollViewPager viewPager,
      @NonNull FrameLayout layoutSmallQues,
      @NonNull MicroLessonView microLessonView,
      @NonNull TextView tvTypeName,
      @NonNull TextView tvIndex,
      @NonNull TextView tvSimQuesTip,
      @NonNull LinearLayout layoutMyanswer,
      @NonNull TextView tvObjAnswer) {
    this.rootView = rootView;
    this.layoutBigQues = layoutBigQues;
    this.groupTitle = groupTitle;
    this.recyclerViewImg = recyclerViewImg;
    this.switchlayout = switchlayout;
    this.viewPager = viewPager;
    this.layoutSmallQues = layoutSmallQues;
    this.microLessonView = microLessonView;
    this.tvTypeName = tvTypeName;
    this.tvIndex = tvIndex;
    this.tvSimQuesTip = tvSimQuesTip;
    this.layoutMyanswer = layoutMyanswer;
    this.tvObjAnswer = tvObjAnswer;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static WbDoTikuHwBigquesStemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the inflater returns the layout's own root rather than parent, while
   * parent still supplies the root's layout params. The root is added by hand when attachToParent
   * is true, which then needs a non-null parent.
   */
  @NonNull
  public static WbDoTikuHwBigquesStemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.wb_do_tiku_hw_bigques_stem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbDoTikuHwBigquesStemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it holding the id of the view that was not found.
    int id;
    // A missing view breaks out of this block to the exception below. The block cannot fall
    // through, because it ends in a return.
    missingId: {
      id = IdRes2.layout_bigQues;
      FrameLayout layoutBigQues = ViewBindings.findChildViewById(rootView, id);
      if (layoutBigQues == null) {
        break missingId;
      }

      id = IdRes2.group_title;
      LinearLayout groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = IdRes2.recyclerViewImg;
      RecyclerView recyclerViewImg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImg == null) {
        break missingId;
      }

      id = IdRes2.switchlayout;
      RelativeLayout switchlayout = ViewBindings.findChildViewById(rootView, id);
      if (switchlayout == null) {
        break missingId;
      }

      id = IdRes2.view_pager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = IdRes2.layout_smallQues;
      FrameLayout layoutSmallQues = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmallQues == null) {
        break missingId;
      }

      id = IdRes2.micro_lesson_view;
      MicroLessonView microLessonView = ViewBindings.findChildViewById(rootView, id);
      if (microLessonView == null) {
        break missingId;
      }

      id = IdRes2.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      id = IdRes2.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = IdRes2.tv_sim_ques_tip;
      TextView tvSimQuesTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSimQuesTip == null) {
        break missingId;
      }

      id = IdRes2.layout_myanswer;
      LinearLayout layoutMyanswer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyanswer == null) {
        break missingId;
      }

      id = IdRes2.tv_obj_answer;
      TextView tvObjAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvObjAnswer == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. A root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new WbDoTikuHwBigquesStemBinding((RelativeLayout) rootView, layoutBigQues, groupTitle, recyclerViewImg, switchlayout, viewPager, layoutSmallQues, microLessonView, tvTypeName, tvIndex, tvSimQuesTip, layoutMyanswer, tvObjAnswer);
    }
    // Example: if tv_index is absent, the first eight lookups succeed and id still holds
    // IdRes2.tv_index. The message then ends with the full resource name in the form
    // package:id/tv_index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
