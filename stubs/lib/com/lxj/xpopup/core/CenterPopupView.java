// A stand-in for XPopup (com.lxj.xpopup.core.CenterPopupView), which no registry here serves.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup whose content, made by v(), sits in the middle of the screen. */
public abstract class CenterPopupView extends BasePopupView {
    private FrameLayout centerContainer;

    public CenterPopupView(Context context) {
        super(context);
    }

    /** Makes the content view in parent (not attached). */
    protected abstract View v(LayoutInflater inflater, ViewGroup parent);

    @Override
    protected void initContent() {
        centerContainer = new FrameLayout(getContext());
        View content = v(LayoutInflater.from(getContext()), centerContainer);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
            centerContainer.addView(content);
        }
        addView(centerContainer, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    @Override
    protected View getContentArea() {
        return centerContainer;
    }
}
