// A stand-in for AgentWebX5 (com.just.agentwebX5) over the X5 stand-in's WebView, which no registry here serves.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** The usual settings (cache by default, DOM storage, file access); subclasses add to b. */
public abstract class o0_2 implements v0_2<WebSettings> {
    private WebSettings settings;

    @Override
    public v0_2<?> b(WebView webView) {
        settings = webView.getSettings();
        settings.k(android.webkit.WebSettings.LOAD_DEFAULT);
        settings.p(true);
        settings.b(true);
        return this;
    }

    @Override
    public WebSettings a() {
        return settings;
    }
}
