/*
 * Binds the dialog_begin_ques layout to typed fields: a title, a message and a question text; four
 * groups of LinearLayout, ImageView and TextView named for Chinese, English, spell and voice; and
 * the cancel and confirm texts. inflate builds the tree unattached and passes the root to bind.
 * bind looks each id up in declaration order and constructs the binding only once all are found.
 * The first missing id aborts the lookup and is reported by resource name in a
 * NullPointerException, so a layout that drops or renames one of these views fails on the first
 * bind instead of leaving a null field.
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

public final class DialogBeginQuesBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private and reached only through getRoot, as ViewBinding
   * requires.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final ImageView ivChineseSelect;

  @NonNull
  public final ImageView ivEnglishSelect;

  @NonNull
  public final ImageView ivSpellComplete;

  @NonNull
  public final ImageView ivVoiceSelect;

  /**
   * The ll, iv and tv fields that share a suffix are separate views, one per id. Nothing here
   * links them, so grouping, selection state and click handling belong to the caller.
   */
  @NonNull
  public final LinearLayout llChineseSelect;

  @NonNull
  public final LinearLayout llEnglishSelect;

  @NonNull
  public final LinearLayout llSpellComplete;

  @NonNull
  public final LinearLayout llVoiceSelect;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvChineseSelect;

  @NonNull
  public final TextView tvEnglishSelect;

  @NonNull
  public final TextView tvLearnMessage;

  @NonNull
  public final TextView tvLearnTitle;

  @NonNull
  public final TextView tvSelectQues;

  @NonNull
  public final TextView tvSpellComplete;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvVoiceSelect;

  /**
   * Private so that instances come only from bind, which guarantees each argument is a view that
   * was found.
   */
  private DialogBeginQuesBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clSelect, @NonNull ImageView ivChineseSelect,
      @NonNull ImageView ivEnglishSelect, @NonNull ImageView ivSpellComplete,
      @NonNull ImageView ivVoiceSelect, @NonNull LinearLayout llChineseSelect,
      @NonNull LinearLayout llEnglishSelect, @NonNull LinearLayout llSpellComplete,
      @NonNull LinearLayout llVoiceSelect, @NonNull TextView tvCancle,
      @NonNull TextView tvChineseSelect, @NonNull TextView tvEnglishSelect,
      @NonNull TextView tvLearnMessage, @NonNull TextView tvLearnTitle,
      @NonNull TextView tvSelectQues, @NonNull TextView tvSpellComplete, @NonNull TextView tvSure,
      @NonNull TextView tvVoiceSelect) {
    this.root = root;
    this.clSelect = clSelect;
    this.ivChineseSelect = ivChineseSelect;
    this.ivEnglishSelect = ivEnglishSelect;
    this.ivSpellComplete = ivSpellComplete;
    this.ivVoiceSelect = ivVoiceSelect;
    this.llChineseSelect = llChineseSelect;
    this.llEnglishSelect = llEnglishSelect;
    this.llSpellComplete = llSpellComplete;
    this.llVoiceSelect = llVoiceSelect;
    this.tvCancle = tvCancle;
    this.tvChineseSelect = tvChineseSelect;
    this.tvEnglishSelect = tvEnglishSelect;
    this.tvLearnMessage = tvLearnMessage;
    this.tvLearnTitle = tvLearnTitle;
    this.tvSelectQues = tvSelectQues;
    this.tvSpellComplete = tvSpellComplete;
    this.tvSure = tvSure;
    this.tvVoiceSelect = tvVoiceSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBeginQuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeginQuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own; attachToParent is applied by hand afterwards, so a
    // null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(Layout.dialog_begin_ques, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeginQuesBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that the error path can still read the last id tried.
    int id;
    missingId: {
      // Lookups run in field order and the first null breaks out. With every view present except
      // tv_sure, the error names tv_sure, even if tv_voice_select after it is also missing.
      id = Id.cl_select;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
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

      id = Id.ll_chinese_select;
      LinearLayout llChineseSelect = ViewBindings.findChildViewById(rootView, id);
      if (llChineseSelect == null) {
        break missingId;
      }

      id = Id.ll_english_select;
      LinearLayout llEnglishSelect = ViewBindings.findChildViewById(rootView, id);
      if (llEnglishSelect == null) {
        break missingId;
      }

      id = Id.ll_spell_complete;
      LinearLayout llSpellComplete = ViewBindings.findChildViewById(rootView, id);
      if (llSpellComplete == null) {
        break missingId;
      }

      id = Id.ll_voice_select;
      LinearLayout llVoiceSelect = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceSelect == null) {
        break missingId;
      }

      id = Id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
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

      id = Id.tv_learn_message;
      TextView tvLearnMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMessage == null) {
        break missingId;
      }

      id = Id.tv_learn_title;
      TextView tvLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnTitle == null) {
        break missingId;
      }

      id = Id.tv_select_ques;
      TextView tvSelectQues = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectQues == null) {
        break missingId;
      }

      id = Id.tv_spell_complete;
      TextView tvSpellComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvSpellComplete == null) {
        break missingId;
      }

      id = Id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = Id.tv_voice_select;
      TextView tvVoiceSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceSelect == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new DialogBeginQuesBinding((ConstraintLayout) rootView, clSelect, ivChineseSelect,
          ivEnglishSelect, ivSpellComplete, ivVoiceSelect, llChineseSelect, llEnglishSelect,
          llSpellComplete, llVoiceSelect, tvCancle, tvChineseSelect, tvEnglishSelect, tvLearnMessage,
          tvLearnTitle, tvSelectQues, tvSpellComplete, tvSure, tvVoiceSelect);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
