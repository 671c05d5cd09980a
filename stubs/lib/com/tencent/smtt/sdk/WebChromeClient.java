// A stand-in for Tencent X5 (com.tencent.smtt.sdk) over Android's WebView, which no registry here serves.
package com.tencent.smtt.sdk;

import android.net.Uri;

import l6.j_2;

/**
 * An X5 web view's browser-UI callbacks, under the short names the callers override: k alert
 * (true when handled), u title, z file chooser (true when handled), r progress.
 */
public class WebChromeClient {
    /** What a page's file input asks for. */
    public abstract static class FileChooserParams {
        /** The accepted MIME types. */
        public abstract String[] a();
    }

    public boolean k(WebView view, String url, String message, j_2 result) {
        return false;
    }

    public void u(WebView view, String title) {
    }

    public boolean z(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void r(WebView view, int newProgress) {
    }
}
