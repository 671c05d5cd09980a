// A stand-in for Tencent X5 (com.tencent.smtt.sdk) over Android's WebView, which no registry here serves.
package com.tencent.smtt.sdk;

/**
 * The settings of an X5 web view, kept on Android's WebSettings. Short names the callers use:
 * a/H user agent, k cache mode, y mixed-content mode, C media needs a gesture, b file access,
 * c content access, l and t file-URL access, p DOM storage, G wide viewport, v scripts may
 * open windows.
 */
public class WebSettings {
    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public String a() {
        return s.getUserAgentString();
    }

    public void H(String userAgent) {
        s.setUserAgentString(userAgent);
    }

    public void k(int cacheMode) {
        s.setCacheMode(cacheMode);
    }

    public void y(int mixedContentMode) {
        s.setMixedContentMode(mixedContentMode);
    }

    public void C(boolean require) {
        s.setMediaPlaybackRequiresUserGesture(require);
    }

    public void b(boolean allow) {
        s.setAllowFileAccess(allow);
    }

    public void c(boolean allow) {
        s.setAllowContentAccess(allow);
    }

    public void l(boolean allow) {
        s.setAllowFileAccessFromFileURLs(allow);
    }

    public void t(boolean allow) {
        s.setAllowUniversalAccessFromFileURLs(allow);
    }

    public void p(boolean enabled) {
        s.setDomStorageEnabled(enabled);
    }

    public void G(boolean use) {
        s.setUseWideViewPort(use);
    }

    public void v(boolean allow) {
        s.setJavaScriptCanOpenWindowsAutomatically(allow);
    }

}
