// A stand-in for AgentWebX5 (com.just.agentwebX5) over the X5 stand-in's WebView, which no registry here serves.
package com.just.agentwebX5;

/** Asked before a page gets a permission; true keeps it from the page. */
public interface f0_2 {
    boolean a(String url, String[] permissions, String action);
}
