/*
 * Binds a question item layout under a ConstraintLayout root: a FrameLayout container, two
 * SuperTextView labels, a count TextView, a divider and a touch view. bind is the one place that
 * resolves the six children, always in a fixed order. It returns a complete binding or throws for
 * the first child it cannot find. inflate and inflateWithParent only inflate the layout and pass
 * its root to bind. Fields are public final and set once, so callers read them directly but cannot
 * replace them.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final SuperTextView analogyText;

  @NonNull
  public final TextView questionCountText;

  @NonNull
  public final SuperTextView reviewText;

  @NonNull
  public final View lineView;

  @NonNull
  public final View markTouchView;

  private ItemQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout webviewContainer, @NonNull SuperTextView analogyText,
      @NonNull TextView questionCountText, @NonNull SuperTextView reviewText,
      @NonNull View lineView, @NonNull View markTouchView) {
    this.rootView = rootView;
    this.webviewContainer = webviewContainer;
    this.analogyText = analogyText;
    this.questionCountText = questionCountText;
    this.reviewText = reviewText;
    this.lineView = lineView;
    this.markTouchView = markTouchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates without attaching so the returned view is the item root. Attaching happens below
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(LayoutRes2.item_question, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups share one id variable, and each assignment comes before its lookup. A break
    // therefore always leaves id pointing at the view that was not found.
    missingId: {
      id = IdRes2.fl_webview;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = IdRes2.tv_analogy;
      SuperTextView analogyText = ViewBindings.findChildViewById(rootView, id);
      if (analogyText == null) {
        break missingId;
      }

      id = IdRes2.tv_question_count;
      TextView questionCountText = ViewBindings.findChildViewById(rootView, id);
      if (questionCountText == null) {
        break missingId;
      }

      id = IdRes2.tv_review;
      SuperTextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      // view_line is searched for only below this root, so the same ID used in other item layouts
      // causes no clash.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = IdRes2.view_mark_touch;
      View markTouchView = ViewBindings.findChildViewById(rootView, id);
      if (markTouchView == null) {
        break missingId;
      }

      // The cast happens last, so the root type is checked only after all six children are found.
      return new ItemQuestionBinding((ConstraintLayout) rootView, webviewContainer, analogyText,
          questionCountText, reviewText, lineView, markTouchView);
    }
    // Example: if tv_review is absent, the lookups for fl_webview, tv_analogy and
    // tv_question_count succeed, id is tv_review when the break runs, and the message ends with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params declared on the root are not applied as they would be under
    // a parent.
    return inflateWithParent(inflater, null, false);
  }
}
