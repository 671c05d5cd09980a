// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

import android.webkit.WebSettings;

/** IAgentWebSettings under its short name. */
public interface t_2<T extends WebSettings> extends IAgentWebSettings<T> {
}
