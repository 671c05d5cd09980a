// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The usual settings (scripts on, DOM storage, file access, default cache); subclasses add to toSetting. */
public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    protected AgentWeb mAgentWeb;
    private WebSettings settings;

    @Override
    public IAgentWebSettings<?> toSetting(WebView webView) {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return settings;
    }

    /** Told which AgentWeb these settings belong to. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
