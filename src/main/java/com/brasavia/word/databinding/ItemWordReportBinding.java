/*
 * Binds the item_word_report layout: a LinearLayout root with one ConstraintLayout, four
 * ImageViews and seven TextViews, all exposed as public final fields. inflate creates the tree and
 * passes its root to bind, and bind can also wrap a tree inflated elsewhere. Lookups run in a
 * fixed order inside one labeled block. The first failure ends the search and turns the current id
 * into a NullPointerException. No field is assigned until every lookup succeeds, so a holder never
 * carries a null view.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.Id;
import app.res.Layout;

public final class ItemWordReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivChineseSelect;

  @NonNull
  public final ImageView ivEnglishSelect;

  @NonNull
  public final ImageView ivSpellComplete;

  @NonNull
  public final ImageView ivVoiceSelect;

  @NonNull
  public final TextView tvChineseSelect;

  @NonNull
  public final TextView tvEnglishSelect;

  @NonNull
  public final TextView tvErrorSpell;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpellComplete;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvVoiceSelect;

  /**
   * The constructor is private, so instances come only from bind, after every reference has been
   * checked for null.
   */
  private ItemWordReportBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull ImageView ivChineseSelect, @NonNull ImageView ivEnglishSelect,
      @NonNull ImageView ivSpellComplete, @NonNull ImageView ivVoiceSelect,
      @NonNull TextView tvChineseSelect, @NonNull TextView tvEnglishSelect,
      @NonNull TextView tvErrorSpell, @NonNull TextView tvName, @NonNull TextView tvSpellComplete,
      @NonNull TextView tvTranslate, @NonNull TextView tvVoiceSelect) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivChineseSelect = ivChineseSelect;
    this.ivEnglishSelect = ivEnglishSelect;
    this.ivSpellComplete = ivSpellComplete;
    this.ivVoiceSelect = ivVoiceSelect;
    this.tvChineseSelect = tvChineseSelect;
    this.tvEnglishSelect = tvEnglishSelect;
    this.tvErrorSpell = tvErrorSpell;
    this.tvName = tvName;
    this.tvSpellComplete = tvSpellComplete;
    this.tvTranslate = tvTranslate;
    this.tvVoiceSelect = tvVoiceSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to decide where to add
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. That way inflate returns the item
    // root rather than the parent, and bind gets the right view.
    View root = inflater.inflate(Layout.item_word_report, parent, false);
    if (attachToParent) {
      // parent is @Nullable but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these twelve lookups decides which id is reported when several are missing.
      // With both tv_name and tv_translate absent, the block exits at tv_name and the message
      // names it.
      id = Id.cl_item;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = Id.iv_chinese_select;
      ImageView ivChineseSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivChineseSelect == null) {
        break missingId;
      }

      id = Id.iv_english_select;
      ImageView ivEnglishSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivEnglishSelect == null) {
        break missingId;
      }

      id = Id.iv_spell_complete;
      ImageView ivSpellComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivSpellComplete == null) {
        break missingId;
      }

      id = Id.iv_voice_select;
      ImageView ivVoiceSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSelect == null) {
        break missingId;
      }

      id = Id.tv_chinese_select;
      TextView tvChineseSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvChineseSelect == null) {
        break missingId;
      }

      id = Id.tv_english_select;
      TextView tvEnglishSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishSelect == null) {
        break missingId;
      }

      id = Id.tv_error_spell;
      TextView tvErrorSpell = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSpell == null) {
        break missingId;
      }

      id = Id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = Id.tv_spell_complete;
      TextView tvSpellComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvSpellComplete == null) {
        break missingId;
      }

      id = Id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = Id.tv_voice_select;
      TextView tvVoiceSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSelect == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ItemWordReportBinding((LinearLayout) rootView, clItem, ivChineseSelect,
          ivEnglishSelect, ivSpellComplete, ivVoiceSelect, tvChineseSelect, tvEnglishSelect,
          tvErrorSpell, tvName, tvSpellComplete, tvTranslate, tvVoiceSelect);
    }
    // id is the value from the failed lookup, such as tv_voice_select when only the last view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so a mismatch between layout and holder is
    // reported at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
