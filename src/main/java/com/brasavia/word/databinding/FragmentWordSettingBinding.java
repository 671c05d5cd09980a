/*
 * Binds the fragment_word_setting layout to typed references for fifteen of its child views,
 * mostly containers, images and text views. Both inflate overloads produce the root and delegate
 * to bind. bind resolves every id in order and returns a fully populated binding, or throws on the
 * first id it cannot find. Because the only constructor is private, no binding can exist with an
 * unset field.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

/**
 * Instances are built only by bind, so each of the fifteen public final fields refers to a view
 * that was found under the root at bind time.
 */
public final class FragmentWordSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCollectWord;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ConstraintLayout clWrongWord;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgCollectArrow;

  @NonNull
  public final ImageView ivCollectWord;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivWrongWord;

  @NonNull
  public final TextView tvCollectTitle;

  @NonNull
  public final TextView tvLearnDay;

  @NonNull
  public final TextView tvLearnWord;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View. bind accepts whatever class carries Id.view1 and checks only that it
   * exists, unlike the other fields, whose lookups also check the class.
   */
  @NonNull
  public final View view1;

  private FragmentWordSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCollectWord, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clUserInfo, @NonNull ConstraintLayout clWrongWord,
      @NonNull ImageView imgArrow, @NonNull ImageView imgCollectArrow,
      @NonNull ImageView ivCollectWord, @NonNull ImageView ivHeader, @NonNull ImageView ivWrongWord,
      @NonNull TextView tvCollectTitle, @NonNull TextView tvLearnDay,
      @NonNull TextView tvLearnWord, @NonNull TextView tvName, @NonNull TextView tvTitle,
      @NonNull View view1) {
    this.rootView = rootView;
    this.clCollectWord = clCollectWord;
    this.clHeader = clHeader;
    this.clUserInfo = clUserInfo;
    this.clWrongWord = clWrongWord;
    this.imgArrow = imgArrow;
    this.imgCollectArrow = imgCollectArrow;
    this.ivCollectWord = ivCollectWord;
    this.ivHeader = ivHeader;
    this.ivWrongWord = ivWrongWord;
    this.tvCollectTitle = tvCollectTitle;
    this.tvLearnDay = tvLearnDay;
    this.tvLearnWord = tvLearnWord;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. The inflater has no container to build the
   * root's layout parameters, which matters once the root is placed in one.
   */
  @NonNull
  public static FragmentWordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's root itself, which bind
    // casts to ConstraintLayout. Inflating with true would return the parent. When attachToParent
    // is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(Layout.fragment_word_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordSettingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // On each null result, break exits to the throw with id left at the id that was being looked
    // up. Views later in this order are not checked once one is missing.
    missingId: {
      id = Id.cl_collect_word;
      ConstraintLayout clCollectWord = ViewBindings.findChildViewById(rootView, id);
      if (clCollectWord == null) {
        break missingId;
      }

      id = Id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = Id.cl_userInfo;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = Id.cl_wrong_word;
      ConstraintLayout clWrongWord = ViewBindings.findChildViewById(rootView, id);
      if (clWrongWord == null) {
        break missingId;
      }

      id = Id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = Id.img_collect_arrow;
      ImageView imgCollectArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgCollectArrow == null) {
        break missingId;
      }

      id = Id.iv_collect_word;
      ImageView ivCollectWord = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectWord == null) {
        break missingId;
      }

      id = Id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = Id.iv_wrong_word;
      ImageView ivWrongWord = ViewBindings.findChildViewById(rootView, id);
      if (ivWrongWord == null) {
        break missingId;
      }

      id = Id.tv_collect_title;
      TextView tvCollectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectTitle == null) {
        break missingId;
      }

      id = Id.tv_learn_day;
      TextView tvLearnDay = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnDay == null) {
        break missingId;
      }

      id = Id.tv_learn_word;
      TextView tvLearnWord = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnWord == null) {
        break missingId;
      }

      id = Id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = Id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = Id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root passed in must itself be a ConstraintLayout, or this cast throws
      // ClassCastException after all fifteen lookups have already passed.
      return new FragmentWordSettingBinding((ConstraintLayout) rootView, clCollectWord, clHeader,
          clUserInfo, clWrongWord, imgArrow, imgCollectArrow, ivCollectWord, ivHeader, ivWrongWord,
          tvCollectTitle, tvLearnDay, tvLearnWord, tvName, tvTitle, view1);
    }
    // For example, if cl_userInfo is absent, cl_collect_word and cl_header are found first, id
    // holds Id.cl_userInfo, and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
