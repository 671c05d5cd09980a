// A stand-in for AgentWebX5 (com.just.agentwebX5) over the X5 stand-in's WebView, which no registry here serves.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** A web view's settings: b(webView) sets them up, a() gives them. */
public interface v0_2<T extends WebSettings> {
    v0_2<?> b(WebView webView);

    T a();
}
