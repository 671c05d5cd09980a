/*
 * Binds the ConstraintLayout from item_answer_view_body to a RecyclerView, two TextViews and a
 * nested ItemQuesOrderBinding for the tv_order include. It is reached either through its own
 * inflate overloads or from ItemAnswerViewBinding.bind, which passes in the av_answer include.
 * bind searches the children in a fixed order, binds the include as soon as it is found, and
 * throws naming the first absent ID.
 */
package com.brasavia.homework.databinding;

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

import res.LayoutIds;
import res.ViewIds;

public final class ItemAnswerViewBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView rlAnswerBody;

  @NonNull
  public final TextView tvAnswerUnanswered;

  @NonNull
  public final ItemQuesOrderBinding orderBinding;

  @NonNull
  public final TextView tvSource;

  private ItemAnswerViewBodyBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView rlAnswerBody, @NonNull TextView tvAnswerUnanswered,
      @NonNull ItemQuesOrderBinding orderBinding, @NonNull TextView tvSource) {
    this.root = root;
    this.rlAnswerBody = rlAnswerBody;
    this.tvAnswerUnanswered = tvAnswerUnanswered;
    this.orderBinding = orderBinding;
    this.tvSource = tvSource;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAnswerViewBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerViewBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_answer_view_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerViewBodyBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.rl_answer_body;
      RecyclerView rlAnswerBody = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerBody == null) {
        break missingId;
      }

      id = ViewIds.tv_answer_unanswered;
      TextView tvAnswerUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerUnanswered == null) {
        break missingId;
      }

      id = ViewIds.tv_order;
      // The include is found as a plain View and handed to ItemQuesOrderBinding.bind, which
      // resolves its children. The orderBinding field holds that binding, not the view.
      View orderBinding = ViewBindings.findChildViewById(rootView, id);
      if (orderBinding == null) {
        break missingId;
      }
      // This nested bind runs before tv_source is searched, so whatever it throws leaves this
      // method first and a missing tv_source goes unreported.
      ItemQuesOrderBinding binding_orderBinding = ItemQuesOrderBinding.bind(orderBinding);

      id = ViewIds.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      return new ItemAnswerViewBodyBinding((ConstraintLayout) rootView, rlAnswerBody,
          tvAnswerUnanswered, binding_orderBinding, tvSource);
    }
    // With rl_answer_body present but tv_answer_unanswered absent, id still holds
    // tv_answer_unanswered, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
