// A stand-in for AgentWebX5 (com.just.agentwebX5) over the X5 stand-in's WebView, which no registry here serves.
package com.just.agentwebX5;

public final class DefaultWebClient {
    /** What to do with a link to another app: open it, ask first, or never. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private DefaultWebClient() {
    }
}
