// A stand-in for AgentWebX5 (com.just.agentwebX5) over the X5 stand-in's WebView, which no registry here serves.
package com.just.agentwebX5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import l6.n_2;
import l6.o_2;
import l6.p_2;

/**
 * A web view put into a parent with a progress line on top, its clients, settings and the way
 * links to other apps are handled. AgentWebX5.v(fragment) starts the builder; short names as the
 * callers use them: S parent, a(color, height) progress line, h web client, e chrome client,
 * c permission interceptor, d security type, i middleware chrome client, b link handling,
 * f settings, g the web view, a() build, b() ready, a(url) go. The built one gives o() the view,
 * q() the settings, m() the loader (a reload, b load) and p() the lifecycle.
 */
public class AgentWebX5 {
    public enum SecurityType {
        def, strict
    }

    private final WebView webView;
    private final v0_2<?> settings;

    private AgentWebX5(WebView webView, v0_2<?> settings) {
        this.webView = webView;
        this.settings = settings;
    }

    public static Builder v(Fragment fragment) {
        return new Builder(fragment.requireContext());
    }

    /** The web view. */
    public WebCreator o() {
        return new WebCreator(webView);
    }

    public v0_2<?> q() {
        return settings;
    }

    public UrlLoader m() {
        return new UrlLoader(webView);
    }

    public WebLifeCycle p() {
        return new WebLifeCycle(webView);
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView get() {
            return webView;
        }
    }

    public static final class UrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        /** Reloads the page. */
        public void a() {
            webView.reload();
        }

        /** Loads a URL. */
        public void b(String url) {
            webView.loadUrl(url);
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

    public static final class Builder {
        private final Context context;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 3;
        private boolean indicator;
        private WebViewClient webViewClient;
        private WebChromeClient chromeClient;
        private f0_2 permissionInterceptor;
        private SecurityType securityType = SecurityType.def;
        private c0_2 middleware;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private v0_2<?> settings;
        private WebView webView;

        Builder(Context context) {
            this.context = context;
        }

        public Builder S(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress line of this colour (-1: the default blue) and height in dp. */
        public Builder a(int color, int heightDp) {
            indicator = true;
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public Builder h(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder e(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder c(f0_2 interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public Builder d(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder i(c0_2 middlewareChrome) {
            middleware = middlewareChrome;
            return this;
        }

        public Builder b(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public Builder f(v0_2<?> webSettings) {
            settings = webSettings;
            return this;
        }

        public Builder g(WebView view) {
            webView = view;
            return this;
        }

        /** Builds the web view into its parent. */
        public PreAgentWeb a() {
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
            if (parent != null) parent.addView(frame, layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(-1, -1));
            v0_2<?> s = settings != null ? settings : new o0_2() {
            };
            s.b(view);
            view.setWebViewClient(new LinkClient(context, webViewClient, openOtherPageWays));
            WebChromeClient chrome = chromeClient != null ? chromeClient : new WebChromeClient();
            if (middleware != null) {
                middleware.setNext(chrome);
                chrome = middleware;
            }
            view.setWebChromeClient(new ProgressChrome(chrome, line));
            return new PreAgentWeb(new AgentWebX5(view, s));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWebX5 agentWeb;

        PreAgentWeb(AgentWebX5 agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Ready to load. */
        public PreAgentWeb b() {
            return this;
        }

        /** Loads the URL (none when null or empty). */
        public AgentWebX5 a(String url) {
            if (url != null && !url.isEmpty()) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    /** Passes page events on; links to other apps are opened, asked about (opened here) or refused. */
    private static final class LinkClient extends WebViewClient {
        private final Context context;
        private final WebViewClient next;
        private final DefaultWebClient.OpenOtherPageWays ways;

        LinkClient(Context context, WebViewClient next, DefaultWebClient.OpenOtherPageWays ways) {
            this.context = context;
            this.next = next != null ? next : new WebViewClient();
            this.ways = ways;
        }

        @Override
        public boolean u(WebView view, String url) {
            if (next.u(view, url)) return true;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme();
            if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")
                    || scheme.equals("javascript") || scheme.equals("data")) {
                return false;
            }
            if (ways != DefaultWebClient.OpenOtherPageWays.DISALLOW) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                    // nothing can open it
                }
            }
            return true;
        }

        @Override
        public void f(WebView view, String url, Bitmap favicon) {
            next.f(view, url, favicon);
        }

        @Override
        public void e(WebView view, String url) {
            next.e(view, url);
        }

        @Override
        public void i(WebView view, o_2 request, n_2 error) {
            next.i(view, request, error);
        }

        @Override
        public void k(WebView view, o_2 request, p_2 errorResponse) {
            next.k(view, request, errorResponse);
        }
    }

    /** Moves the progress line, then passes on. */
    private static final class ProgressChrome extends c0_2 {
        private final View line;

        ProgressChrome(WebChromeClient next, View line) {
            this.line = line;
            setNext(next);
        }

        @Override
        public void r(WebView view, int newProgress) {
            if (line != null) {
                ViewGroup.LayoutParams lp = line.getLayoutParams();
                lp.width = newProgress >= 100 ? 0 : view.getWidth() * newProgress / 100;
                line.setLayoutParams(lp);
            }
            super.r(view, newProgress);
        }
    }
}
