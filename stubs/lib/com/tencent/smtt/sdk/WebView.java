// A stand-in for Tencent X5 (com.tencent.smtt.sdk) over Android's WebView, which no registry here serves.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import l6.j_2;
import l6.n_2;
import l6.o_2;
import l6.p_2;

/**
 * An X5 web view: a frame holding Android's WebView, which does the loading; the X5 clients get
 * its callbacks. Short names the callers use: N load a URL, t/u can go back/forward, J/K go
 * back/forward.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView view;
    private final WebSettings settings;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = new android.webkit.WebView(context);
        settings = new WebSettings(view.getSettings());
        view.getSettings().setJavaScriptEnabled(true);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setWebViewClient(new Client());
        view.setWebChromeClient(new Chrome());
    }

    /** Android's WebView inside. */
    public android.webkit.WebView getView() {
        return view;
    }

    /** The X5 core's extension: null, as there is no X5 core here. */
    public Object getX5WebViewExtension() {
        return null;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client == null ? new WebChromeClient() : client;
    }

    public void setDownloadListener(DownloadListener listener) {
        view.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void N(String url) {
        loadUrl(url);
    }

    public String getUrl() {
        return view.getUrl();
    }

    public boolean t() {
        return view.canGoBack();
    }

    public boolean u() {
        return view.canGoForward();
    }

    public void J() {
        view.goBack();
    }

    public void K() {
        view.goForward();
    }

    public void reload() {
        view.reload();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        view.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    @android.annotation.SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void destroy() {
        removeView(view);
        view.destroy();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        if (view != null) view.setOnLongClickListener(l == null ? null : v -> l.onLongClick(this));
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        if (view != null) view.setLongClickable(longClickable);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        if (view != null) view.setOverScrollMode(mode);
    }

    private final class Client extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
            return client.u(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView v, WebResourceRequest request) {
            return client.u(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
            client.f(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView v, String url) {
            client.e(WebView.this, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView v, WebResourceRequest request, WebResourceError error) {
            client.i(WebView.this, new o_2(request), new n_2(error.getErrorCode(), error.getDescription()));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView v, WebResourceRequest request, WebResourceResponse response) {
            client.k(WebView.this, new o_2(request), new p_2(response));
        }
    }

    private final class Chrome extends android.webkit.WebChromeClient {
        @Override
        public boolean onJsAlert(android.webkit.WebView v, String url, String message, JsResult result) {
            return chromeClient.k(WebView.this, url, message, new j_2(result));
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView v, String title) {
            chromeClient.u(WebView.this, title);
        }

        @Override
        public void onProgressChanged(android.webkit.WebView v, int newProgress) {
            chromeClient.r(WebView.this, newProgress);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> callback,
                                         android.webkit.WebChromeClient.FileChooserParams params) {
            WebChromeClient.FileChooserParams x5Params = new WebChromeClient.FileChooserParams() {
                @Override
                public String[] a() {
                    return params.getAcceptTypes();
                }
            };
            return chromeClient.z(WebView.this, callback::onReceiveValue, x5Params);
        }
    }
}
