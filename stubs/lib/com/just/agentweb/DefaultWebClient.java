// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

public final class DefaultWebClient {
    /** What to do with a link to another app: open it, ask first, or never. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private DefaultWebClient() {
    }
}
