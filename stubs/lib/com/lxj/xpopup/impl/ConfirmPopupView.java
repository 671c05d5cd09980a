// A stand-in for XPopup (com.lxj.xpopup.impl.ConfirmPopupView), which no registry here serves.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * A title, a message, a cancel and a confirm button on the layout given. The layout's views are
 * found by the ids tv_title, tv_content, tv_cancel and tv_confirm; a button closes the popup
 * after telling its listener.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int layoutId;
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;

    public ConfirmPopupView(Context context, int layoutId, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.layoutId = layoutId;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    @Override
    protected View v(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(layoutId, parent, false);
        TextView titleView = find(root, "tv_title");
        TextView contentView = find(root, "tv_content");
        TextView cancelView = find(root, "tv_cancel");
        TextView confirmView = find(root, "tv_confirm");
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        if (cancelView != null) {
            if (!TextUtils.isEmpty(cancelText)) cancelView.setText(cancelText);
            cancelView.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
        }
        if (confirmView != null) {
            if (!TextUtils.isEmpty(confirmText)) confirmView.setText(confirmText);
            // Confirm always closes the popup after its listener runs, whereas in XPopup the
            // confirm button closes it only when the popup's autoDismiss setting is on.
            confirmView.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
                dismiss();
            });
        }
        return root;
    }

    private TextView find(View root, String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (TextView) root.findViewById(id);
    }
}
