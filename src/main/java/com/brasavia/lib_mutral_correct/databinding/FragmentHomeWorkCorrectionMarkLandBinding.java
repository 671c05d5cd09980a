/*
 * Binds the fragment_home_work_correction_mark_land layout: inflate builds the tree and passes its
 * root to bind, which resolves twenty-two required children by id. It checks the same ids as
 * FragmentHomeWorkCorrectionMarkBinding plus fl_right_keyboard and the three tv_right_ text views.
 * cl_title is wrapped in an ItemCommonTitleViewBinding. The root must be a ConstraintLayout, and
 * the first id that resolves to null ends binding with a NullPointerException naming it. The
 * private constructor runs only when every lookup has succeeded.
 */
package com.brasavia.lib_mutral_correct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentHomeWorkCorrectionMarkLandBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares its type's name. Within bind, after the local of the same name is declared, the simple
   * name refers to that variable, so any later use of the type there must be qualified.
   */
  @NonNull
  public final CorrectKeyBoardView CorrectKeyBoardView;

  @NonNull
  public final RecyclerView bigRecyclerView;

  @NonNull
  public final ConstraintLayout clBigSmall;

  /**
   * A nested binding for the cl_title view rather than a view, so its children come from
   * ItemCommonTitleViewBinding.bind.
   */
  @NonNull
  public final ItemCommonTitleViewBinding clTitle;

  @NonNull
  public final CorrectHorizontalToolBarView correctToolBar;

  /**
   * Bound from fl_right_keyboard. It is required like every other child here, so a layout lacking
   * it fails in bind.
   */
  @NonNull
  public final FrameLayout flRightKeyboard;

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

  /**
   * tvRightStuName, tvRightStuOrder and tvRightStudentScore each come from their own tv_right_ id
   * and are checked separately from tvStuName, tvStuOrder and tvStudentScore.
   */
  @NonNull
  public final TextView tvRightStuName;

  @NonNull
  public final TextView tvRightStuOrder;

  @NonNull
  public final TextView tvRightStudentScore;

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
   * Private, so only bind creates instances, and only after all lookups pass. The constructor just
   * stores the references without checking them.
   */
  private FragmentHomeWorkCorrectionMarkLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorrectKeyBoardView CorrectKeyBoardView, @NonNull RecyclerView bigRecyclerView,
      @NonNull ConstraintLayout clBigSmall, @NonNull ItemCommonTitleViewBinding clTitle,
      @NonNull CorrectHorizontalToolBarView correctToolBar,
      @NonNull FrameLayout flRightKeyboard, @NonNull HorAudioPlayView hwapPlayView,
      @NonNull ImageView imgMarkExcellent, @NonNull ImageView imgMarkRevise,
      @NonNull ImageView imgMarkWrong, @NonNull ImageView imgNext, @NonNull ImageView imgPre,
      @NonNull TextView tvQuestionDetails, @NonNull TextView tvRightStuName,
      @NonNull TextView tvRightStuOrder, @NonNull TextView tvRightStudentScore,
      @NonNull TextView tvStuName, @NonNull TextView tvStuOrder, @NonNull TextView tvStudentScore,
      @NonNull View viewDriver1, @NonNull View viewDriver2, @NonNull SlideSwitcher viewPager) {
    this.rootView = rootView;
    this.CorrectKeyBoardView = CorrectKeyBoardView;
    this.bigRecyclerView = bigRecyclerView;
    this.clBigSmall = clBigSmall;
    this.clTitle = clTitle;
    this.correctToolBar = correctToolBar;
    this.flRightKeyboard = flRightKeyboard;
    this.hwapPlayView = hwapPlayView;
    this.imgMarkExcellent = imgMarkExcellent;
    this.imgMarkRevise = imgMarkRevise;
    this.imgMarkWrong = imgMarkWrong;
    this.imgNext = imgNext;
    this.imgPre = imgPre;
    this.tvQuestionDetails = tvQuestionDetails;
    this.tvRightStuName = tvRightStuName;
    this.tvRightStuOrder = tvRightStuOrder;
    this.tvRightStudentScore = tvRightStudentScore;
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
    // Every bound view was located beneath this root during bind.
    return rootView;
  }

  @NonNull
  public static FragmentHomeWorkCorrectionMarkLandBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWorkCorrectionMarkLandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the layout's own view, not parent. parent still
    // provides LayoutParams before addView attaches it. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(LayoutRes2.fragment_home_work_correction_mark_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWorkCorrectionMarkLandBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still names the view that could not be
      // found.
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
      // Kept as a plain View and passed to ItemCommonTitleViewBinding.bind, which checks its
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

      // Checked after correct_tool_bar and before hwap_play_view. If both it and a later view are
      // absent, the message names fl_right_keyboard.
      id = ViewIdRes.fl_right_keyboard;
      FrameLayout flRightKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (flRightKeyboard == null) {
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

      // Example: if the layout lacks tv_right_stu_order, the break comes two steps later, at that
      // lookup. id equals ViewIdRes.tv_right_stu_order, tv_stu_name and every id after it are
      // never looked up, and the message names tv_right_stu_order.
      id = ViewIdRes.tv_right_stu_name;
      TextView tvRightStuName = ViewBindings.findChildViewById(rootView, id);
      if (tvRightStuName == null) {
        break missingId;
      }

      id = ViewIdRes.tv_right_stu_order;
      TextView tvRightStuOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvRightStuOrder == null) {
        break missingId;
      }

      id = ViewIdRes.tv_right_student_score;
      TextView tvRightStudentScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRightStudentScore == null) {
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

      id = ViewIdRes.view_pager;
      SlideSwitcher viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root throws
      // ClassCastException here, after every lookup has passed.
      return new FragmentHomeWorkCorrectionMarkLandBinding((ConstraintLayout) rootView,
          CorrectKeyBoardView, bigRecyclerView, clBigSmall, clTitleBinding, correctToolBar, flRightKeyboard,
          hwapPlayView, imgMarkExcellent, imgMarkRevise, imgMarkWrong, imgNext, imgPre,
          tvQuestionDetails, tvRightStuName, tvRightStuOrder, tvRightStudentScore, tvStuName,
          tvStuOrder, tvStudentScore, viewDriver1, viewDriver2, viewPager);
    }
    // getResourceName supplies the full package:type/entry name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child reaches callers as a NullPointerException, not as a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
