/*
 * Hosts a configurable web page: the fragment reads an MKWebConfig from its arguments, builds an
 * AgentWeb instance around a FixedBridgeWebView, and adapts navigation, the title bar,
 * orientation, downloads and file picking to that config. initViews parses the config and sets up
 * the title bar and tool button, then calls initAgentWeb. initAgentWeb creates the WebView,
 * attaches a view client, two chrome clients and settings, loads the URL and registers the JS
 * bridge handlers. The clients and handlers share the mutable config, and the orientation handler
 * changes flags that exitFullScreen reads later. mBridgeWebView and mAgentWeb are lateinit and
 * exist only after initViews, so menu actions, back handling and onDestroyView all depend on that
 * call order.
 */
package com.drabelia.mkwebview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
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
import com.coorchice.library.SuperTextView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.PermissionInterceptor
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.pointreport.model.PointWork
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RegexUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.model.PointJs
import com.drabelia.mkwebview.moreview.MorePopupView
import app.bootstrap.AppBootstrap
import app.dialog.CommonDialog
import app.model.WebIconConfig
import java.io.File
import kotlin.math.abs

open class MKWebViewFragment @JvmOverloads constructor(
    layoutId: Int = R.layout.fragment_mkwebview
) : BaseFragment(layoutId), MorePopupView.OnMoreItemClickListener {

    companion object {
        /**
         * Serializes the config to JSON under the "config" key, the same key initViews reads back;
         * if the JSON cannot be parsed there, the default MKWebConfig stays in use.
         */
        fun create(config: MKWebConfig): MKWebViewFragment {
            val bundle = Bundle()
            bundle.putString("config", GsonUtil.toJson(config))
            return MKWebViewFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Assigned at the start of initAgentWeb, before the view client is created, because that
     * client's bridge wrapper reads it; any access before initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBridgeWebView: FixedBridgeWebView
    val bridgeWebView: FixedBridgeWebView get() = mBridgeWebView
    lateinit var mAgentWeb: AgentWeb
    /**
     * Text view for the page title; onReceivedTitle and setTitle write to it, and setTitle looks
     * it up lazily if it is still null.
     */
    var titleView: TextView? = null
        private set
    /**
     * Replaced at the end of initAgentWeb by an internal implementation, so a listener set before
     * initViews is overwritten; chromeClient uses it for progress and file choosing.
     */
    private var webViewListener: WebViewListener? = null
    /**
     * Non-null only while a full-screen view from onShowCustomView is attached to the decor view;
     * exitFullScreen detaches it and clears it together with customViewCallback.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Scoped to the host activity, so the supportRotation value written by the orientation bridge
     * handler is visible to other fragments of that activity.
     */
    private val orientationViewModel: OrientationViewModel by activityViewModels()
    /**
     * Replaced in initViews from the arguments; the orientation bridge handler later sets its
     * landscape and portrait flags at runtime.
     */
    var config: MKWebConfig = MKWebConfig()
        private set

    /**
     * Passed to useMiddlewareWebChrome, so it runs as middleware in addition to the
     * WebChromeClient from createChromeClient.
     */
    private val chromeClient = object : MiddlewareWebChromeBase() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Log.i("Info", "onJsAlert:$url")
            return super.onJsAlert(view, url, message, result)
        }

        override fun onProgressChanged(view: WebView, i: Int) {
            super.onProgressChanged(view, i)
            webViewListener?.onProgressChanged3(view, i)
            Log.i("Info", "onProgressChanged:")
            // Any progress of at least 1 refreshes the close icon, so its visibility follows the
            // back history as soon as a navigation starts rather than only when it finishes.
            if (i >= 1) {
                updateCloseVisibility()
            }
        }

        override fun onReceivedTitle(view: WebView?, s: String?) {
            super.onReceivedTitle(view, s)
            // Titles are applied only when showWebTitle is set; a null page title falls back to
            // config.title.
            if (config.showWebTitle) {
                titleView?.text = s ?: config.title
            }
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // For one fixed package name this returns true without opening a chooser; otherwise
            // the listener's result is returned when a listener is set, else the default chrome
            // handling applies.
            return if (AppContext.getApp().packageName == "com.acmeedu.studentpad") {
                true
            } else {
                val listener = webViewListener
                if (listener != null) {
                    listener.onFileChooser(fileChooserParams.acceptTypes, filePathCallback)
                } else {
                    super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                }
            }
        }
    }

    /**
     * The code i comes from the WebIconConfig items built in initViews, whose codes 1 to 9 match
     * these branches; any other code is ignored.
     */
    override fun onItemClickMore(i: Int) {
        when (i) {
            1 -> mAgentWeb.o().a()
            2 -> {
                // Clears WebCacheUtil's cache on a background coroutine; only after that succeeds
                // are about:blank and then config.url handed to the AgentWeb accessor.
                Coroutine.async {
                    WebCacheUtil.clearCache()
                    com.just.agentweb.c_2.a(AppContext.getApp())
                }.onSuccess {
                    mAgentWeb.o().b("about:blank")
                    mAgentWeb.o().b(config.url)
                }
            }
            3 -> {
                val context = this.context
                // If the clipboard service is unavailable the copy is skipped, but the toast is
                // still shown; a null current URL produces a clip with null text.
                val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val data = ClipData.newPlainText(null, mBridgeWebView.url)
                manager?.setPrimaryClip(data)
                ToastUtils.show("链接已复制")
            }
            4 -> try {
                // A null URL gives an ACTION_VIEW intent with no data; if no activity can handle
                // the intent, startActivity throws, and the catch shows a toast instead of
                // crashing.
                val uri = if (mBridgeWebView.url != null) {
                    Uri.parse(mBridgeWebView.url)
                } else {
                    null
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                _mActivity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("不支持打开")
            }
            5 -> mBridgeWebView.goBack()
            6 -> mBridgeWebView.goForward()
            // Goes back to the configured start URL, not the origin of the page currently shown.
            7 -> mBridgeWebView.loadUrl(config.url)
            8 -> exitPage()
            9 -> {
                // Turns on remote debugging for every WebView in the process, not just this one,
                // and also enables LogUtils output.
                WebView.setWebContentsDebuggingEnabled(true)
                LogUtils.getConfig().setLogSwitch(true)
                ToastUtils.show("调试已开启")
            }
            else -> {}
        }
    }

    private fun createChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onHideCustomView() {
                super.onHideCustomView()
                exitFullScreen()
            }

            /**
             * Runs on the UI thread. WRITE_EXTERNAL_STORAGE is always in the list, and CAMERA and
             * RECORD_AUDIO are added for video and audio capture. For example, resources
             * [VIDEO_CAPTURE] lead to a request for storage and camera, and a refusal denies the
             * request and shows a toast. When neither capture kind is requested, all the requested
             * resources are granted without a runtime prompt.
             */
            override fun onPermissionRequest(request: PermissionRequest) {
                AppContext.runOnUiThread(java.lang.Runnable {
                    LogUtils.iTag("onPermissionRequest", JsonHelper.toJson(request.resources))
                    val list = ArrayList<String>()
                    list.add("android.permission.WRITE_EXTERNAL_STORAGE")
                    val wantsCamera = request.resources.contains("android.webkit.resource.VIDEO_CAPTURE")
                    val wantsMicrophone = request.resources.contains("android.webkit.resource.AUDIO_CAPTURE")
                    if (wantsCamera) {
                        list.add("android.permission.CAMERA")
                    }
                    if (wantsMicrophone) {
                        list.add("android.permission.RECORD_AUDIO")
                    }
                    if (wantsCamera || wantsMicrophone) {
                        val activity = ActivityUtils.getTopActivity()
                        PermissionHelper.requestWithNotice(activity, true, {
                            request.grant(request.resources)
                        }, {
                            request.deny()
                            ToastUtils.show("权限申请失败")
                        }, *list.toTypedArray())
                    } else {
                        request.grant(request.resources)
                    }
                })
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                // The full-screen view, usually from an HTML video, is handed to showCustomView,
                // which attaches it to the decor view and forces landscape.
                showCustomView(view, callback)
            }
        }
    }

    /**
     * Must be called after mBridgeWebView is assigned, because the bridgeClient field reads it
     * during construction; initAgentWeb keeps this order.
     */
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            private val bridgeClient = BridgeWebViewClient(mBridgeWebView)

            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                // Forwarding to the bridge client lets the JS bridge library do its page-finished
                // work; without it, bridge calls from the page would not be set up.
                bridgeClient.onPageFinished(view, s)
                Log.i("MKWebViewFragment", "WebViewClient -- onPageFinished -- url:$s")
                updateCloseVisibility()
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, s, bitmap)
                // When isProhibitJump is set and the new URL contains a fixed host substring, the
                // local network_error.html asset is loaded in its place.
                if (config.isProhibitJump && s != null && s.contains("nuxtjs.org") && view != null) {
                    view.loadUrl("file:///android_asset/network_error.html")
                }
                Log.i("MKWebViewFragment", "WebViewClient -- onPageStarted -- url:$s")
                if (config.isProhibitJump && s != null && s.contains("nuxtjs.org") && view != null) {
                    view.loadUrl("file:///android_asset/network_error.html")
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // errorCode and description on WebResourceError need API 23, so on older devices
                // this only calls super and logs nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.iTag(
                        "MKWebViewFragment",
                        "WebViewClient -- onReceivedError -- request:${request.url} error:${error.errorCode} ${error.description}"
                    )
                }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                LogUtils.eTag("MKWebViewFragment", "WebViewClient -- onReceivedHttpError -- requesturl:${request.url} errorResponse:$errorResponse")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            /**
             * Checks run in order: forbidOpenUrl passes every URL except one fixed privacy page to
             * the bridge client as the error-page URL, and so does isProhibitJump for the blocked
             * host. http, https, file and the two bridge schemes go to the bridge client
             * unchanged. Any other scheme is checked with isForbiddenProtocol, opened externally
             * if allowed, and returns true so the WebView does not load it.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i("MKWebViewFragment", "WebViewClient -- shouldOverrideUrlLoading -- url:$url")
                return if (config.forbidOpenUrl && url != "https://files.example/common/controlPrivacyAgree.html") {
                    bridgeClient.shouldOverrideUrlLoading(view, "file:///android_asset/network_error.html")
                } else if (config.isProhibitJump && url.contains("nuxtjs.org")) {
                    bridgeClient.shouldOverrideUrlLoading(view, "file:///android_asset/network_error.html")
                } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("wvjbscheme://") || url.startsWith("yy://") || url.startsWith("file:///")) {
                    bridgeClient.shouldOverrideUrlLoading(view, url)
                } else {
                    if (config.isForbiddenProtocol(getSchemePrefix(url))) {
                        ToastUtils.show("禁止打开此地址")
                    } else {
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.show("不支持打开")
                        }
                    }
                    true
                }
            }
        }
    }

    private fun exitFullScreen() {
        // Restores the orientation from config in priority order. landscape wins over portrait; if
        // neither is set, supportRotation follows the sensor, and otherwise tablets get landscape
        // and phones get portrait.
        _mActivity.requestedOrientation = if (!config.landscape) {
            if (!config.portrait) {
                if (config.supportRotation) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
                } else {
                    if (!DeviceUtils.isPhone()) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // The view is removed and its callback notified only if a full-screen view is actually
        // shown, so repeated hide events do no harm.
        val view = customView
        if (view != null) {
            val decorView = _mActivity.window.decorView as FrameLayout
            decorView.removeView(view)
            customView = null
            customViewCallback?.onCustomViewHidden()
            mBridgeWebView.visibility = View.VISIBLE
        }
    }

    /**
     * Precondition: the fragment view exists and contains fl_content, otherwise the !! throws.
     * go(url) starts loading before the settings and handlers below are applied.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initAgentWeb(url: String) {
        val layout = view?.findViewById<FrameLayout>(R.id.fl_content)
        mBridgeWebView = FixedBridgeWebView(context)
        val indicatorBuilder = AgentWeb.with(this)
            .setAgentWebParent(layout!!, -1, FrameLayout.LayoutParams(-1, -1))
        // showProBar chooses between the default progress indicator and none.
        val build = if (config.showProBar) {
            indicatorBuilder.useDefaultIndicator(-1, 3)
        } else {
            indicatorBuilder.closeIndicator()
        }
        mAgentWeb = build.setWebViewClient(createWebViewClient())
            .setWebChromeClient(createChromeClient())
            .setPermissionInterceptor(createPermissionInterceptor())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .useMiddlewareWebChrome(chromeClient)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .setAgentWebWebSettings(createAgentWebClient())
            .setWebView(mBridgeWebView)
            .a()
            .b()
            .go(url)
        LogUtils.iTag("MKWebViewFragment", "加载url = $url")
        mBridgeWebView.setLongClickable(true)
        // Returning true consumes the long press, so when supportLongClick is false text selection
        // and context menus are suppressed; when it is true, the default handling runs.
        mBridgeWebView.setOnLongClickListener {
            !config.supportLongClick
        }
        mAgentWeb.p().a().setOverScrollMode(View.OVER_SCROLL_NEVER)
        // These run after configWebSettings, which is invoked while the AgentWeb instance is
        // built, so they take precedence for any setting both touch. JavaScript in file URLs may
        // not read other file or other-origin content, but file and content access stay on.
        mAgentWeb.g().a().setAllowFileAccessFromFileURLs(false)
        mAgentWeb.g().a().setAllowUniversalAccessFromFileURLs(false)
        mAgentWeb.g().a().setAllowContentAccess(true)
        mAgentWeb.g().a().setAllowFileAccess(true)
        mAgentWeb.g().a().setUseWideViewPort(true)
        mAgentWeb.g().a().setLoadWithOverviewMode(true)
        mAgentWeb.g().a().setJavaScriptEnabled(true)
        mAgentWeb.g().a().setDatabaseEnabled(true)
        mAgentWeb.g().a().setDomStorageEnabled(true)
        mAgentWeb.g().a().setMediaPlaybackRequiresUserGesture(false)
        // Downloads are not handled in-app. With supportDownload the URL goes to any app that can
        // view it; otherwise a toast explains that downloading is blocked. The user agent,
        // disposition, MIME type and length are ignored.
        mBridgeWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Log.i("MKWebViewFragment", "WebViewClient -- setDownloadListener -- url:$url")
            if (config.supportDownload) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    _mActivity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show("不支持下载")
                }
            } else {
                ToastUtils.show("禁止下载")
            }
        }

        // Handler names are the contract with page JavaScript, so renaming one breaks the page's
        // calls. None of these handlers invoke the response function, so the page gets no reply.
        mBridgeWebView.registerHandler("back", BridgeHandler { data, function -> exitPage() })
        mBridgeWebView.registerHandler("datedulogi") { data, function ->
            if (data.length < 1000) {
                LogUtils.i(data)
            }
        }
        mBridgeWebView.registerHandler("savepoint", BridgeHandler { data, function ->
            val js = GsonUtil.fromJson<PointJs>(data, PointJs::class.java)
            LogUtils.iTag("MKWebViewFragment", "网页埋点 $data")
            if (js != null) {
                PointNormal.save(js.cls) {
                    this.operation_id = js.operationId
                    this.handle_time = js.handleTime
                    this.operation_type = js.operationType
                    this.tea_id = js.teaId
                    this.stu_id = js.stuId
                    this.class_id = js.classId
                    this.operation_type = js.operationType
                    this.dy_data = GsonUtil.toJsonString(js.data)
                }
            }
        })
        mBridgeWebView.registerHandler("saveinteractpoint", BridgeHandler { data, function ->
            val work = GsonUtil.fromJson<PointWork>(data, PointWork::class.java)
            LogUtils.iTag("MKWebViewFragment", "网页互动埋点 $data")
            if (work != null) {
                // An empty work_id is replaced by the literal "work_id" before saving, so the
                // record key passed to PointWork.save is never empty.
                if (work.work_id.isEmpty()) {
                    work.work_id = "work_id"
                }
                PointWork.save(work.cls, work.work_id) {
                    this.student_content = work.student_content
                    this.teacher_content = work.teacher_content
                    this.handle_time = work.handle_time
                    this.type = work.type
                    this.category = work.category
                }
            }
        })
        // "landscape" and "portrait" set config flags that exitFullScreen reads later, and they
        // also turn rotation off in the shared view model. The flags are never cleared, and
        // landscape is checked first, so once both are set landscape wins. Unknown strings are
        // ignored.
        mBridgeWebView.registerHandler("orientation", BridgeHandler { orientation, function ->
            when (orientation) {
                "landscape" -> {
                    config.landscape = true
                    orientationViewModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                "portrait" -> {
                    config.portrait = true
                    orientationViewModel.supportRotation = false
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                "supportRotation" -> {
                    orientationViewModel.supportRotation = true
                    _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
        })
        mBridgeWebView.registerHandler("applogout") { _, _ ->
            ToastUtils.show("登录失效，请重新登录")
            // The return value of isSessionValid is discarded; the toast is always shown first.
            AppBootstrap.isSessionValid()
        }
        setWebViewListener(object : WebViewListener {
            // Always returns true, telling WebView that this listener will complete
            // filePathCallback. CAMERA and READ_EXTERNAL_STORAGE are requested first, and a
            // refusal completes the callback with an empty array.
            override fun onFileChooser(acceptType: Array<String>, filePathCallback: ValueCallback<Array<Uri>>): Boolean {
                try {
                    if (this@MKWebViewFragment.context == null) {
                        return true
                    }
                    PermissionUtils.requestWithInterceptor(ActivityUtils.getTopActivity(), true, {
                        try {
                            // Reading imagePath and videoCachePath deletes any earlier file at
                            // those paths, so the existence check in the result handler does not
                            // mistake an old capture for a new one.
                            val file = File(imagePath)
                            val file1 = File(videoCachePath)
                            var uriForFile: Uri
                            var uriForFile1: Uri
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                val s = context!!.packageName + ".fileProvider"
                                uriForFile = FileProvider.getUriForFile(_mActivity, s, file)
                                uriForFile1 = FileProvider.getUriForFile(_mActivity, s, file1)
                            } else {
                                uriForFile = Uri.fromFile(file)
                                uriForFile1 = Uri.fromFile(file1)
                            }
                            val list = ArrayList<Intent>()
                            // A capture intent is offered only when acceptsType allows the media
                            // kind. EXTRA_OUTPUT is set only when a camera app resolves, but the
                            // intent is added to the list either way.
                            if (acceptsType(acceptType, "image/*")) {
                                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                if (intent.resolveActivity(context!!.packageManager) != null) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
                                }
                                list.add(intent)
                            }
                            if (acceptsType(acceptType, "video/*")) {
                                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                if (intent.resolveActivity(context!!.packageManager) != null) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile1)
                                }
                                list.add(intent)
                            }
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            if (acceptType.isEmpty() || acceptType.size == 1 && acceptType[0].isEmpty()) {
                                intent.type = "*/*"
                            } else {
                                if (acceptType.size == 1) {
                                    intent.type = acceptType[0]
                                } else {
                                    intent.type = "*/*"
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                                }
                            }
                            list.add(intent)
                            val intent2 = Intent(Intent.ACTION_PICK, MediaStore.getMediaScannerUri())
                            if (acceptType.isEmpty() || acceptType.size == 1 && acceptType[0].isEmpty()) {
                                intent2.type = "*/*"
                            } else {
                                if (acceptType.size == 1) {
                                    intent2.type = acceptType[0]
                                } else {
                                    intent2.type = "*/*"
                                    intent2.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                                }
                            }
                            // The pick intent becomes the chooser's main target, and the capture
                            // and GET_CONTENT intents are offered as extra initial choices.
                            val intent3 = Intent.createChooser(intent2, "选择文件")
                            intent3.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toTypedArray<Parcelable>())
                            val launcher = DLauncher.from(this@MKWebViewFragment)
                            launcher.launch(intent3) { resultCode, resultIntent ->
                                if (resultCode == Activity.RESULT_OK) {
                                    val data: Uri? = resultIntent?.data
                                    if (data != null) {
                                        Log.v("MKWebViewFragment", "MKWebViewFragment # result.getPath()=${data.path}")
                                        filePathCallback.onReceiveValue(arrayOf(data))
                                        return@launch
                                    } else {
                                        if (FileUtils.isFileExists(file.absolutePath)) {
                                            Log.v("MKWebViewFragment", "MKWebViewFragment # result.getPath()=$uriForFile")
                                            filePathCallback.onReceiveValue(arrayOf(uriForFile))
                                            return@launch
                                        } else {
                                            Log.v("MKWebViewFragment", "MKWebViewFragment # result.getPath()=$uriForFile1")
                                            filePathCallback.onReceiveValue(arrayOf(uriForFile1))
                                            return@launch
                                        }
                                    }
                                } else {
                                    filePathCallback.onReceiveValue(arrayOf())
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception while building or launching the chooser still
                            // completes the callback with an empty array, so the request is never
                            // left pending, and its message is shown.
                            filePathCallback.onReceiveValue(arrayOf())
                            ToastUtils.show(e.localizedMessage)
                        }
                    }, { filePathCallback.onReceiveValue(arrayOf()); ToastUtils.show("没有权限选择文件") },
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } catch (e: Throwable) {
                    // Errors from the permission request itself are only logged; the callback is
                    // not completed on this path.
                    LogUtils.eTag("onFileChoose -- error", e.message)
                    LogUtils.saveLog("onFileChoose")
                }

                return true
            }

        })
    }

    private fun createAgentWebClient(): IAgentWebSettings<*> {
        return object : com.just.agentweb.a_2() {
            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                b = agentWeb
            }

            /**
             * Appends version tokens to the user agent, which pages can use to detect the app. The
             * first two are skipped when isShieldUseUserAgent is set. The app token always carries
             * productId, version name and version code; for example, product 5, version 2.1.0 and
             * code 210 end with "(android,1,5,2.1.0,210)". Afterwards configWebSettings lets
             * subclasses adjust the settings.
             */
            override fun toSetting(webView: WebView): IAgentWebSettings<*> {
                super.toSetting(webView)
                if (!config.isShieldUseUserAgent) {
                    a().userAgentString = a().userAgentString + " " + "AndroidVersion" + '(' + '1' + ')' + "acmeedu" + " "
                    a().userAgentString = a().userAgentString + " " + "MKAPPJSVersion" + '(' + '1' + ')' + " "
                }
                a().userAgentString = a().userAgentString + " " + "AcmeAPP" + '(' + "android" + "," + 1 + "," + config.productId + "," + AppUtils.getAppVersionName() + "," + AppUtils.getAppVersionCode() + ')' + " "
                if (config.add17external) {
                    a().userAgentString = a().userAgentString + " " + "17Zuoye" + " "
                }
                configWebSettings(a())
                return this
            }
        }

    }

    /**
     * Logs the request and returns false for every permission, so by default nothing is
     * intercepted; subclasses can replace this through createPermissionInterceptor.
     */
    private fun interceptPermission(s: String?, ss: Array<String?>, s1: String?): Boolean {
        LogUtils.i("MKWebViewFragment", "mPermissionInterceptor -- intercept -- permissions:" + ss.contentToString() + " action:" + s1)
        return false
    }

    private fun getSchemePrefix(s: String?): String {
        return if (s != null) {
            if (s.indexOf("://") < 0) return s.substringBefore(":") + "://"
            s.substring(0, s.indexOf("://") + 3)
        } else {
            ""
        }
    }

    protected open fun createPermissionInterceptor(): PermissionInterceptor {
        return PermissionInterceptor { s, ss, s1 -> interceptPermission(s, ss, s1) }
    }

    /**
     * Hook for subclasses, called during AgentWeb construction. initAgentWeb sets some options
     * again afterwards, and those later calls take precedence for the same setting.
     */
    protected open fun configWebSettings(webSettings: WebSettings): WebSettings? {
        webSettings.mixedContentMode = WebSettings.LOAD_NORMAL
        // 是否保存密码
        webSettings.savePassword = false
        webSettings.domStorageEnabled = true
        return webSettings
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // Missing arguments or unparseable JSON leave config at its default.
        val args = arguments
        if (null != args) {
            GsonUtil.fromJson<MKWebConfig>(args.getString("config"), MKWebConfig::class.java)?.let {
                config = it
            }
        }
        val tvRight = view?.findViewById<SuperTextView>(R.id.tv_right_title)
        // This local shadows the titleView property: it is the whole title bar, while
        // this.titleView is the text view inside it.
        val titleView = view?.findViewById<ViewGroup>(R.id.common_title)
        titleView?.visibility = if (config.showNav) View.VISIBLE else View.GONE
        tvRight?.visibility = if (config.showWebViewTool) View.VISIBLE else View.GONE
        this.titleView = view?.findViewById(R.id.tv_common_title)
        this.titleView?.text = config.title

        view?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            onBackPressedSupport()
        }

        view?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            exitPage()
        }
        // Builds the popup items. The "more" list holds code 51 if the config enables it. Tool
        // items 1 to 9 are filtered by containsIds; back (5) and home (7) are dropped when there
        // is no back history, and forward (6) when there is no forward history. These codes must
        // match the branches in onItemClickMore.
        tvRight?.setOnClickListener {
            val iterable = listOf(
                WebIconConfig(51, "更多", "mkweb_icon_more"),
            )
           val listMore= ArrayList<WebIconConfig>()
            iterable.forEach {
                if (config.containsIds(it.code))listMore.add(it)
            }
            val iterable1 = listOf(
                WebIconConfig(1, "刷新", "mkweb_icon_refresh"),
                WebIconConfig(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
                WebIconConfig(3, "复制链接", "mkweb_icon_copy"),
                WebIconConfig(4, "在浏览器中打开", "mkweb_icon_browser"),
                WebIconConfig(5, "返回上一网页", "mkweb_icon_back"),
                WebIconConfig(6, "显示下一网页", "mkweb_icon_forward"),
                WebIconConfig(7, "返回首页", "mkweb_icon_home"),
                WebIconConfig(8, "关闭", "mkweb_icon_close_b"),
                WebIconConfig(9, "打开Chrome调试功能", "mkweb_icon_chrome")
            )
            val listTool= ArrayList<WebIconConfig>()
            iterable1.forEach { 
                if (config.containsIds(it.code)){
                    if (it.code == 5) {
                        if (!mBridgeWebView.canGoBack())return@forEach
                    }
                    if (it.code == 6) {
                        if (!mBridgeWebView.canGoForward())return@forEach
                    }
                    if (it.code == 7) {
                        if (!mBridgeWebView.canGoBack())return@forEach
                    }
                    listTool.add(it)
                }
            }
            val url = this@MKWebViewFragment.mBridgeWebView.url
            val hostFromUrl = getHostFromUrl(url)
            // The popup title shows the current host, or an empty string when
            // hiddenWebViewToolTitle is set.
            MorePopupView.show(
                context,
                this@MKWebViewFragment,
                if (config.hiddenWebViewToolTitle) "" else  "网页由 ${hostFromUrl} 提供",
                listMore,
                listTool)
        }

        if (config.showWebViewTool) {
            // With the nav bar shown, the button stays in the title bar, dragging is disabled, and
            // its height is matched to the bar inside post, because the bar's height is still 0
            // before layout.
            if (config.showNav) {
                tvRight?.apply {
                    this.setTextColor(-0x1)
                    this.S(0)
                    this.T(0f)
                    this.Q(0)
                    this.E(0f)
                    this.setOnTouchListener(null)
                    titleView?.post(Runnable {
                        val layoutParams: ViewGroup.LayoutParams
                        layoutParams = this.layoutParams
                        layoutParams.height = titleView.height
                        this.layoutParams = layoutParams
                    })
                }
            } else {
                // Without the nav bar, the button is styled as a floating control and can be
                // dragged, with a slop of a quarter of dp_18.
                tvRight?.apply {
                    this.setTextColor(DimenExt.parseColor("#777777"))
                    this.S(DimenExt.parseColor("#DDDDDD"))
                    this.T(DimenExt.getDimenPx(R.dimen.dp_1).toFloat())
                    this.Q(DimenExt.parseColor("#AFFFFFFF"))
                    this.E(DimenExt.getDimenPx(R.dimen.dp_5).toFloat())
                    this.setOnTouchListener(
                        DragTouchListener(
                            this,
                            DimenExt.getDimenPx(R.dimen.dp_18).div(4)
                        )
                    )
                }
            }
        }

        // hiddenWindowsBar hides the system bars. Otherwise, when there is no nav bar, the status
        // bar is made black with fitsSystemWindows, so content does not sit under it.
        if (config.hiddenWindowsBar) {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
            _mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            if (!config.showNav) {
                ImmersionBar.with(this)
                    .statusBarColor(android.R.color.black)
                    .fitsSystemWindows(true)
                    .init()
            }
        }
        // Must come last, because initAgentWeb reads the config parsed above and needs the
        // inflated layout.
        initAgentWeb(config.url)
    }

    protected fun updateCloseVisibility() {
        val logView = view?.findViewById<View>(R.id.iv_close)
        // backAlwaysClose hides the close icon, since back already closes the page then; otherwise
        // the icon shows only when there is back history. It is called on load progress and on
        // page finish.
        logView?.visibility = if (config.backAlwaysClose) View.GONE else if (mBridgeWebView.canGoBack()) View.VISIBLE else View.GONE
    }

    /**
     * If the view has not been created yet, the lookup returns null and the call does nothing.
     */
    fun setTitle(title: String) {

        if (titleView == null) {
            titleView = view?.findViewById(R.id.tv_common_title)
        }
        titleView?.text = title
    }

    override fun onBackPressedSupport(): Boolean {
        // Web history comes first unless backAlwaysClose is set; only then does the page close,
        // optionally after a confirm dialog. It always returns true, so the back event is
        // consumed.
        if (!config.backAlwaysClose && mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack()
        } else {
            if (config.finishAlter) {
                CommonDialog.showSimple(context, "是否关闭页面", confirmAction = {
                    exitPage()
                })
            } else {
                exitPage()
            }
        }
        return true
    }

    fun setTitleBarVisible(z: Boolean) {
        val view = view?.findViewById<ViewGroup>(R.id.common_title)
        view?.visibility = if (z) View.VISIBLE else View.GONE
    }

    fun setWebViewListener(webViewListener: WebViewListener) {
        this.webViewListener = webViewListener
    }

    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // Landscape is forced even when the view is rejected. If a custom view is already shown,
        // or the new view already has a parent, the callback is told at once that it is hidden;
        // otherwise the view is attached full-size to the decor view.
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (customView != null || view.parent != null) {
            callback.onCustomViewHidden()
        } else {
            val decorView = _mActivity.window.decorView as FrameLayout
            decorView.addView(view, FrameLayout.LayoutParams(-1, -1))
            customView = view
            customViewCallback = callback
        }
    }

    override fun onDestroyView() {
        // mAgentWeb is lateinit, so this throws if the view is destroyed before initViews has run.
        mAgentWeb.q().onDestroy()
        super.onDestroyView()
    }

    /**
     * The result of onFileChooser is returned from onShowFileChooser; true means the implementer
     * promises to complete filePathCallback. onProgressChanged3 is optional and does nothing by
     * default.
     */
    interface WebViewListener {
        fun onProgressChanged3(view: WebView, progress: Int) {}
        fun onFileChooser(acceptType: Array<String>, filePathCallback: ValueCallback<Array<Uri>>): Boolean
    }

    /**
     * Drags the view vertically inside its parent; a touch that stays within [slop] counts as a click.
     */
    private class DragTouchListener(
        private val view: View,
        private val slop: Int
    ) : View.OnTouchListener {
        /**
         * The raw down position is used for the slop test. The offsets hold the gap between the
         * view position and the finger, so the view does not jump to the finger when a drag
         * starts.
         */
        private var downRawX = 0f
        private var downRawY = 0f
        private var offsetX = 0f
        private var offsetY = 0f
        private var isClick = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX
            val rawY = event.rawY
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isClick = true
                    downRawX = rawX
                    downRawY = rawY
                    offsetX = view.x - event.rawX
                    offsetY = view.y - event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Once either axis moves at least slop pixels, isClick stays false for the
                    // rest of the gesture. For example, with slop 10, a finger moving from y 100
                    // to y 112 starts a drag.
                    if (!isClick || abs(rawX - downRawX) >= slop || abs(rawY - downRawY) >= slop) {
                        isClick = false
                        val parent = view.parent
                        var newX = event.rawX + offsetX
                        var newY = event.rawY + offsetY
                        if (parent is View) {
                            // Only y is applied, clamped to the range from 0 to parent height
                            // minus view height; for example, a parent of 1000 and a view of 100
                            // cap y at 900.
                            newX = newX.coerceAtLeast(0f).coerceAtMost((parent.width - view.width).toFloat())
                            newY = newY.coerceAtLeast(0f).coerceAtMost((parent.height - view.height).toFloat())
                        }
                        view.y = newY
                    } else {
                        isClick = true
                    }
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val deltaX = rawX - downRawX
                    // A click fires only on ACTION_UP, never on cancel, and only if no drag began
                    // and the horizontal travel stayed under slop.
                    if (deltaX < slop && isClick && event.action == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                    true
                }

                else -> false
            }
        }
    }

    private fun exitPage() {
        // Back, close, menu code 8 and the "back" bridge handler all end here; unless the b().e()
        // check holds, the hosting activity is finished.
        if (b().e()) {
            M()
        } else {
            _mActivity.finish()
        }
    }

    private fun getHostFromUrl(url: String?): String {
        if (url == null) {
            return ""
        }
        var curl = ""
        val list = RegexUtils.getMatches("(?<=://)([\\w-]+\\.)+[\\w-]+(?<=/?)",url)
        if (list != null && list.isNotEmpty()) {
            curl = list[0]!!.replace("/","")
        }
        return curl

    }

    /**
     * Every read deletes the existing file at this path, so callers should read it once per
     * capture and keep the value.
     */
    open val videoCachePath: String
        get() {
            val videoPath = "$filesDirPath/webview_video.mp4"
            FileUtils.delete(videoPath)
            return videoPath
        }

    open val imagePath: String
        get() {
            // Like videoCachePath, every read deletes the previous image at this path before
            // returning it.
            val imagePath = "$filesDirPath/webview_image.jpg"
            FileUtils.delete(imagePath)
            return imagePath
        }

    open val filesDirPath: String
        get() = AppContext.getApp().filesDir.absolutePath


    fun acceptsType(acceptTypes: Array<String>, acceptType: String): Boolean {
        if (acceptTypes.isEmpty()) {
            return true
        }
        for (type in acceptTypes) {
            if (type == acceptType || type == "*/*" || type == "") {
                return true
            }
        }
        return false
    }

}
