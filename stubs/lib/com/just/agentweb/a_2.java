// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

import android.webkit.WebSettings;

/** AbsAgentWebSettings under its short name: g (bindAgentWebSupport) keeps the AgentWeb in b. */
public abstract class a_2 extends AbsAgentWebSettings implements t_2<WebSettings> {
    protected AgentWeb b;

    protected void g(AgentWeb agentWeb) {
        bindAgentWebSupport(agentWeb);
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
        b = agentWeb;
        mAgentWeb = agentWeb;
    }
}
