/*
 * Holds typed references to every child of the item_study_list layout that this class binds, so
 * callers use fields instead of repeated findViewById calls. An instance comes only from bind.
 * bind can be called directly on a view inflated elsewhere, or reached through the two inflate
 * methods, which inflate Layout.item_study_list and pass its root to bind. bind looks up each
 * child by its Id constant in a fixed order and casts it to the field's type. Every child must be
 * present, or bind throws before any instance exists; once built, the object only holds final
 * references.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.word.view.EnglishKeyboardView;
import com.brasavia.word.view.SpellingView;

import app.res.Id;
import app.res.Layout;

/**
 * Implements ViewBinding so code written against that interface can reach this layout's root
 * through getRoot without knowing the concrete root type.
 */
public final class ItemStudyListBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed through getRoot; bind casts the passed view
   * to ConstraintLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEnglishSelection;

  @NonNull
  public final ConstraintLayout clFollowRead;

  @NonNull
  public final ConstraintLayout clPronunciation;

  @NonNull
  public final ConstraintLayout clRipple;

  @NonNull
  public final ConstraintLayout clSpell;

  /**
   * Typed as the app's own keyboard view class, so bind's cast fails if the view carrying
   * Id.custom_keyboard is of any other class.
   */
  @NonNull
  public final EnglishKeyboardView customKeyboard;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies that visibility
   * to each view it references.
   */
  @NonNull
  public final Group groupSpellRecord;

  /**
   * Bound from Id.guideline_1; a Guideline is an invisible positioning aid that other children are
   * constrained to, so moving it in code shifts those children.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivListen;

  @NonNull
  public final ImageView ivMyRecord;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final ImageView ivSpellListen;

  @NonNull
  public final ImageView ivSpellScore;

  @NonNull
  public final ImageView ivSpellWord;

  /**
   * Declared as plain View, so bind stores whatever view carries Id.line1 with no cast and can
   * fail on it only if it is absent.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final ConstraintLayout llHeadInfo;

  /**
   * Bound from Id.mSwipeRefreshLayout, not an ID matching the field name, so search the layout for
   * that ID when tracing this field.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView rvRecyclerView;

  @NonNull
  public final SuperTextView stvFirstWrong;

  @NonNull
  public final SuperTextView stvSpeex;

  @NonNull
  public final SuperTextView stvWrong;

  @NonNull
  public final SpellingView svSpell;

  @NonNull
  public final TextView tvFirstMean;

  @NonNull
  public final TextView tvFirstTitle;

  @NonNull
  public final TextView tvFollowWords;

  @NonNull
  public final TextView tvMyRecord;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPronunciation;

  @NonNull
  public final TextView tvRecordClick;

  @NonNull
  public final TextView tvRecordNext;

  @NonNull
  public final TextView tvSecondMean;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvSpellMean;

  @NonNull
  public final TextView tvSpellPronunciation;

  @NonNull
  public final TextView tvSpellScore;

  @NonNull
  public final TextView tvStopRipple;

  @NonNull
  public final TextView tvWords;

  /**
   * Like line1, the fields viewNext, viewRecord and viewSpellAnim are plain View, so bind only
   * checks that they exist.
   */
  @NonNull
  public final View viewNext;

  @NonNull
  public final View viewRecord;

  /**
   * Typed ImageView, unlike the plain View fields that share its view prefix, so bind casts the
   * view found under Id.view_ripple and throws if it is not an ImageView.
   */
  @NonNull
  public final ImageView viewRipple;

  @NonNull
  public final View viewSpellAnim;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor does no checks of its own and just stores them.
   */
  private ItemStudyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEnglishSelection, @NonNull ConstraintLayout clFollowRead,
      @NonNull ConstraintLayout clPronunciation, @NonNull ConstraintLayout clRipple,
      @NonNull ConstraintLayout clSpell, @NonNull EnglishKeyboardView customKeyboard,
      @NonNull Group groupSpellRecord, @NonNull Guideline guideline1, @NonNull ImageView ivListen,
      @NonNull ImageView ivMyRecord, @NonNull ImageView ivRadio, @NonNull ImageView ivSpellListen,
      @NonNull ImageView ivSpellScore, @NonNull ImageView ivSpellWord, @NonNull View line1,
      @NonNull ConstraintLayout llHeadInfo, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView rvRecyclerView, @NonNull SuperTextView stvFirstWrong,
      @NonNull SuperTextView stvSpeex, @NonNull SuperTextView stvWrong,
      @NonNull SpellingView svSpell, @NonNull TextView tvFirstMean, @NonNull TextView tvFirstTitle,
      @NonNull TextView tvFollowWords, @NonNull TextView tvMyRecord, @NonNull TextView tvNext,
      @NonNull TextView tvPronunciation, @NonNull TextView tvRecordClick,
      @NonNull TextView tvRecordNext, @NonNull TextView tvSecondMean,
      @NonNull TextView tvSecondTitle, @NonNull TextView tvSpellMean,
      @NonNull TextView tvSpellPronunciation, @NonNull TextView tvSpellScore,
      @NonNull TextView tvStopRipple, @NonNull TextView tvWords, @NonNull View viewNext,
      @NonNull View viewRecord, @NonNull ImageView viewRipple, @NonNull View viewSpellAnim) {
    // Parameters are stored one to one; because many share a type, swapping two same-typed
    // arguments in bind's constructor call would still compile and silently bind the wrong views.
    this.rootView = rootView;
    this.clEnglishSelection = clEnglishSelection;
    this.clFollowRead = clFollowRead;
    this.clPronunciation = clPronunciation;
    this.clRipple = clRipple;
    this.clSpell = clSpell;
    this.customKeyboard = customKeyboard;
    this.groupSpellRecord = groupSpellRecord;
    this.guideline1 = guideline1;
    this.ivListen = ivListen;
    this.ivMyRecord = ivMyRecord;
    this.ivRadio = ivRadio;
    this.ivSpellListen = ivSpellListen;
    this.ivSpellScore = ivSpellScore;
    this.ivSpellWord = ivSpellWord;
    this.line1 = line1;
    this.llHeadInfo = llHeadInfo;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rvRecyclerView = rvRecyclerView;
    this.stvFirstWrong = stvFirstWrong;
    this.stvSpeex = stvSpeex;
    this.stvWrong = stvWrong;
    this.svSpell = svSpell;
    this.tvFirstMean = tvFirstMean;
    this.tvFirstTitle = tvFirstTitle;
    this.tvFollowWords = tvFollowWords;
    this.tvMyRecord = tvMyRecord;
    this.tvNext = tvNext;
    this.tvPronunciation = tvPronunciation;
    this.tvRecordClick = tvRecordClick;
    this.tvRecordNext = tvRecordNext;
    this.tvSecondMean = tvSecondMean;
    this.tvSecondTitle = tvSecondTitle;
    this.tvSpellMean = tvSpellMean;
    this.tvSpellPronunciation = tvSpellPronunciation;
    this.tvSpellScore = tvSpellScore;
    this.tvStopRipple = tvStopRipple;
    this.tvWords = tvWords;
    this.viewNext = viewNext;
    this.viewRecord = viewRecord;
    this.viewRipple = viewRipple;
    this.viewSpellAnim = viewSpellAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * and nothing is attached; the caller must place the returned root itself.
   */
  @NonNull
  public static ItemStudyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent only makes the root's layout_
    // attributes become params of the parent's type, and attaching is left to the addView below.
    View root = inflater.inflate(Layout.item_study_list, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child throws even though the root may already
    // sit inside parent.
    return bind(root);
  }

  /**
   * Takes a root inflated elsewhere; rootView must be the layout's root, not one of its children,
   * because it is cast to ConstraintLayout and its descendants are searched for the IDs below.
   */
  @NonNull
  public static ItemStudyListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported after the block.
    int id;
    // Each failed lookup breaks out with id still holding the ID it tried, skipping the return.
    // For example, if cl_spell is absent, the first four lookups succeed, id is left as
    // Id.cl_spell, and the code after the block names that ID.
    missingId: {
      id = Id.cl_english_selection;
      // findChildViewById searches the descendants of rootView, not rootView itself, and the
      // result is cast at once, so a view with the right ID but the wrong class throws
      // ClassCastException instead of breaking out.
      ConstraintLayout clEnglishSelection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clEnglishSelection == null) {
        break missingId;
      }

      id = Id.cl_follow_read;
      ConstraintLayout clFollowRead = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clFollowRead == null) {
        break missingId;
      }

      id = Id.cl_pronunciation;
      ConstraintLayout clPronunciation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPronunciation == null) {
        break missingId;
      }

      id = Id.cl_ripple;
      ConstraintLayout clRipple = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRipple == null) {
        break missingId;
      }

      id = Id.cl_spell;
      ConstraintLayout clSpell = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSpell == null) {
        break missingId;
      }

      id = Id.custom_keyboard;
      EnglishKeyboardView customKeyboard = (EnglishKeyboardView) ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      id = Id.group_spell_record;
      Group groupSpellRecord = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupSpellRecord == null) {
        break missingId;
      }

      id = Id.guideline_1;
      Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = Id.iv_listen;
      ImageView ivListen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivListen == null) {
        break missingId;
      }

      id = Id.iv_my_record;
      ImageView ivMyRecord = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMyRecord == null) {
        break missingId;
      }

      id = Id.iv_radio;
      ImageView ivRadio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      id = Id.iv_spell_listen;
      ImageView ivSpellListen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpellListen == null) {
        break missingId;
      }

      id = Id.iv_spell_score;
      ImageView ivSpellScore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpellScore == null) {
        break missingId;
      }

      id = Id.iv_spell_word;
      ImageView ivSpellWord = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpellWord == null) {
        break missingId;
      }

      id = Id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = Id.ll_head_info;
      ConstraintLayout llHeadInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeadInfo == null) {
        break missingId;
      }

      id = Id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = Id.rv_recyclerView;
      RecyclerView rvRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = Id.stv_first_wrong;
      SuperTextView stvFirstWrong = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (stvFirstWrong == null) {
        break missingId;
      }

      id = Id.stv_speex;
      SuperTextView stvSpeex = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (stvSpeex == null) {
        break missingId;
      }

      id = Id.stv_wrong;
      SuperTextView stvWrong = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (stvWrong == null) {
        break missingId;
      }

      id = Id.sv_spell;
      SpellingView svSpell = (SpellingView) ViewBindings.findChildViewById(rootView, id);
      if (svSpell == null) {
        break missingId;
      }

      id = Id.tv_first_mean;
      TextView tvFirstMean = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFirstMean == null) {
        break missingId;
      }

      id = Id.tv_first_title;
      TextView tvFirstTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFirstTitle == null) {
        break missingId;
      }

      id = Id.tv_follow_words;
      TextView tvFollowWords = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFollowWords == null) {
        break missingId;
      }

      id = Id.tv_my_record;
      TextView tvMyRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyRecord == null) {
        break missingId;
      }

      id = Id.tv_next;
      TextView tvNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = Id.tv_pronunciation;
      TextView tvPronunciation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPronunciation == null) {
        break missingId;
      }

      id = Id.tv_record_click;
      TextView tvRecordClick = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecordClick == null) {
        break missingId;
      }

      id = Id.tv_record_next;
      TextView tvRecordNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNext == null) {
        break missingId;
      }

      id = Id.tv_second_mean;
      TextView tvSecondMean = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecondMean == null) {
        break missingId;
      }

      id = Id.tv_second_title;
      TextView tvSecondTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = Id.tv_spell_mean;
      TextView tvSpellMean = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpellMean == null) {
        break missingId;
      }

      id = Id.tv_spell_pronunciation;
      TextView tvSpellPronunciation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpellPronunciation == null) {
        break missingId;
      }

      id = Id.tv_spell_score;
      TextView tvSpellScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSpellScore == null) {
        break missingId;
      }

      id = Id.tv_stop_ripple;
      TextView tvStopRipple = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStopRipple == null) {
        break missingId;
      }

      id = Id.tv_words;
      TextView tvWords = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      id = Id.view_next;
      View viewNext = ViewBindings.findChildViewById(rootView, id);
      if (viewNext == null) {
        break missingId;
      }

      id = Id.view_record;
      View viewRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewRecord == null) {
        break missingId;
      }

      id = Id.view_ripple;
      ImageView viewRipple = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewRipple == null) {
        break missingId;
      }

      id = Id.view_spell_anim;
      View viewSpellAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewSpellAnim == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument here is non-null; the order must
      // match the constructor's parameter list.
      return new ItemStudyListBinding((ConstraintLayout) rootView, clEnglishSelection, clFollowRead,
          clPronunciation, clRipple, clSpell, customKeyboard, groupSpellRecord, guideline1,
          ivListen, ivMyRecord, ivRadio, ivSpellListen, ivSpellScore, ivSpellWord, line1,
          llHeadInfo, swipeRefreshLayout, rvRecyclerView, stvFirstWrong, stvSpeex, stvWrong,
          svSpell, tvFirstMean, tvFirstTitle, tvFollowWords, tvMyRecord, tvNext, tvPronunciation,
          tvRecordClick, tvRecordNext, tvSecondMean, tvSecondTitle, tvSpellMean,
          tvSpellPronunciation, tvSpellScore, tvStopRipple, tvWords, viewNext, viewRecord, viewRipple,
          viewSpellAnim);
    }
    // Turns the numeric ID left in id into its resource name for the message; getResourceName
    // throws Resources.NotFoundException if rootView's resources do not know that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is named, even if several are absent, so adding
    // one view back may surface the next missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
