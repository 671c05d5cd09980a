/*
 * Hosts a single bridge WebView that shows a bundled verification page and passes the page's
 * results to a registered listener. initWebView creates and configures the view, then reload gets
 * a numeric app id from the server (only while the stored id is not positive) and loads the page
 * with that id as a query parameter. The page calls back through the bridge handlers
 * "setWindowSize" and "onCodeGet": the size is stored and applied to the view's layout params, and
 * the code result goes to the listener installed by setCallback. The view must exist, via
 * initWebView or setWebView, before reload runs, and a result that arrives while no listener is
 * set is dropped.
 */
package com.brasavia.lib_auth.auth

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.brasavia.lib_auth.auth.bean.ResultBean
import com.brasavia.lib_auth.auth.bean.SizeReadyBean
import com.drabelia.mkbase.ext.dpToPx
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.ExceptionUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkwebview.FixedBridgeWebView
import com.rxjava.rxlife.life
import api.UrlHelper
import java.text.NumberFormat
import java.util.Locale

object AuthHelper {
    /**
     * Stays 0.0 until a fetch succeeds, so any value at or below zero makes reload ask the server
     * again.
     */
    private var appId: Double = 0.0
    private lateinit var webView: FixedBridgeWebView
    private var viewSize: ViewSize? = null
        private set
    private var listener: VerifyListener? = null

    fun getAppId(): Double = appId
    fun getWebView(): FixedBridgeWebView = webView
    fun getViewSize(): ViewSize? = viewSize

    fun setCallback(fragment: DialogFragment?, onVerified: (Pair<String, String>) -> Unit) {
        listener = FragmentVerifyListener(fragment, onVerified)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(context: Context, lifecycleOwner: LifecycleOwner) {
        setWebView(FixedBridgeWebView(context))
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        reload(lifecycleOwner)
    }

    fun reload(lifecycleOwner: LifecycleOwner) {
        if (appId <= 0) {
            MkHttp.get(UrlHelper.getBaseUrl() + "/base/verificationCode/getAppId")
                .toResponse(Any::class.java)
                .life(lifecycleOwner)
                .subscribe({ any ->
                    appId = any as Double
                    LogUtils.iTag("AuthHelper", "获取id成功$any")
                    // For example, 12345.0 formats as "12345" and 1.5 as "1.5", with no grouping
                    // separators and at most two fraction digits.
                    val format = NumberFormat.getInstance(Locale.US)
                    format.isGroupingUsed = false
                    format.maximumFractionDigits = 2
                    loadAuthPage(format.format(appId))
                }, { throwable ->
                    LogUtils.iTag("AuthHelper", "获取id失败" + throwable.message)
                    ExceptionUtils.handle(throwable)
                })
        } else {
            val format = NumberFormat.getInstance(Locale.US)
            format.isGroupingUsed = false
            format.maximumFractionDigits = 2
            loadAuthPage(format.format(appId))
        }
    }

    private fun loadAuthPage(appId: String) {
        webView.loadUrl("file:///android_asset/auth/auth.html?id=$appId")
        // The names must match what the page calls; results come back only through these handlers.
        webView.registerHandler("setWindowSize") { data, _ -> handleWindowSize(data) }
        webView.registerHandler("onCodeGet") { data, _ -> handleCodeGet(data) }
    }

    private fun handleWindowSize(data: String) {
        LogUtils.iTag("AuthHelper", "弹窗尺寸回调 $data")
        // If the JSON does not parse, nothing changes and the previous size is kept.
        GsonUtil.fromJson(data, SizeReadyBean::class.java)?.apply {
            viewSize = ViewSize(
                sdkView.width.dpToPx(),
                sdkView.height.dpToPx()
            )
            // When the view has no layout params yet, the size is still stored but not applied.
            webView.layoutParams?.also {
                it.height = viewSize?.height2 ?: 0
                it.width = viewSize?.width2 ?: 0
                webView.layoutParams = it
            }
        }
    }

    private fun handleCodeGet(data: String) {
        LogUtils.iTag("AuthHelper", "code获取 onCodeGet = $data")
        GsonUtil.fromJson(data, ResultBean::class.java)?.apply {
            // A ret of 0 counts as success; any other value reports a failure.
            if (ret == 0) listener?.onVerified(ticket, randstr) else listener?.onFailed()
        }
    }

    fun setWebView(webView: FixedBridgeWebView) {
        AuthHelper.webView = webView
    }

    /**
     * Both values are in pixels, converted from the dp sizes the page reports.
     */
    class ViewSize(val width2: Int, val height2: Int)

    interface VerifyListener {
        fun onVerified(ticket: String, randstr: String)
        fun onFailed()
    }
}
