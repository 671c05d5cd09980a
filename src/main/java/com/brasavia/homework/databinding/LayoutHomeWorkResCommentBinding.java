/*
 * Binds the layout_home_work_res_comment layout, a ConstraintLayout root holding a
 * HorAudioPlayView, a SuperTextView, a MaxHeightScrollView, a TextView and a plain View. The
 * inflate overloads build the tree detached, optionally add it to parent, and hand the root to
 * bind. bind finds each child by ID in field order and throws a NullPointerException naming the
 * first one missing. Several field names differ from their resource IDs, so the ID assignments in
 * bind are the reliable mapping between layout and fields.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.view.MaxHeightScrollView;

import res.LayoutIds;
import res.ViewIds;

public final class LayoutHomeWorkResCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view types come from libraries outside the platform, and bind casts each lookup to them.
   * The layout must declare these exact classes, or a subclass, under the matching IDs.
   */
  @NonNull
  public final HorAudioPlayView audioPlayView;

  @NonNull
  public final SuperTextView stvPackUp;

  @NonNull
  public final MaxHeightScrollView wordScrollView;

  @NonNull
  public final TextView tvCommentWord;

  @NonNull
  public final View viewLine;

  private LayoutHomeWorkResCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView audioPlayView, @NonNull SuperTextView stvPackUp,
      @NonNull MaxHeightScrollView wordScrollView, @NonNull TextView tvCommentWord,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.audioPlayView = audioPlayView;
    this.stvPackUp = stvPackUp;
    this.wordScrollView = wordScrollView;
    this.tvCommentWord = tvCommentWord;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeWorkResCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeWorkResCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation gives back the layout root, and addView attaches it only on request. bind
    // therefore always receives the ConstraintLayout root.
    View root = inflater.inflate(LayoutIds.layout_home_work_res_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeWorkResCommentBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup exits the block, and id keeps the ID that was not found.
    missingId: {
      // The resource ID mAudioPlayView fills the field audioPlayView. The names differ, so search
      // by the ID when tracing this view in the layout.
      id = ViewIds.mAudioPlayView;
      HorAudioPlayView audioPlayView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayView == null) {
        break missingId;
      }

      id = ViewIds.stv_pack_up;
      SuperTextView stvPackUp = ViewBindings.findChildViewById(rootView, id);
      if (stvPackUp == null) {
        break missingId;
      }

      // The resource ID sv_word fills the field wordScrollView. Like the ID above, it does not
      // follow the field name.
      id = ViewIds.sv_word;
      MaxHeightScrollView wordScrollView = ViewBindings.findChildViewById(rootView, id);
      if (wordScrollView == null) {
        break missingId;
      }

      id = ViewIds.tv_comment_word;
      TextView tvCommentWord = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentWord == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // ClassCastException follows if the view passed to bind is not a ConstraintLayout.
      return new LayoutHomeWorkResCommentBinding((ConstraintLayout) rootView, audioPlayView,
          stvPackUp, wordScrollView, tvCommentWord, viewLine);
    }
    // The resource name, not the raw integer, goes into the message, so the failing view can be
    // found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
