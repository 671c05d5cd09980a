// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

/** PermissionInterceptor under its short name. */
public interface l0_2 extends PermissionInterceptor {
}
