// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** A web view's settings: toSetting sets them up, getWebSettings (a) gives them. */
public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings<?> toSetting(WebView webView);

    T getWebSettings();

    default T a() {
        return getWebSettings();
    }
}
