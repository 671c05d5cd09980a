/*
 * Binds the fragment_home_work_correction_mark layout into one object of typed view references.
 * inflate builds the tree and passes its root to bind. bind looks up eighteen required children by
 * id, wraps cl_title in an ItemCommonTitleViewBinding, and calls the private constructor only
 * after every lookup succeeds. The root must be a ConstraintLayout. Lookups run in a fixed order,
 * and the first one that returns null stops binding with a NullPointerException naming that id, so
 * a partly filled binding is never returned.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.lib_mutral_correct.widget.CorrectHorizontalToolBarView;
import com.brasavia.lib_mutral_correct.widget.CorrectKeyBoardView;
import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;

import res.LayoutRes2;
import res.ViewIdRes;

public final class FragmentHomeWorkCorrectionMarkBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to ConstraintLayout, and returned by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named like its type. Inside bind, once the local of this name is declared, the simple name
   * CorrectKeyBoardView means the variable, so code there that needs the type has to qualify it.
   */
  @NonNull
  public final CorrectKeyBoardView CorrectKeyBoardView;

  @NonNull
  public final RecyclerView bigRecyclerView;

  @NonNull
  public final ConstraintLayout clBigSmall;

  /**
   * Holds a nested binding, not a view. Its root is the cl_title view, and its own children are
   * resolved by ItemCommonTitleViewBinding.bind.
   */
  @NonNull
  public final ItemCommonTitleViewBinding clTitle;

  @NonNull
  public final CorrectHorizontalToolBarView correctToolBar;

  @NonNull
  public final HorAudioPlayView hwapPlayView;

  @NonNull
  public final ImageView imgMarkExcellent;

  @NonNull
  public final ImageView imgMarkRevise;

  @NonNull
  public final ImageView imgMarkWrong;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPre;

  @NonNull
  public final TextView tvQuestionDetails;

  @NonNull
  public final TextView tvStuName;

  @NonNull
  public final TextView tvStuOrder;

  @NonNull
  public final TextView tvStudentScore;

  @NonNull
  public final View viewDriver1;

  @NonNull
  public final View viewDriver2;

  @NonNull
  public final SlideSwitcher viewPager;

  /**
   * Private, so instances come only from bind after every view has been found. The constructor
   * only stores references and checks nothing.
   */
  private FragmentHomeWorkCorrectionMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorrectKeyBoardView CorrectKeyBoardView, @NonNull RecyclerView bigRecyclerView,
      @NonNull ConstraintLayout clBigSmall, @NonNull ItemCommonTitleViewBinding clTitle,
      @NonNull CorrectHorizontalToolBarView correctToolBar, @NonNull HorAudioPlayView hwapPlayView,
      @NonNull ImageView imgMarkExcellent, @NonNull ImageView imgMarkRevise,
      @NonNull ImageView imgMarkWrong, @NonNull ImageView imgNext, @NonNull ImageView imgPre,
      @NonNull TextView tvQuestionDetails, @NonNull TextView tvStuName,
      @NonNull TextView tvStuOrder, @NonNull TextView tvStudentScore, @NonNull View viewDriver1,
      @NonNull View viewDriver2, @NonNull SlideSwitcher viewPager) {
    this.rootView = rootView;
    this.CorrectKeyBoardView = CorrectKeyBoardView;
    this.bigRecyclerView = bigRecyclerView;
    this.clBigSmall = clBigSmall;
    this.clTitle = clTitle;
    this.correctToolBar = correctToolBar;
    this.hwapPlayView = hwapPlayView;
    this.imgMarkExcellent = imgMarkExcellent;
    this.imgMarkRevise = imgMarkRevise;
    this.imgMarkWrong = imgMarkWrong;
    this.imgNext = imgNext;
    this.imgPre = imgPre;
    this.tvQuestionDetails = tvQuestionDetails;
    this.tvStuName = tvStuName;
    this.tvStuOrder = tvStuOrder;
    this.tvStudentScore = tvStudentScore;
    this.viewDriver1 = viewDriver1;
    this.viewDriver2 = viewDriver2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Every view held by this binding was found under this root by bind.
    return rootView;
  }

  @NonNull
  public static FragmentHomeWorkCorrectionMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWorkCorrectionMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout root, not parent, comes back. parent still shapes its
    // LayoutParams before addView attaches it. A true flag with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes2.fragment_home_work_correction_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWorkCorrectionMarkBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // Each step writes id before its lookup, so after a break id names the view that came back
      // null.
      id = ViewIdRes.CorrectKeyBoardView;
      CorrectKeyBoardView CorrectKeyBoardView = ViewBindings.findChildViewById(rootView, id);
      if (CorrectKeyBoardView == null) {
        break missingId;
      }

      id = ViewIdRes.bigRecyclerView;
      RecyclerView bigRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bigRecyclerView == null) {
        break missingId;
      }

      id = ViewIdRes.cl_big_small;
      ConstraintLayout clBigSmall = ViewBindings.findChildViewById(rootView, id);
      if (clBigSmall == null) {
        break missingId;
      }

      id = ViewIdRes.cl_title;
      // Taken as a plain View and handed to ItemCommonTitleViewBinding.bind, which checks its
      // contents. This step only checks that cl_title exists.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      ItemCommonTitleViewBinding clTitleBinding = ItemCommonTitleViewBinding.bind(clTitle);

      id = ViewIdRes.correct_tool_bar;
      CorrectHorizontalToolBarView correctToolBar = ViewBindings.findChildViewById(rootView, id);
      if (correctToolBar == null) {
        break missingId;
      }

      id = ViewIdRes.hwap_play_view;
      HorAudioPlayView hwapPlayView = ViewBindings.findChildViewById(rootView, id);
      if (hwapPlayView == null) {
        break missingId;
      }

      id = ViewIdRes.img_mark_excellent;
      ImageView imgMarkExcellent = ViewBindings.findChildViewById(rootView, id);
      if (imgMarkExcellent == null) {
        break missingId;
      }

      id = ViewIdRes.img_mark_revise;
      ImageView imgMarkRevise = ViewBindings.findChildViewById(rootView, id);
      if (imgMarkRevise == null) {
        break missingId;
      }

      id = ViewIdRes.img_mark_wrong;
      ImageView imgMarkWrong = ViewBindings.findChildViewById(rootView, id);
      if (imgMarkWrong == null) {
        break missingId;
      }

      id = ViewIdRes.img_next;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = ViewIdRes.img_pre;
      ImageView imgPre = ViewBindings.findChildViewById(rootView, id);
      if (imgPre == null) {
        break missingId;
      }

      id = ViewIdRes.tv_question_details;
      TextView tvQuestionDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionDetails == null) {
        break missingId;
      }

      id = ViewIdRes.tv_stu_name;
      TextView tvStuName = ViewBindings.findChildViewById(rootView, id);
      if (tvStuName == null) {
        break missingId;
      }

      id = ViewIdRes.tv_stu_order;
      TextView tvStuOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvStuOrder == null) {
        break missingId;
      }

      id = ViewIdRes.tv_student_score;
      TextView tvStudentScore = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentScore == null) {
        break missingId;
      }

      id = ViewIdRes.view_driver1;
      View viewDriver1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDriver1 == null) {
        break missingId;
      }

      id = ViewIdRes.view_driver2;
      View viewDriver2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDriver2 == null) {
        break missingId;
      }

      // Last lookup. When several ids are absent, only the first in this order is reported.
      // Example: if tv_stu_name and view_pager are both missing, the break happens at tv_stu_name,
      // view_pager is never looked up, and the message names tv_stu_name.
      id = ViewIdRes.view_pager;
      SlideSwitcher viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout. Any other root throws
      // ClassCastException here, after all lookups have already passed.
      return new FragmentHomeWorkCorrectionMarkBinding((ConstraintLayout) rootView,
          CorrectKeyBoardView, bigRecyclerView, clBigSmall, clTitleBinding, correctToolBar, hwapPlayView,
          imgMarkExcellent, imgMarkRevise, imgMarkWrong, imgNext, imgPre, tvQuestionDetails,
          tvStuName, tvStuOrder, tvStudentScore, viewDriver1, viewDriver2, viewPager);
    }
    // getResourceName returns the full package:type/entry name for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces to callers as a NullPointerException, so code catching other
    // exception types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
