// A stand-in for AgentWeb (com.just.agentweb) over Android's WebView, which no registry here serves.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A WebView put into a parent with an optional progress line and error page, its clients,
 * settings, permission interceptor and the way links to other apps are handled. The callers use
 * real names and short ones: with/v, setAgentWebParent/X, useDefaultIndicator/b(color,height),
 * setWebViewClient/j, setWebChromeClient/h, setPermissionInterceptor/f, setSecurityType/g,
 * setOpenOtherPageWays/e, setAgentWebWebSettings/c, createAgentWeb/a, ready/b, go/a(url);
 * the built one: getUrlLoader/o, getWebCreator/p, getAgentWebSettings/g, getWebLifeCycle/q,
 * l() scripts, m() page objects, c() back.
 */
public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final IAgentWebSettings<?> settings;
    private final PermissionInterceptor permissionInterceptor;

    private AgentWeb(WebView webView, IAgentWebSettings<?> settings, PermissionInterceptor permissionInterceptor) {
        this.webView = webView;
        this.settings = settings;
        this.permissionInterceptor = permissionInterceptor;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireContext());
    }

    public static AgentBuilder v(Fragment fragment) {
        return with(fragment);
    }

    // ---- the built one ----

    public UrlLoader getUrlLoader() {
        return new UrlLoader(webView);
    }

    public UrlLoader o() {
        return getUrlLoader();
    }

    public WebCreator getWebCreator() {
        return new WebCreator(webView);
    }

    public WebCreator p() {
        return getWebCreator();
    }

    public IAgentWebSettings<?> getAgentWebSettings() {
        return settings;
    }

    public IAgentWebSettings<?> g() {
        return getAgentWebSettings();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    public WebLifeCycle q() {
        return getWebLifeCycle();
    }

    /** Runs scripts in the page. */
    public JsAccessEntrace l() {
        return new JsAccessEntrace(webView);
    }

    /** Objects the page can call. */
    public JsInterfaceHolder m() {
        return new JsInterfaceHolder(webView);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean c() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public static final class UrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void reload() {
            webView.reload();
        }

        public void a() {
            reload();
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void b(String url) {
            loadUrl(url);
        }
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }

        public WebView a() {
            return webView;
        }
    }

    public static final class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static final class JsAccessEntrace {
        private final WebView webView;

        JsAccessEntrace(WebView webView) {
            this.webView = webView;
        }

        /** Evaluates js; the result goes to callback. */
        public void b(String js, ValueCallback<String> callback) {
            webView.evaluateJavascript(js, callback);
        }
    }

    public static final class JsInterfaceHolder {
        private final WebView webView;

        JsInterfaceHolder(WebView webView) {
            this.webView = webView;
        }

        /** Lets the page call object under name. */
        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public JsInterfaceHolder a(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    // ---- building ----

    public static final class AgentBuilder {
        private final Context context;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(context, parent, index, layoutParams));
        }

        public IndicatorBuilder X(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return setAgentWebParent(parent, -1, layoutParams);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** A progress line of this colour (-1: the default) and height in dp. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            builder.indicator = true;
            builder.indicatorColor = color;
            builder.indicatorHeightDp = heightDp;
            return builder;
        }

        public CommonBuilder b(int color, int heightDp) {
            return useDefaultIndicator(color, heightDp);
        }

        public CommonBuilder closeIndicator() {
            builder.indicator = false;
            return builder;
        }
    }

    public static final class CommonBuilder {
        private final Context context;
        private final ViewGroup parent;
        private final int index;
        private final ViewGroup.LayoutParams layoutParams;
        boolean indicator = true;
        int indicatorColor = -1;
        int indicatorHeightDp = 3;
        private WebViewClient webViewClient;
        private WebChromeClient chromeClient;
        private PermissionInterceptor permissionInterceptor;
        /**
         * The stub stores the security type but never reads it, so JsInterfaceHolder.a adds any
         * object without the checks that the library makes on page objects in strict mode.
         */
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private MiddlewareWebChromeBase middleware;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private IAgentWebSettings<?> settings;
        private WebView webView;
        private int errorLayout;
        private int errorClickId = -1;

        CommonBuilder(Context context, ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.context = context;
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public CommonBuilder j(WebViewClient client) {
            return setWebViewClient(client);
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public CommonBuilder h(WebChromeClient client) {
            return setWebChromeClient(client);
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public CommonBuilder f(PermissionInterceptor interceptor) {
            return setPermissionInterceptor(interceptor);
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder g(SecurityType type) {
            return setSecurityType(type);
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middlewareChrome) {
            middleware = middlewareChrome;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder e(DefaultWebClient.OpenOtherPageWays ways) {
            return setOpenOtherPageWays(ways);
        }

        /** Links with schemes no app here handles are refused. */
        public CommonBuilder b() {
            interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings<?> webSettings) {
            settings = webSettings;
            return this;
        }

        public CommonBuilder c(IAgentWebSettings<?> webSettings) {
            return setAgentWebWebSettings(webSettings);
        }

        public CommonBuilder setWebView(WebView view) {
            webView = view;
            return this;
        }

        /** The page shown when the main page fails to load; a click on clickId (-1: anywhere) reloads. */
        public CommonBuilder d(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView view = webView != null ? webView : new WebView(context);
            FrameLayout frame = new FrameLayout(context);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
            View line = null;
            if (indicator) {
                line = new View(context);
                line.setBackgroundColor(indicatorColor == -1 ? 0xff1aad19 : indicatorColor);
                int height = (int) (indicatorHeightDp * context.getResources().getDisplayMetrics().density);
                frame.addView(line, new FrameLayout.LayoutParams(0, height, Gravity.TOP | Gravity.START));
            }
            if (parent != null) {
                parent.addView(frame, index, layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(-1, -1));
            }
            IAgentWebSettings<?> s = settings != null ? settings : new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    mAgentWeb = agentWeb;
                }
            };
            s.toSetting(view);
            AgentWeb agentWeb = new AgentWeb(view, s, permissionInterceptor);
            if (s instanceof a_2) ((a_2) s).g(agentWeb);
            else if (s instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) s).bindAgentWebSupport(agentWeb);
            View errorView = errorLayout == 0 ? null : LayoutInflater.from(context).inflate(errorLayout, frame, false);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
                frame.addView(errorView);
                View clickable = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
                if (clickable != null) clickable.setOnClickListener(v -> {
                    errorView.setVisibility(View.GONE);
                    view.reload();
                });
            }
            view.setWebViewClient(new LinkClient(context, webViewClient, openOtherPageWays, interceptUnknownUrl, errorView));
            WebChromeClient chrome = chromeClient != null ? chromeClient : new WebChromeClient();
            if (middleware != null) {
                middleware.setNext(chrome);
                chrome = middleware;
            }
            view.setWebChromeClient(new ProgressChrome(chrome, line, permissionInterceptor));
            return new PreAgentWeb(agentWeb);
        }

        public PreAgentWeb a() {
            return createAgentWeb();
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * The stub does all setup in createAgentWeb, so ready does nothing here; in the library,
         * ready is the step that applies the settings before go loads the page.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public PreAgentWeb b() {
            return ready();
        }

        /** Loads the URL (none when null or empty). */
        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }

        public AgentWeb a(String url) {
            return go(url);
        }
    }

    /** Passes page events on; links to other apps are opened or refused; a failed main page shows the error page. */
    private static final class LinkClient extends WebViewClient {
        private final Context context;
        private final WebViewClient next;
        private final DefaultWebClient.OpenOtherPageWays ways;
        private final boolean refuseUnknown;
        private final View errorView;

        LinkClient(Context context, WebViewClient next, DefaultWebClient.OpenOtherPageWays ways, boolean refuseUnknown, View errorView) {
            this.context = context;
            this.next = next != null ? next : new WebViewClient();
            this.ways = ways;
            this.refuseUnknown = refuseUnknown;
            this.errorView = errorView;
        }

        private boolean handle(String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme();
            if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")
                    || scheme.equals("javascript") || scheme.equals("data")) {
                return false;
            }
            // ASK and DERECT both start the other app at once in this stub; the library asks the
            // user first under ASK.
            if (ways != DefaultWebClient.OpenOtherPageWays.DISALLOW) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean known = intent.resolveActivity(context.getPackageManager()) != null;
                if (known || !refuseUnknown) {
                    try {
                        context.startActivity(intent);
                    } catch (RuntimeException ignored) {
                        // nothing can open it
                    }
                }
            }
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return next.shouldOverrideUrlLoading(view, url) || handle(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return next.shouldOverrideUrlLoading(view, request) || handle(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            next.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            next.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (errorView != null && request.isForMainFrame()) errorView.setVisibility(View.VISIBLE);
            next.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            next.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return next.shouldInterceptRequest(view, request);
        }
    }

    /** Moves the progress line and asks the interceptor about location requests, then passes on. */
    private static final class ProgressChrome extends MiddlewareWebChromeBase {
        private final View line;
        private final PermissionInterceptor interceptor;

        ProgressChrome(WebChromeClient next, View line, PermissionInterceptor interceptor) {
            this.line = line;
            this.interceptor = interceptor;
            setNext(next);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (line != null) {
                ViewGroup.LayoutParams lp = line.getLayoutParams();
                lp.width = newProgress >= 100 ? 0 : view.getWidth() * newProgress / 100;
                line.setLayoutParams(lp);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The stub only asks the interceptor and then answers the page; the library also asks
            // the system for the app's location permission when it is missing, so here the page
            // may be told yes while the app holds no location permission.
            boolean blocked = interceptor != null && interceptor.intercept(origin,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, "Location");
            callback.invoke(origin, !blocked, false);
        }
    }
}
