// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

/** Asked before a page gets a permission; true keeps it from the page. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
