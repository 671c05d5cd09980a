package com.brasavia.homework.dotikuhomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The question pages' web view: a WebView that can be built from a layout.
 */
public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
