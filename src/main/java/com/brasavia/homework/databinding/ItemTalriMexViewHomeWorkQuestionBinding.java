/*
 * Binds the question row inflated from item_fill_eva_view_home_work_question: a fill LinearLayout,
 * a TalriMexShowAnswerWebView, a sort label and an answer TextView under a RelativeLayout root.
 * inflate hands the root to bind, which resolves ll_fill, mWebView, sort and tv_answer in that
 * order. It throws for the first absent one, so every public field of a returned binding is
 * non-null.
 */
package com.brasavia.homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;

import res.LayoutIds;
import res.ViewIds;

public final class ItemTalriMexViewHomeWorkQuestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fillLayout;

  /**
   * The layout must declare this class, or a subclass of it, under mWebView for bind to succeed.
   */
  @NonNull
  public final TalriMexShowAnswerWebView webView;

  @NonNull
  public final TextView sortText;

  @NonNull
  public final TextView answer;

  private ItemTalriMexViewHomeWorkQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fillLayout, @NonNull TalriMexShowAnswerWebView webView,
      @NonNull TextView sortText, @NonNull TextView answer) {
    this.rootView = rootView;
    this.fillLayout = fillLayout;
    this.webView = webView;
    this.sortText = sortText;
    this.answer = answer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTalriMexViewHomeWorkQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTalriMexViewHomeWorkQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so on request and needs a non-null parent
    // then.
    View root = inflater.inflate(LayoutIds.item_fill_eva_view_home_work_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTalriMexViewHomeWorkQuestionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = ViewIds.ll_fill;
      LinearLayout fillLayout = ViewBindings.findChildViewById(rootView, id);
      if (fillLayout == null) {
        break missingId;
      }

      id = ViewIds.mWebView;
      // The generic lookup casts to TalriMexShowAnswerWebView at this assignment, so a plain
      // WebView under mWebView throws ClassCastException instead of the missing-view error.
      TalriMexShowAnswerWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.sort;
      TextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      id = ViewIds.tv_answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires a RelativeLayout root.
      return new ItemTalriMexViewHomeWorkQuestionBinding((RelativeLayout) rootView, fillLayout,
          webView, sortText, answer);
    }
    // If ll_fill and mWebView exist but sort does not, id holds sort, and tv_answer is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
