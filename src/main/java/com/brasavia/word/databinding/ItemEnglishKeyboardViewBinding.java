/*
 * Binds Layout.item_english_keyboard_view, a ConstraintLayout tree that holds six key views, three
 * RecyclerViews and a top background view. inflate builds the tree and bind looks up all ten
 * children by id. The private constructor stores them in final public fields, so callers can set
 * listeners or adapters on them directly. bind fails as soon as one id is missing, so a binding
 * never holds a null view.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import app.res.Id;
import app.res.Layout;

public final class ItemEnglishKeyboardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView keyDash;

  /**
   * keyDelete and keyShift are SuperTextView, while the other keys are plain TextView. The layout
   * must use those classes for the typed lookups in bind to succeed.
   */
  @NonNull
  public final SuperTextView keyDelete;

  @NonNull
  public final TextView keyDone;

  @NonNull
  public final SuperTextView keyShift;

  @NonNull
  public final TextView keySpace;

  @NonNull
  public final TextView keyToggle;

  /**
   * rvLevel1 to rvLevel3 come from rv_level_1 to rv_level_3. Each one is a separate RecyclerView,
   * and bind only checks that it exists; it sets no adapter.
   */
  @NonNull
  public final RecyclerView rvLevel1;

  @NonNull
  public final RecyclerView rvLevel2;

  @NonNull
  public final RecyclerView rvLevel3;

  /**
   * Typed as a plain View, so any class with the id view_top_bg is accepted.
   */
  @NonNull
  public final View viewTopBg;

  /**
   * Called only from bind, after all ten lookups succeeded. The parameter order must match that
   * call.
   */
  private ItemEnglishKeyboardViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView keyDash, @NonNull SuperTextView keyDelete, @NonNull TextView keyDone,
      @NonNull SuperTextView keyShift, @NonNull TextView keySpace, @NonNull TextView keyToggle,
      @NonNull RecyclerView rvLevel1, @NonNull RecyclerView rvLevel2,
      @NonNull RecyclerView rvLevel3, @NonNull View viewTopBg) {
    this.rootLayout = rootLayout;
    this.keyDash = keyDash;
    this.keyDelete = keyDelete;
    this.keyDone = keyDone;
    this.keyShift = keyShift;
    this.keySpace = keySpace;
    this.keyToggle = keyToggle;
    this.rvLevel1 = rvLevel1;
    this.rvLevel2 = rvLevel2;
    this.rvLevel3 = rvLevel3;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemEnglishKeyboardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishKeyboardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that attaching stays under attachToParent. A true value
    // with a null parent throws at addView.
    View root = inflater.inflate(Layout.item_english_keyboard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishKeyboardViewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left early and id names the view not found.
    int id;
    // The lookups follow the order of the fields. The first one that returns null leaves the block
    // and decides which id the exception names.
    missingId: {
      id = Id.key_dash;
      TextView keyDash = ViewBindings.findChildViewById(rootView, id);
      if (keyDash == null) {
        break missingId;
      }

      id = Id.key_delete;
      // findChildViewById searches under rootView. A view found with the id but of a different
      // class fails at this typed assignment with ClassCastException.
      SuperTextView keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      id = Id.key_done;
      TextView keyDone = ViewBindings.findChildViewById(rootView, id);
      if (keyDone == null) {
        break missingId;
      }

      id = Id.key_shift;
      SuperTextView keyShift = ViewBindings.findChildViewById(rootView, id);
      if (keyShift == null) {
        break missingId;
      }

      id = Id.key_space;
      TextView keySpace = ViewBindings.findChildViewById(rootView, id);
      if (keySpace == null) {
        break missingId;
      }

      id = Id.key_toggle;
      TextView keyToggle = ViewBindings.findChildViewById(rootView, id);
      if (keyToggle == null) {
        break missingId;
      }

      id = Id.rv_level_1;
      RecyclerView rvLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rvLevel1 == null) {
        break missingId;
      }

      id = Id.rv_level_2;
      RecyclerView rvLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (rvLevel2 == null) {
        break missingId;
      }

      id = Id.rv_level_3;
      RecyclerView rvLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (rvLevel3 == null) {
        break missingId;
      }

      id = Id.view_top_bg;
      View viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemEnglishKeyboardViewBinding((ConstraintLayout) rootView, keyDash, keyDelete,
          keyDone, keyShift, keySpace, keyToggle, rvLevel1, rvLevel2, rvLevel3, viewTopBg);
    }
    // id still holds the failing lookup, which is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
