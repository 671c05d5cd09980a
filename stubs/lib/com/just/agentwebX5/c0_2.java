// A stand-in for AgentWebX5 (com.just.agentwebX5) over the X5 stand-in's WebView, which no registry here serves.
package com.just.agentwebX5;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import l6.j_2;

/** A chrome client put in front of the web view's own: what it does not take goes on to that one. */
public class c0_2 extends WebChromeClient {
    private WebChromeClient next;

    void setNext(WebChromeClient next) {
        this.next = next;
    }

    @Override
    public boolean k(WebView view, String url, String message, j_2 result) {
        return next != null && next.k(view, url, message, result);
    }

    @Override
    public void u(WebView view, String title) {
        if (next != null) next.u(view, title);
    }

    @Override
    public boolean z(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return next != null && next.z(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void r(WebView view, int newProgress) {
        if (next != null) next.r(view, newProgress);
    }
}
