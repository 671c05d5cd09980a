// A stand-in for Tencent X5 (com.tencent.smtt.sdk) over Android's WebView, which no registry here serves.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import l6.n_2;
import l6.o_2;
import l6.p_2;

/**
 * An X5 web view's page callbacks, under the short names the callers override: f page started,
 * e page finished, i load error, k HTTP error, u whether to take over a URL (false lets the
 * view load it).
 */
public class WebViewClient {
    public void f(WebView view, String url, Bitmap favicon) {
    }

    public void e(WebView view, String url) {
    }

    public void i(WebView view, o_2 request, n_2 error) {
    }

    public void k(WebView view, o_2 request, p_2 errorResponse) {
    }

    public boolean u(WebView view, String url) {
        return false;
    }
}
