/*
 * Binds dialog_speex_audio to five numbered SuperTextView fields and a SwitchCompat. inflate
 * builds the tree without attaching and passes it to bind. bind looks up stv_speex_1 through
 * stv_speex_5 and then sw_state, and constructs the binding only when all six are present.
 * Otherwise it throws a NullPointerException carrying the missing id's resource name.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import app.res.Id;
import app.res.Layout;

public final class DialogSpeexAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The five numbered text views come from separate ids. The binding keeps no array or ordering of
   * them, so any indexing or single-choice logic is up to the caller.
   */
  @NonNull
  public final SuperTextView stvSpeex1;

  @NonNull
  public final SuperTextView stvSpeex2;

  @NonNull
  public final SuperTextView stvSpeex3;

  @NonNull
  public final SuperTextView stvSpeex4;

  @NonNull
  public final SuperTextView stvSpeex5;

  @NonNull
  public final SwitchCompat swState;

  /**
   * Private; only bind constructs it, after each view has been found.
   */
  private DialogSpeexAudioBinding(@NonNull ConstraintLayout root,
      @NonNull SuperTextView stvSpeex1, @NonNull SuperTextView stvSpeex2,
      @NonNull SuperTextView stvSpeex3, @NonNull SuperTextView stvSpeex4,
      @NonNull SuperTextView stvSpeex5, @NonNull SwitchCompat swState) {
    this.root = root;
    this.stvSpeex1 = stvSpeex1;
    this.stvSpeex2 = stvSpeex2;
    this.stvSpeex3 = stvSpeex3;
    this.stvSpeex4 = stvSpeex4;
    this.stvSpeex5 = stvSpeex5;
    this.swState = swState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSpeexAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeexAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent says, so the parent only supplies layout
    // parameters. Attaching happens on the next line when requested, and then parent must not be
    // null.
    View root = inflater.inflate(Layout.dialog_speex_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeexAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks start at stv_speex_1. If stv_speex_3 is missing, the lookups for 4, 5 and sw_state
      // are skipped and the message names stv_speex_3.
      id = Id.stv_speex_1;
      SuperTextView stvSpeex1 = ViewBindings.findChildViewById(rootView, id);
      if (stvSpeex1 == null) {
        break missingId;
      }

      id = Id.stv_speex_2;
      SuperTextView stvSpeex2 = ViewBindings.findChildViewById(rootView, id);
      if (stvSpeex2 == null) {
        break missingId;
      }

      id = Id.stv_speex_3;
      SuperTextView stvSpeex3 = ViewBindings.findChildViewById(rootView, id);
      if (stvSpeex3 == null) {
        break missingId;
      }

      id = Id.stv_speex_4;
      SuperTextView stvSpeex4 = ViewBindings.findChildViewById(rootView, id);
      if (stvSpeex4 == null) {
        break missingId;
      }

      id = Id.stv_speex_5;
      SuperTextView stvSpeex5 = ViewBindings.findChildViewById(rootView, id);
      if (stvSpeex5 == null) {
        break missingId;
      }

      id = Id.sw_state;
      SwitchCompat swState = ViewBindings.findChildViewById(rootView, id);
      if (swState == null) {
        break missingId;
      }

      // The root cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DialogSpeexAudioBinding((ConstraintLayout) rootView, stvSpeex1, stvSpeex2,
          stvSpeex3, stvSpeex4, stvSpeex5, swState);
    }
    // Only reached through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
