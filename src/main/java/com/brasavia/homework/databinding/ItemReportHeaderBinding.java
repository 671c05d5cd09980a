/*
 * Binds the report header layout item_report_header, which is inflated straight into a
 * caller-supplied parent rather than as a standalone view. inflate adds the layout's contents to
 * parent and then binds parent itself, so getRoot returns that parent. bind collects eight
 * required child views plus a nested section wrapped by ViewHonorAnnunciationBinding. It checks
 * each in a fixed order and throws with the resource name of the first one missing.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.homework.homeworkreport.view.ScoreView;

import res.ViewIds;
import res.LayoutIds;

public final class ItemReportHeaderBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent the layout was inflated into, with no fixed
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ScoreView scoreView;

  @NonNull
  public final TextView tvAverageScore;

  @NonNull
  public final TextView tvAverageScoreName;

  @NonNull
  public final TextView tvAverageTime;

  @NonNull
  public final TextView tvMyTime;

  @NonNull
  public final TextView tvTotalScore;

  @NonNull
  public final TextView tvTotalScoreName;

  @NonNull
  public final TextView homeworkScoreView;

  /**
   * Nested binding for the view_honor section; its own children are resolved by
   * ViewHonorAnnunciationBinding.bind.
   */
  @NonNull
  public final ViewHonorAnnunciationBinding honorBinding;

  private ItemReportHeaderBinding(@NonNull View rootView, @NonNull ScoreView scoreView,
      @NonNull TextView tvAverageScore, @NonNull TextView tvAverageScoreName,
      @NonNull TextView tvAverageTime, @NonNull TextView tvMyTime, @NonNull TextView tvTotalScore,
      @NonNull TextView tvTotalScoreName, @NonNull TextView homeworkScoreView,
      @NonNull ViewHonorAnnunciationBinding honorBinding) {
    this.rootView = rootView;
    this.scoreView = scoreView;
    this.tvAverageScore = tvAverageScore;
    this.tvAverageScoreName = tvAverageScoreName;
    this.tvAverageTime = tvAverageTime;
    this.tvMyTime = tvMyTime;
    this.tvTotalScore = tvTotalScore;
    this.tvTotalScoreName = tvTotalScoreName;
    this.homeworkScoreView = homeworkScoreView;
    this.honorBinding = honorBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the layout's views are added directly into it rather than
   * returned as a separate tree.
   */
  @NonNull
  public static ItemReportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent at once, so nothing is added
    // afterwards, and the children are then found by searching parent.
    inflater.inflate(LayoutIds.item_report_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemReportHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not always match IDs: scoreView comes from mScoreView and homeworkScoreView
      // from v_homework_score, so trace views by their ID.
      id = ViewIds.mScoreView;
      ScoreView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = ViewIds.tv_average_score;
      TextView tvAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageScore == null) {
        break missingId;
      }

      id = ViewIds.tv_average_score_name;
      TextView tvAverageScoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageScoreName == null) {
        break missingId;
      }

      id = ViewIds.tv_average_time;
      TextView tvAverageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageTime == null) {
        break missingId;
      }

      id = ViewIds.tv_my_time;
      TextView tvMyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTime == null) {
        break missingId;
      }

      id = ViewIds.tv_total_score;
      TextView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScore == null) {
        break missingId;
      }

      id = ViewIds.tv_total_score_name;
      TextView tvTotalScoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScoreName == null) {
        break missingId;
      }

      id = ViewIds.v_homework_score;
      TextView homeworkScoreView = ViewBindings.findChildViewById(rootView, id);
      if (homeworkScoreView == null) {
        break missingId;
      }

      id = ViewIds.view_honor;
      // Checked for null first so a missing section is reported under this ID; only then is it
      // passed to the nested bind, which can throw for its own missing children.
      View view_honor = ViewBindings.findChildViewById(rootView, id);
      if (view_honor == null) {
        break missingId;
      }
      ViewHonorAnnunciationBinding honorBinding = ViewHonorAnnunciationBinding.bind(view_honor);

      return new ItemReportHeaderBinding(rootView, scoreView, tvAverageScore, tvAverageScoreName,
          tvAverageTime, tvMyTime, tvTotalScore, tvTotalScoreName, homeworkScoreView, honorBinding);
    }
    // Reached only by a break out of the block above, with id left at the first lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
