// A stand-in for XPopup (com.lxj.xpopup.core.BasePopupView), which no registry here serves.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import b5.g_2;

/**
 * A popup laid over its activity's window: a dimmed full-screen layer holding the popup's
 * content. E() shows it, n() or dismiss() takes it away. Back and a touch outside the content
 * close it unless the builder said otherwise.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW = 0x7f000000;

    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean destroyOnDismiss;
    private g_2 callback;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    /** Settings from the builder. */
    public void applySettings(boolean dismissOnBackPressed, boolean dismissOnTouchOutside, boolean destroyOnDismiss, g_2 callback) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.destroyOnDismiss = destroyOnDismiss;
        this.callback = callback;
    }

    /** Builds the content into this layer; runs before onCreate. */
    protected abstract void initContent();

    /** The content view, against which outside touches are told apart. */
    protected abstract View getContentArea();

    /** Runs once the content exists, before the first show. */
    protected void onCreate() {
    }

    /** Shows the popup over its activity. */
    public BasePopupView E() {
        if (showing) return this;
        Activity activity = activity(getContext());
        if (activity == null) return this;
        if (!created) {
            initContent();
            onCreate();
            created = true;
            if (callback != null) callback.a(this);
        }
        if (callback != null) callback.c(this);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new FrameLayout.LayoutParams(-1, -1));
        showing = true;
        requestFocus();
        if (callback != null) callback.g(this);
        return this;
    }

    /** Takes the popup away. */
    public void dismiss() {
        if (!showing) return;
        if (callback != null) callback.h(this);
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (destroyOnDismiss) {
            removeAllViews();
            created = false;
        }
        if (callback != null) callback.f(this);
    }

    public void n() {
        dismiss();
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean handled = callback != null && callback.b(this);
                if (!handled && dismissOnBackPressed) dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) {
            View content = getContentArea();
            int x = (int) event.getX(), y = (int) event.getY();
            if (content == null || x < content.getLeft() || x >= content.getRight() || y < content.getTop() || y >= content.getBottom()) {
                dismiss();
            }
        }
        return true;
    }
}
