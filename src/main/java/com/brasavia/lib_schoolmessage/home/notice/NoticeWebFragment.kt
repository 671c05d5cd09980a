/*
 * Hosts a configurable in-app browser screen: an AgentWeb-managed FixedBridgeWebView whose title
 * bar, tool menu, orientation, downloads, long-press and URL policy all come from an MKWebConfig
 * passed as JSON in the fragment arguments. initViews reads that config, styles the title bar,
 * then builds the web view through initAgentWeb; only after that do the WebViewClient, chrome
 * clients and settings objects exist, because they capture bridgeWebView. Pages talk back through
 * the JS bridge handlers "back", "orientation", "ttsSpeech" and "selectFile" and through the
 * "master" JavaScript interface. File picking for pages, and selecting and uploading a file for
 * the bridge, both run through DLauncher result callbacks. Upload results go back to the page as a
 * JSON map via replyJs on the UI thread.
 */
package com.brasavia.lib_schoolmessage.home.notice

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import app.bootstrap.AppBootstrap
import com.coorchice.library.SuperTextView
import com.brasavia.browser.model.FileUploadModel
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.FileManger
import com.brasavia.lib_schoolmessage.R
import com.brasavia.utils.TtsManager
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.PermissionInterceptor
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.toColor
import com.drabelia.mkbase.ext.toDimen
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RegexUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.FixedBridgeWebView
import com.drabelia.mkwebview.WebCacheUtil
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.moreview.MorePopupView
import app.dialog.CommonDialog
import app.model.WebIconConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.Arrays

/**
 * H5 Fragment
 */
open class NoticeWebFragment(layoutId: Int = R.layout.fragment_mkwebview) : BaseFragment(layoutId),
    MorePopupView.OnMoreItemClickListener {

    /**
     * Both are assigned only in initAgentWeb, so any code touching them before initViews has run
     * throws UninitializedPropertyAccessException; onDestroyView and the tool menu assume they are
     * set.
     */
    lateinit var agentWeb: AgentWeb
    lateinit var bridgeWebView: FixedBridgeWebView
    /**
     * Null until initViews finds the title TextView; onReceivedTitle writes through it, so a
     * layout without that id silently skips title updates.
     */
    var titleView: TextView? = null
        private set

    /**
     * Holds the full-screen view the page asked to show plus its callback; showCustomView refuses
     * a second view while this is non-null, and exitFullScreen clears it and calls the callback.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * initAgentWeb always installs its own listener, so the setter's value is replaced if it is
     * called before initViews.
     */
    private var webViewListener: WebViewListener? = null

    /**
     * Scoped to the host activity, so the rotation flag set by the "orientation" bridge handler is
     * visible to other fragments of the same activity.
     */
    private val viewModel: OrientationViewModel by activityViewModels()
    /**
     * Middleware chrome client chained through useMiddlewareWebChrome; it forwards every callback
     * to super so AgentWeb's own handling still runs.
     */
    private val webChromeClient = object : MiddlewareWebChromeBase() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Log.i("Info", "onJsAlert:$url")
            return super.onJsAlert(view, url, message, result)
        }


        // Any progress at or above 1 re-evaluates the close button, because the back history can
        // change as soon as a new navigation starts.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            webViewListener?.onProgressChanged2(view, newProgress)
            Log.i("Info", "onProgressChanged:")
            if (newProgress >= 1) {
                updateCloseButton()
            }
        }

        // When showWebTitle is off the page title is ignored and the config title from initViews
        // stays; a null page title falls back to config.title.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (config.showWebTitle)
                titleView?.text = title ?: config.title
        }

        // Returning true tells the WebView the chooser is handled; the page then waits on
        // filePathCallback, so every path that returns true must eventually call onReceiveValue or
        // the page cannot open the chooser again.
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // For this one application package the request is claimed but no callback is ever
            // answered, so file inputs do nothing there.
            if (AppContext.getApp().packageName == "com.brasavia.studentwebpadlet") {
                return true
            }
            // With a listener installed (always after initAgentWeb) its result decides; super is
            // reached only when no listener exists.
            webViewListener?.let {
                return it.onFileChoose(fileChooserParams.acceptTypes, filePathCallback)
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }
    /**
     * Filled by preloadResource from the ban.html asset.
     */
    private var preloadedHtml: String? = null
    /**
     * Starts as the default MKWebConfig and is replaced once in initViews if the "config" argument
     * parses; the "orientation" handler later mutates its portrait and landscape flags in place.
     */
    var config: MKWebConfig = MKWebConfig()
        private set

    /**
     * The getter builds a fresh client on every read, and the BridgeWebViewClient inside binds to
     * bridgeWebView, so it must only be read after bridgeWebView is assigned, as initAgentWeb
     * does.
     */
    private val mWebViewClient: WebViewClient
        get() = object : WebViewClient() {
            private val jsClient: BridgeWebViewClient = BridgeWebViewClient(bridgeWebView)

            // jsClient.onPageFinished is forwarded so the JS bridge script gets injected into each
            // finished page; without it bridge handlers would never be reachable.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                jsClient.onPageFinished(view, url)
                Log.i("NoticeWebFragment", "WebViewClient -- onPageFinished -- url:$url")
                updateCloseButton()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // With isProhibitJump set, any page whose URL contains the hard-coded domain
                // substring is swapped for the bundled network error page.
                if (config.isProhibitJump && url != null && url.contains("nuxtjs.org")) {
                    //网络异常页面
                    view?.loadUrl("file:///android_asset/network_error.html")
                }
                Log.i("NoticeWebFragment", "WebViewClient -- onPageStarted -- url:$url")
                if (config.isProhibitJump && url != null && url.contains("nuxtjs.org")) {
                    view?.loadUrl("file:///android_asset/network_error.html")
                }
            }

            // WebResourceError.getErrorCode and getDescription exist only from API 23, hence the
            // version guard around the log.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("NoticeWebFragment", "WebViewClient -- onReceivedError -- request:${request.url} error:${error.errorCode} ${error.description}")
                }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                //拦截到错误请求，比如404
                Log.i("NoticeWebFragment", "WebViewClient -- onReceivedHttpError -- requesturl:${request.url} errorResponse:$errorResponse")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // Only logs the request as JSON; returning super leaves every resource to load
            // normally.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                LogUtils.info("NoticeWebFragment", request?.toJson())
                return super.shouldInterceptRequest(view, request)
            }

            // Decides per navigation: blocked domain goes to the error page, web and bridge
            // schemes stay inside the WebView, anything else is handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.info("NoticeWebFragment", "shouldOverrideUrlLoading url:$url")
                if (config.isProhibitJump && url.contains("nuxtjs.org")) {
                    return jsClient.shouldOverrideUrlLoading(view, "file:///android_asset/network_error.html")
                }
                return if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("wvjbscheme://") || url.startsWith("yy://") || url.startsWith("file:///")) {
                    //如果是网页，进行加载
                    jsClient.shouldOverrideUrlLoading(view, url)
                } else {
                    //如果不是网页，就交给系统中能处理该地址的应用打开
                    if (config.isForbiddenProtocol(stripScheme(url))) {
                        // Shows "opening this address is forbidden" when the scheme-stripped URL
                        // is on the config's forbidden list.
                        ToastUtils.show("禁止打开此地址")
                    } else {
                        // ACTION_VIEW lets the system pick an app for schemes like tel: or custom
                        // app links; if none resolves, startActivity throws and the user sees "not
                        // supported"; in both branches true is returned so the WebView never tries
                        // to load it itself.
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            _mActivity.startActivity(intent)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            ToastUtils.show("不支持打开")
                        }

                    }
                    true
                }
            }
        }

    private fun stripScheme(url: String?): String {
        return url?.drop(url.indexOf("://") + "://".length) ?: ""
    }

    /**
     * Like mWebViewClient, a new settings object per read; toSetting appends identifying tokens to
     * the user agent and then calls configureSettings, so subclasses adjust settings after the UA
     * is final.
     */
    private val agentWebSettings: IAgentWebSettings<*>
        get() = object : AbsAgentWebSettings() {
            override fun toSetting(webView: WebView): IAgentWebSettings<*> {
                super.toSetting(webView)
                // isShieldUseUserAgent suppresses only the two version tokens; the app token below
                // is appended either way.
                if (!config.isShieldUseUserAgent) {
                    webSettings.let {
                        it.userAgentString = it.userAgentString + " AndroidVersion(1)datedu "
                    }
                    webSettings.let {
                        it.userAgentString = it.userAgentString + " MKAPPJSVersion(1) "
                    }
                }
                // The token carries the config productId plus the app's version name and code,
                // e.g. "(android,1,12,3.4.0,340)" for productId 12, which servers can use to
                // identify the caller.
                webSettings.let {
                    it.userAgentString = it.userAgentString + " DrabeLiaAPP(android,1," +
                            "${config.productId},${AppUtils.getAppVersionName()},${AppUtils.getAppVersionCode()}) "
                }
                // An extra UA token is appended only when add17external is set in the config.
                if (config.add17external) {
                    webSettings.let {
                        it.userAgentString = it.userAgentString + " 17Zuoye "
                    }
                }
                configureSettings(webSettings)
                return this
            }

            // Keeps the AgentWeb reference that AbsAgentWebSettings expects to hold.
            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                this.mAgentWeb = agentWeb
            }
        }

    /**
     * Plain chrome client used for HTML5 full-screen (typically video): entering goes through
     * showCustomView, leaving through exitFullScreen.
     */
    private val mWebChromeClient: WebChromeClient
        get() = object : WebChromeClient() {
            override fun onHideCustomView() {
                super.onHideCustomView()
                exitFullScreen()
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
                showCustomView(view, callback)
            }
        }

    /**
     * App-private files directory; open so subclasses can redirect the capture cache files.
     */
    open val filesDirPath: String
        get() = AppContext.getApp().filesDir.absolutePath

    /**
     * The getter creates the file on each read, so the camera target always exists;
     * openFileChooseProcess relies on that when comparing lengths and timestamps.
     */
    open val imageCachePath: String
        get() {
            val path = filesDirPath + "/webview_image.jpg"
            FileUtils.createFile(path)
            return path
        }

    /**
     * Same pattern as imageCachePath: a fixed file reused by every video capture, so each capture
     * overwrites the previous one.
     */
    open val videoCachePath: String
        get() {
            val path = filesDirPath + "/webview_video.mp4"
            FileUtils.createFile(path)
            return path
        }

    private fun getHost(url: String?): String {
        var host = ""
        if (url == null) {
            return ""
        }
        val matches = RegexUtils.getMatches("(?<=://)([\\w-]+\\.)+[\\w-]+(?<=/?)", url)
        if (!matches.isNullOrEmpty()) {
            host = matches[0].replace("/", "")
        }
        return host
    }


    /**
     * Setup order matters: config must be read from arguments before any view is styled and before
     * initAgentWeb, since every later step reads config.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // A missing or unparsable "config" argument leaves the default MKWebConfig in place.
        arguments?.let {
            GsonUtil.fromJson(it.getString("config"), MKWebConfig::class.java)?.let { config ->
                this.config = config
            }
        }

        val tvRightTitle = findView<SuperTextView>(R.id.tv_right_title)
        val commonTitle = findView<ViewGroup>(R.id.common_title)
        commonTitle?.visibility = if (config.showNav) View.VISIBLE else View.GONE
        tvRightTitle?.visibility = if (config.showWebViewTool) View.VISIBLE else View.GONE
        titleView = findView<TextView>(R.id.tv_common_title)
        titleView?.text = config.title
        // Back walks web history first (see onBackPressedSupport); close skips history and leaves
        // the screen directly.
        findView<View>(R.id.iv_back)?.setOnClickListener { onBackPressedSupport() }
        findView<View>(R.id.iv_close)?.setOnClickListener { closeOrBack() }

        // Menu entries are rebuilt on each tap so navigation items reflect the current history.
        tvRightTitle?.setOnClickListener {
            // Code 51 goes in the separate "more" row, shown only if the config lists that id.
            val moreItems = listOf(WebIconConfig(51, "更多", "mkweb_icon_more"))
                .filter { config.containsIds(it.code) }
            val items = listOf(
                WebIconConfig(1, "刷新", "mkweb_icon_refresh"),
                WebIconConfig(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
                WebIconConfig(3, "复制链接", "mkweb_icon_copy"),
                WebIconConfig(4, "在浏览器中打开", "mkweb_icon_browser"),
                WebIconConfig(5, "返回上一网页", "mkweb_icon_back"),
                WebIconConfig(6, "显示下一网页", "mkweb_icon_forward"),
                WebIconConfig(7, "返回首页", "mkweb_icon_home"),
                WebIconConfig(8, "关闭", "mkweb_icon_close_b"),
                WebIconConfig(9, "打开Chrome调试功能", "mkweb_icon_chrome")
            ).filter {
                // An item appears only if the config lists its code; back (5) and home (7) also
                // need back history and forward (6) needs forward history, e.g. on the first page
                // items 5, 6 and 7 are all dropped.
                config.containsIds(it.code)
                        && (it.code != 5 || bridgeWebView.canGoBack())
                        && (it.code != 6 || bridgeWebView.canGoForward())
                        && (it.code != 7 || bridgeWebView.canGoBack())
            }
            // Header reads "page provided by <host>", or is empty when hiddenWebViewToolTitle is
            // set.
            val title = if (config.hiddenWebViewToolTitle) "" else "网页由 " + getHost(bridgeWebView.url) + " 提供"
            MorePopupView.show(context, this, title, moreItems, items)
        }
        // With the nav bar shown the tool button blends into it and cannot be dragged; without it
        // the button floats over the page and gets a drag listener instead.
        if (config.showWebViewTool) {
            if (config.showNav) {
                tvRightTitle?.let {
                    tvRightTitle.setTextColor(Color.WHITE)
                    tvRightTitle.S(Color.TRANSPARENT)
                    tvRightTitle.T(0F)
                    tvRightTitle.Q(Color.TRANSPARENT)
                    tvRightTitle.E(0F)
                    tvRightTitle.setOnTouchListener(null)
                    // post defers until the title bar has been laid out, since its height is 0
                    // before then.
                    commonTitle?.post { syncHeight(it, commonTitle) }
                }
            } else {
                tvRightTitle?.let {
                    tvRightTitle.setTextColor("#777777".toColor())
                    tvRightTitle.S("#DDDDDD".toColor())
                    tvRightTitle.T(R.dimen.dp_1.toDimen().toFloat())
                    tvRightTitle.Q("#AFFFFFFF".toColor())
                    tvRightTitle.E(R.dimen.dp_5.toDimen().toFloat())
                    // Drag threshold is a quarter of the dp_18 dimension in pixels,
                    // integer-divided: 54 px gives 13 px.
                    tvRightTitle.setOnTouchListener(DragTouchListener(tvRightTitle, R.dimen.dp_18.toDimen() / 4))
                }
            }
        }
        // hiddenWindowsBar hides the system bars fully; otherwise a black fitted status bar is set
        // only when there is no nav bar of its own.
        if (config.hiddenWindowsBar) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
            _mActivity.window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            if (!config.showNav) {
                ImmersionBar.with(this)
                        .statusBarColor(android.R.color.black)
                        .fitsSystemWindows(true)
                        .init()
            }
        }
        // Loads config.url; must run after config is final, since the clients and settings built
        // here read it.
        initAgentWeb(config.url)
        preloadResource()
    }

    /**
     * Copies the title bar height onto the tool button so it fills the bar vertically.
     */
    private fun syncHeight(it: SuperTextView, group: ViewGroup) {
        val layoutParams = it.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        layoutParams.height = group.height
        it.layoutParams = layoutParams
    }

    /**
     * Close is hidden when back already closes (backAlwaysClose) or when there is no history,
     * since back would then close anyway.
     */
    protected fun updateCloseButton() {
        findView<View>(R.id.iv_close)?.let {
            it.visibility = if (config.backAlwaysClose || !bridgeWebView.canGoBack()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Always returns true so the host never applies its own back handling; finishAlter asks "close
     * the page?" before leaving.
     */
    override fun onBackPressedSupport(): Boolean {
        if (!config.backAlwaysClose && bridgeWebView.canGoBack()) {
            bridgeWebView.goBack()
        } else {
            if (config.finishAlter) {
                CommonDialog.showSimple(context, "是否关闭页面", confirmAction = {
                    closeOrBack()
                })
            } else {
                closeOrBack()
            }
        }
        return true
    }

    /**
     * type is the WebIconConfig code chosen in the menu built in initViews.
     */
    override fun onItemClickMore(type: Int) {
        when (type) {
            1 -> agentWeb.urlLoader.reload()
            2 -> {
                // Clears the WebView cache helper and AgentWeb's disk cache, then in onSuccess
                // loads about:blank before config.url so the original page is fetched again rather
                // than reused from memory.
                Coroutine.async {
                    WebCacheUtil.clearCache()
                    AgentWebConfig.clearDiskCache(AppContext.getApp())
                }.onSuccess {
                    agentWeb.urlLoader.loadUrl("about:blank")
                    agentWeb.urlLoader.loadUrl(config.url)
                }
            }
            // Copies the current page URL, not config.url; nothing is copied if the clipboard
            // service is unavailable.
            3 -> {
                val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val data = ClipData.newPlainText(null, bridgeWebView.url)
                manager?.setPrimaryClip(data)
                ToastUtils.show("链接已复制")
            }
            // A null current URL gives a null-data intent, which normally fails to resolve and
            // shows "not supported".
            4 -> try {
                val uri = bridgeWebView.url?.let { Uri.parse(it) }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                _mActivity.startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtils.show("不支持打开")
            }

            5 -> bridgeWebView.goBack()
            6 -> bridgeWebView.goForward()
            // Home means the configured start URL, reloaded as a new history entry.
            7 -> bridgeWebView.loadUrl(config.url)
            8 -> closeOrBack()
            // Turns on WebView remote debugging for the whole process and enables logging; both
            // stay on until the process ends.
            9 -> {
                WebView.setWebContentsDebuggingEnabled(true)
                LogUtils.getConfig().setLogSwitch(true)
                ToastUtils.show("调试已开启")
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setWebViewListener(webViewListener: WebViewListener) {
        this.webViewListener = webViewListener
    }

    /**
     * onFileChoose's return value becomes onShowFileChooser's result, so returning true obliges
     * the implementation to answer valueCallback.
     */
    interface WebViewListener {

        fun onProgressChanged2(view: WebView, newProgress: Int) {}

        fun onFileChoose(fileChooserParamsAcceptType: Array<String>, valueCallback: ValueCallback<Array<Uri>>): Boolean
    }

    /**
     * Hook applied last in toSetting; overrides should call or replicate this to keep DOM storage
     * on.
     */
    protected open fun configureSettings(webSettings: WebSettings): WebSettings {
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.savePassword = false
        webSettings.domStorageEnabled = true
        return webSettings
    }

    /**
     * Restores orientation by priority: landscape, then portrait, then sensor rotation if
     * supported, else portrait on phones and landscape on other devices; orientation is reset even
     * when no custom view is showing.
     */
    private fun exitFullScreen() {
        val orientation = if (config.landscape) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (config.portrait) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (config.supportRotation) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            if (DeviceUtils.isPhone()) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        _mActivity.requestedOrientation = orientation
        if (customView == null)
            return

        val decorView = _mActivity.window.decorView as FrameLayout
        decorView.removeView(customView)
        this.customView = null
        // Notifies the page after the view is detached, so the page can restore its inline player.
        this.customViewCallback?.onCustomViewHidden()
        bridgeWebView.visibility = View.VISIBLE
    }

    /**
     * Builds AgentWeb around a new FixedBridgeWebView inside fl_content; the !! means a layout
     * without that id crashes here.
     */
    private fun initAgentWeb(url: String) {
        val frameLayout = findView<FrameLayout>(R.id.fl_content)!!
        bridgeWebView = FixedBridgeWebView(context)
        val setAgentWebParent = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, -1, FrameLayout.LayoutParams(-1, -1))
        // useDefaultIndicator(-1, 3) draws the progress bar; its arguments are passed as given.
        agentWeb = (if (config.showProBar) {
            setAgentWebParent.useDefaultIndicator(-1, 3)
        } else setAgentWebParent.closeIndicator())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .useMiddlewareWebChrome(webChromeClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .setAgentWebWebSettings(agentWebSettings)
                .setWebView(bridgeWebView)
                .createAgentWeb()
                .ready()
                .go(url)
        Log.i("NoticeWebFragment", "加载url = $url")
        bridgeWebView.isLongClickable = true
        // Returning true consumes the long press, so when supportLongClick is false the WebView's
        // text selection and context menu never appear.
        bridgeWebView.setOnLongClickListener {
            !config.supportLongClick
        }
        agentWeb.webCreator.webView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // Settings applied after AgentWeb built them, so they win over toSetting: file URLs may
        // not read other files or other origins, but file and content access and JavaScript stay
        // on.
        agentWeb.agentWebSettings.webSettings.setAllowFileAccessFromFileURLs(false)
        agentWeb.agentWebSettings.webSettings.setAllowUniversalAccessFromFileURLs(false)
        agentWeb.agentWebSettings.webSettings.setAllowContentAccess(true)
        agentWeb.agentWebSettings.webSettings.setAllowFileAccess(true)
        agentWeb.agentWebSettings.webSettings.useWideViewPort = true
        agentWeb.agentWebSettings.webSettings.loadWithOverviewMode = true
        agentWeb.agentWebSettings.webSettings.javaScriptEnabled = true
        agentWeb.agentWebSettings.webSettings.databaseEnabled = true
        agentWeb.agentWebSettings.webSettings.domStorageEnabled = true
        // Exposes JsBridge to page scripts as window.master.
        bridgeWebView.addJavascriptInterface(JsBridge(), "master")
        // Downloads are handed to an external app via ACTION_VIEW on the URL when supportDownload
        // is set; otherwise the toast says downloads are forbidden.
        bridgeWebView.setDownloadListener { url, _, _, _, _ ->
            Log.i("NoticeWebFragment", "WebViewClient -- setDownloadListener -- url:$url")
            if (config.supportDownload) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    _mActivity.startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    ToastUtils.show("不支持下载")
                }
            } else {
                ToastUtils.show("禁止下载")
            }

        }
        // Must follow setWebView above, since handlers register on bridgeWebView.
        registerHandler()
        // Installed unconditionally, so page file inputs always go through the permission request
        // and this chooser unless the package check earlier returns first.
        setWebViewListener(object : WebViewListener {
            override fun onProgressChanged2(view: WebView, newProgress: Int) {
            }

            override fun onFileChoose(fileChooserParamsAcceptType: Array<String>, valueCallback: ValueCallback<Array<Uri>>): Boolean {
                try {
                    // Without a context the request is claimed but never answered.
                    if (context == null)
                        return true
                    // The chooser opens only after permission is granted; on denial the page
                    // receives an empty array, which releases its pending input.
                    PermissionUtils.request(ActivityUtils.getTopActivity(), true, { openFileChooseProcess(fileChooserParamsAcceptType, valueCallback) }, { valueCallback.onReceiveValue(arrayOf()); ToastUtils.show("没有权限选择文件") }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                } catch (throwable: Throwable) {
                    LogUtils.error("onFileChoose -- error", throwable.message)
                    LogUtils.saveLog("onFileChoose")
                }
                return true
            }

            // Builds one system chooser: a gallery pick intent as the main choice, plus camera,
            // video capture and a document picker as extra initial intents, then maps the result
            // back to one Uri.
            private fun openFileChooseProcess(fileChooserParamsAcceptType: Array<String>, valueCallback: ValueCallback<Array<Uri>>) {
                try {
                    val cameraUri: Uri
                    var cameraIntent: Intent? = null
                    val videoUri: Uri
                    var videoIntent: Intent? = null
                    val outputImage = File(imageCachePath)
                    val outputVideo = File(videoCachePath)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val authority = "${context!!.packageName}.fileProvider"
                        cameraUri = FileProvider.getUriForFile(_mActivity, authority, outputImage)
                        videoUri = FileProvider.getUriForFile(_mActivity, authority, outputVideo)
                    } else {
                        cameraUri = Uri.fromFile(outputImage)
                        videoUri = Uri.fromFile(outputVideo)
                    }
                    val pickIntentArray = ArrayList<Intent>()
                    if (acceptsType(fileChooserParamsAcceptType, "image/*")) {
                        cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // If no camera app resolves, the intent is still added but without an
                        // output target.
                        if (cameraIntent.resolveActivity(context!!.packageManager) != null) {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        }
                        pickIntentArray.add(cameraIntent)
                    }
                    if (acceptsType(fileChooserParamsAcceptType, "video/*")) {
                        videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        if (videoIntent.resolveActivity(context!!.packageManager) != null) {
                            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                        }
                        pickIntentArray.add(videoIntent)
                    }
                    val mimeIntent = Intent(Intent.ACTION_GET_CONTENT)
                    mimeIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    if (fileChooserParamsAcceptType.isNotEmpty() && !(fileChooserParamsAcceptType.size == 1 && fileChooserParamsAcceptType[0].isEmpty())) {
                        if (fileChooserParamsAcceptType.size == 1) {
                            mimeIntent.type = fileChooserParamsAcceptType[0]
                        } else {
                            mimeIntent.type = "*/*"
                            mimeIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParamsAcceptType)
                        }
                    } else {
                        mimeIntent.type = "*/*"
                    }
                    pickIntentArray.add(mimeIntent)
                    // The main chooser choice is a gallery pick, typed by the same rule as the
                    // document intent above.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.getMediaScannerUri())
                    if (fileChooserParamsAcceptType.isNotEmpty() && !(fileChooserParamsAcceptType.size == 1 && fileChooserParamsAcceptType[0].isEmpty())) {
                        if (fileChooserParamsAcceptType.size == 1) {
                            intent.type = fileChooserParamsAcceptType[0]
                        } else {
                            intent.type = "*/*"
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParamsAcceptType)
                        }
                    } else {
                        intent.type = "*/*"
                    }
                    val pickIntent = Intent.createChooser(intent, "选择文件")
                    pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, pickIntentArray.toTypedArray())
                    val launcher = DLauncher.from(this@NoticeWebFragment)
                    // The callback runs on each outcome, so valueCallback is always answered: the
                    // picked Uri, a captured file, or an empty array when cancelled.
                    launcher.startActivityForResult(pickIntent) { resultCode, result ->
                        if (resultCode == Activity.RESULT_OK) {
                            //data.getData()是选中文件的uri
                            val data = result?.data
                            if (data != null) {
                                Log.v("NoticeWebFragment", "NoticeWebFragment # result.getPath()=" + data.path)
                                valueCallback.onReceiveValue(arrayOf(data))
                            } else {
                                // Capture intents return no data, so the fresher of the two cache
                                // files is taken: a non-empty image at least as new as the video
                                // wins, otherwise the video Uri is sent, even if it is empty.
                                if (outputImage.length() > 0 && outputImage.lastModified() >= outputVideo.lastModified()) {
                                    Log.v("NoticeWebFragment", "NoticeWebFragment # result.getPath()=$cameraUri")
                                    valueCallback.onReceiveValue(arrayOf(cameraUri))
                                } else {
                                    Log.v("NoticeWebFragment", "NoticeWebFragment # result.getPath()=$videoUri")
                                    valueCallback.onReceiveValue(arrayOf(videoUri))
                                }
                            }
                        } else {
                            valueCallback.onReceiveValue(arrayOf())
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while building intents still answers the page with an empty
                    // array so the input is released.
                    valueCallback.onReceiveValue(arrayOf())
                    ToastUtils.show(e.localizedMessage)
                }
            }
        })
    }

    /**
     * Logs each permission request the page triggers and returns false for it; open so subclasses
     * can decide differently.
     */
    protected open val mPermissionInterceptor: PermissionInterceptor
        get() = PermissionInterceptor { url, permissions, action ->
            Log.i("NoticeWebFragment", "mPermissionInterceptor -- intercept -- permissions:" + Arrays.toString(permissions) + " action:" + action)
            false
        }

    /**
     * Forces landscape, then attaches the page's full-screen view over the whole window; if one is
     * already shown or the view already has a parent, the new request is declined at once via
     * onCustomViewHidden.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (this.customView == null && view.parent == null) {
            val decorView = _mActivity.window.decorView as FrameLayout
            decorView.addView(
                    view,
                    FrameLayout.LayoutParams(-1, -1)
            )
            this.customView = view
            this.customViewCallback = callback
            return
        }
        callback.onCustomViewHidden()
    }

    /**
     * Registers the four bridge handlers pages may call; their names are the page-side contract.
     */
    private fun registerHandler() {
        bridgeWebView.registerHandler("back") { _, _ ->
            closeOrBack()
        }
        // "supportRotation" follows the sensor; "portrait" and "landscape" also set the matching
        // config flag so exitFullScreen later restores that orientation. Other values are ignored.
        bridgeWebView.registerHandler("orientation") { params, _ ->
            when (params) {
                "supportRotation" -> {
                    viewModel.supportRotation = true
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
                "portrait" -> {
                    config.portrait = true
                    viewModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                "landscape" -> {
                    config.landscape = true
                    viewModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        // Speaks the raw params string; errors are only logged and the page gets no reply.
        bridgeWebView.registerHandler("ttsSpeech") { params, _ ->
            TtsManager.instance.speak(params) { e ->
                LogUtils.info("NoticeWebFragment", "ttsSpeech error:${e.message}")
            }
        }
        // The page passes FileUploadModel JSON; the reply always carries success, msg, objectkey,
        // filename and filesize, with success "0" until an upload succeeds.
        bridgeWebView.registerHandler("selectFile") { params, function ->
            LogUtils.info("NoticeWebFragment", "selectFile", params)
            val map = hashMapOf<String, String>()
            map["success"] = "0"
            map["msg"] = ""
            map["objectkey"] = ""
            map["filename"] = ""
            map["filesize"] = "0"
            // A denied permission replies "not authorised"; a parse exception inside the grant
            // branch is logged and leaves the page without a reply.
            PermissionUtils.request(ActivityUtils.getTopActivity(), true, {
                try {
                    val bean = GsonUtil.fromJson(params, FileUploadModel::class.java)
                    selectFile(bean, map, function)
                } catch (ex: Exception) {
                    LogUtils.error("NoticeWebFragment", "selectFile error: ", ex.toJson())
                    ex.printStackTrace()
                }
            }, {
                map["msg"] = "未授权"
                replyJs(map, function)
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Flow: document picker, copy the picked file locally, check its extension, then upload either
     * by HTTP POST to the page's own domain or to OSS; every exit replies to the page exactly
     * once.
     */
    private fun selectFile(bean: FileUploadModel?, map: MutableMap<String, String>, function: CallBackFunction?) {
        if (bean == null) {
            map["msg"] = "参数格式错误"
            replyJs(map, function)
            ToastUtils.show("参数格式错误")
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        val launcher = DLauncher.from(this)
        val pickIntent = Intent.createChooser(intent, "选择要导入的文件")
        // A cancelled picker or a null result ends here with no reply to the page.
        launcher.startActivityForResult(pickIntent) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                // parseUri resolves the content Uri into a local path that copyToLocal then fills;
                // a null parse replies "file read failed".
                val uriParseResult = FileManger.parseUri(result)
                LogUtils.info("NoticeWebFragment", "selectFile", uriParseResult?.toJson())
                Coroutine.async {
                    if (uriParseResult == null) {
                        map["msg"] = "文件读取失败"
                        replyJs(map, function)
                        return@async
                    }
                    val success = FileManger.copyToLocal(uriParseResult)
                    if (success) {
                        val filePath = uriParseResult.path
                        if (!FileUtils.isFileExists(filePath)) {
                            map["msg"] = "文件未找到"
                            replyJs(map, function)
                            ToastUtils.show("文件未找到")
                            return@async
                        }
                        // The extension is compared case-insensitively against the comma-separated
                        // list without trimming: "pdf,doc" accepts "a.PDF", but "pdf, doc" does
                        // not accept "a.doc" because the entry is " doc". An empty list accepts
                        // anything.
                        val suffix = FileUtils.getFileExtension(filePath)
                        if (bean.suffix.isNotEmpty()) {
                            if (!bean.suffix.lowercase().split(",").contains(suffix.lowercase())) {
                                map["msg"] = "文件格式不支持"
                                replyJs(map, function)
                                ToastUtils.show("文件格式不支持")
                                return@async
                            }
                        }
                        // md5 is added to the reply map, so replies sent after this point carry it
                        // too.
                        map["filename"] = FileUtils.getFileName(filePath)
                        map["filesize"] = FileUtils.getFileLength(filePath).toString()
                        map["md5"] = FileUtils.getFileMD5ToString(filePath)
                        // With objectDir the key is objectDir followed directly by the file name,
                        // so "docs/" + "a.pdf" gives "docs/a.pdf"; without it the key is built
                        // from a fixed prefix, today's date, the user id, the MD5 and the
                        // extension.
                        val objectKey = if (bean.objectDir.isNotEmpty()) {
                            "${bean.objectDir}${map["filename"]!!}"
                        } else {
                            "aliba/resources/${DateUtils.getNowString("yyyy/MM/dd")}/${StuUserHelper.getUserId()}/${map["md5"]}/f.$suffix"
                        }
                        LogUtils.info("selectFile", objectKey, filePath)
                        if (bean.domain.isNotEmpty()) {
                            // The file and the token go only to the host of the page this screen opened.
                            if (Uri.parse(bean.domain).host != Uri.parse(config.url).host) {
                                map["msg"] = "文件上传失败"
                                replyJs(map, function)
                                ToastUtils.show("文件上传失败")
                                return@async
                            }
                            val file = File(filePath)
                            // The file goes as multipart field "file" with the dir and the user's
                            // token as form fields.
                            val url = "${bean.domain}/xcoffice/api/out/jiaoxue/uploadFile"
                            val fileType = FileManger.getMimeType(filePath)
                            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("file", file.name, file.asRequestBody(fileType.toMediaTypeOrNull()))
                                    .addFormDataPart("dir", bean.objectDir)
                                    .addFormDataPart("tokenId", AppBootstrap.getUserInfoProvider().getToken())
                                    .build()
                            val request = Request.Builder().url(url).post(requestBody).build()
                            // OkHttp callbacks run on a background thread; replyJs posts the reply
                            // to the UI thread and ToastUtils is called from here.
                            createHttpClient().newCall(request).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    LogUtils.info("NoticeWebFragment", "domain上传 onFailure", e.toJson())
                                    map["msg"] = "文件上传失败"
                                    replyJs(map, function)
                                    ToastUtils.show("文件上传失败")
                                }

                                override fun onResponse(call: Call, response: Response) {
                                    if (response.isSuccessful) {
                                        // Any 2xx counts as success; the raw body is passed to the
                                        // page in "result", or "" if there is no body.
                                        val responseString = response.body?.string()
                                        LogUtils.info("NoticeWebFragment", "domain上传 response", responseString)
                                        map["success"] = "1"
                                        map["objectkey"] = objectKey
                                        map["result"] = responseString ?: ""
                                        replyJs(map, function)
                                    } else {
                                        LogUtils.info("NoticeWebFragment", "domain上传 失败错误码：${response.code}")
                                        map["msg"] = "文件上传失败"
                                        response.close()
                                        replyJs(map, function)
                                        ToastUtils.show("文件上传失败")
                                    }
                                }
                            })
                        } else {
                            // Without a domain the file goes to OSS under objectKey in the bucket
                            // the page named; progress updates are ignored.
                            OssHelper.upload(objectKey, filePath, bean.bucketname, bean.bucketType, object : OssUploadListener {
                                override fun onFailure(msg: String) {
                                    LogUtils.info("selectFile", "onFailure:$msg")
                                    map["msg"] = msg
                                    replyJs(map, function)
                                    ToastUtils.show("下载失败")
                                }

                                override fun onProgress(progress: Float) {
                                }

                                override fun onSuccess() {
                                    LogUtils.info("selectFile", "onSuccess", objectKey)
                                    map["success"] = "1"
                                    map["objectkey"] = objectKey
                                    replyJs(map, function)
                                }
                            })
                        }

                    } else {
                        map["msg"] = "文件读取失败"
                        replyJs(map, function)
                    }
                }
            }
        }
    }

    /**
     * Builds a new client per call with redirects and connection retries enabled; no timeouts are
     * customised.
     */
    fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build()
    }


    /**
     * Serialises the map to JSON and invokes the page callback on the UI thread, where the bridge
     * expects it; a null callback drops the reply.
     */
    private fun replyJs(map: Map<String, String>, function: CallBackFunction?) {
        AppContext.runOnUiThread {
            function?.onCallBack(map.toJson())
        }
    }

    /**
     * Pops this fragment when the back stack allows it, otherwise finishes the host activity.
     */
    private fun closeOrBack() {
        if (backStack().canPop()) pop() else _mActivity.finish()
    }

    /**
     * Reads the ban.html asset into preloadedHtml; a thrown Error is logged.
     */
    private fun preloadResource() {
        try {
            preloadedHtml = FileUtils.readAssets("ban.html")
        } catch (e: Error) {
            LogUtils.error("preloadResource error", e.toJson())
            e.printStackTrace()
        }
    }

    fun acceptsType(
        acceptTypes: Array<String>,
        acceptType: String
    ): Boolean {
        if (acceptTypes.isEmpty()) {
            return true
        }
        for (type in acceptTypes) {
            if (type == acceptType || type == "*/*" || type.isEmpty()) {
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * Serialises the config to JSON under "config", the key initViews reads back.
         */
        fun newInstance(config: MKWebConfig): NoticeWebFragment {
            val args = Bundle()
            args.putString("config", GsonUtil.toJson(config))
            val fragment = NoticeWebFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lets AgentWeb tear down the WebView before the view hierarchy goes; it relies on agentWeb
     * having been initialised.
     */
    override fun onDestroyView() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }


    /**
     * Methods here are called by page JavaScript on a WebView thread, so DoGoback posts to the UI
     * thread before touching views.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun DoGoback() {
            AppContext.runOnUiThread {
                onBackPressedSupport()
            }
        }
    }

    /**
     * Lets the floating tool button be dragged vertically inside its parent while still treating a
     * short tap as a click.
     */
    private class DragTouchListener(stackView: View, private val touchSlop: Int) : View.OnTouchListener {
        private var dX: Float = 0.toFloat()
        private var dY: Float = 0.toFloat()
        private val vStackView: View = stackView
        private var isDrag: Boolean = false
        private var mDownX: Float = 0.toFloat()
        private var mDownY: Float = 0.toFloat()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX
            val rawY = event.rawY
            when (event.action) {
                // dX and dY hold the offset between the view's position and the finger, so the
                // view keeps the same grip point while dragged.
                MotionEvent.ACTION_DOWN -> {
                    isDrag = true
                    mDownX = rawX
                    mDownY = rawY
                    dX = vStackView.x - event.rawX
                    dY = vStackView.y - event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Until the finger moves touchSlop or more on either axis the gesture stays a
                    // possible tap; once it passes, isDrag turns false and stays false for this
                    // gesture.
                    if (Math.abs(rawX - mDownX) < touchSlop
                            && Math.abs(rawY - mDownY) < touchSlop && isDrag) {
                        isDrag = true
                        return true
                    }

                    run {
                        isDrag = false
                        val view = vStackView
                        val par = view.parent
                        // The position is clamped to the parent bounds, e.g. parent height 800 and
                        // view height 60 limit y to 0..740; only the vertical position is applied
                        // to the view.
                        var x = event.rawX + dX
                        var y = rawY + dY
                        if (par is View) {
                            //不允许越界
                            x = x.coerceAtLeast(0f)
                            x = x.coerceAtMost((par.width - view.width).toFloat())

                            y = y.coerceAtLeast(0f)
                            y = y.coerceAtMost((par.height - view.height).toFloat())
                        }
                        view.y = y
                    }

                    return true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // A click fires only on ACTION_UP while isDrag is still true and the signed
                    // horizontal distance is below touchSlop; ACTION_CANCEL never clicks.
                    val distance = rawX - mDownX
                    if (distance < touchSlop && isDrag && event.action == MotionEvent.ACTION_UP) {
                        vStackView.performClick()
                    }
                }
                else -> return false
            }
            return true
        }
    }

}
