/*
 * Hosts a Tencent X5 web page inside a fragment, configured by an MKWebConfig that travels as JSON
 * in the fragment arguments. initViews restores that config and sets up the title bar and tool
 * button, then initAgentWeb creates the web view, installs the page, chrome, settings and
 * permission clients, registers the JS bridge handlers and passes config.url to the AgentWebX5
 * builder. Page callbacks come back through the client objects, which log, update the title and
 * close button, and hand non-web schemes and downloads to other apps. File chooser requests go
 * through webViewListener, while the back, close and popup menu actions share goBackOrFinish.
 * Because mBridgeWebView is lateinit, every method that touches it needs initAgentWeb to have run
 * first.
 */
package com.drabelia.mkwebview.x5webview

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
import android.os.Parcelable
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels

import com.coorchice.library.SuperTextView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.gyf.immersionbar.ImmersionBar
import com.just.agentwebX5.AgentWebX5
import com.just.agentwebX5.DefaultWebClient
import com.just.agentwebX5.c0_2
import com.just.agentwebX5.f0_2
import com.just.agentwebX5.o0_2
import com.just.agentwebX5.v0_2
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.pointreport.model.PointWork
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RegexUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.R
import com.drabelia.mkwebview.WebCacheUtil
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.model.PointJs
import com.drabelia.mkwebview.moreview.MorePopupView
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import app.dialog.CommonDialog

import java.io.File
import java.util.ArrayList
import java.util.Arrays

import kotlin.math.abs

import l6.j_2
import l6.n_2
import l6.o_2
import l6.p_2

import app.model.WebIconConfig

open class MKX5WebViewFragment @JvmOverloads constructor(layoutId: Int = R.layout.fragment_mkwebview) : BaseFragment(layoutId),
        MorePopupView.OnMoreItemClickListener {

    /**
     * newInstance stores the config as JSON under the "config" key, the same key initViews reads;
     * if parsing there yields null, the default MKWebConfig stays in place.
     */
    companion object {
        fun newInstance(config: MKWebConfig): MKX5WebViewFragment =
                MKX5WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString("config", GsonUtil.toJson(config))
                    }
                }
    }

    /**
     * The Boolean from onShowFileChooser is what chromeClient.z returns; super.z runs only when no
     * listener is set, and initAgentWeb always installs one.
     */
    interface WebViewListener {
        fun onProgressChanged(view: WebView, newProgress: Int) {}

        fun onShowFileChooser(acceptType: Array<String>, filePathCallback: ValueCallback<Array<Uri>>): Boolean
    }

    /**
     * Moves the view vertically inside its parent and turns a press that stays within touchSlop
     * into performClick. The offset is the view position minus the finger's raw position at
     * ACTION_DOWN, so the view keeps its grip point. Example: view.y 300 and rawY 500 give offsetY
     * -200; a finger at 650 yields newY 450, then clamped to 0..parent.height - view.height.
     */
    private class DragTouchListener(private val view: View, private val touchSlop: Int) : View.OnTouchListener {
        private var offsetX = 0f
        private var offsetY = 0f
        private var downRawX = 0f
        private var downRawY = 0f
        private var isDragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX
            val rawY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDragging = true
                    downRawX = rawX
                    downRawY = rawY
                    offsetX = view.x - event.rawX
                    offsetY = view.y - event.rawY
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // While both axes stay under touchSlop and the gesture is still a possible
                    // tap, the event is swallowed. The first larger move clears isDragging, and it
                    // stays false until the next ACTION_DOWN, so later small moves still
                    // reposition the view.
                    if (abs(rawX - downRawX) < touchSlop && abs(rawY - downRawY) < touchSlop && isDragging) {
                        isDragging = true
                        return true
                    }
                    isDragging = false
                    val parent = view.parent
                    var newX = event.rawX + offsetX
                    var newY = event.rawY + offsetY
                    if (parent is View) {
                        newX = newX.coerceAtLeast(0f)
                        newX = newX.coerceAtMost((parent.width - view.width).toFloat())
                        newY = newY.coerceAtLeast(0f)
                        newY = newY.coerceAtMost((parent.height - view.height).toFloat())
                    }
                    // 只在竖直方向上移动
                    view.y = newY // 设置View的新Y位置
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Only ACTION_UP can click, and only while isDragging still marks the gesture
                    // as a tap, so ACTION_CANCEL never clicks.
                    if (rawX - downRawX < touchSlop && isDragging && event.action == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                    return true
                }
            }
            // Every other action returns false and is left to the view.
            return false
        }
    }

    /**
     * Activity-scoped, so supportRotation written here is shared with the host activity and its
     * other fragments.
     */
    private val orientationViewModel: OrientationViewModel by activityViewModels()

    /**
     * Assigned in initAgentWeb; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBridgeWebView: FixedX5BridgeWebView

    lateinit var mAgentWeb: AgentWebX5

    /**
     * Set in initViews; setTitleText looks it up again if it is still null.
     */
    var titleView: TextView? = null
        private set

    /**
     * Replaced from the arguments in initViews; handleOrientationJs later changes its portrait and
     * landscape flags in place.
     */
    var config: MKWebConfig = MKWebConfig()
        private set

    private var webViewListener: WebViewListener? = null

    // X5WebViewClient
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            // 处理js交互
            private val bridgeClient = X5BridgeWebViewClient(mBridgeWebView)

            override fun f(view: WebView?, url: String?, favicon: Bitmap?) {
                super.f(view, url, favicon)
                LogUtils.dTag("MKX5WebViewFragment", "WebViewClient -- onPageStarted -- url:" + url + DateUtils.getNowString("HH:mm:ss"))
            }

            /**
             * super runs first, then the bridge client. After that the close button is checked
             * again against mBridgeWebView.t() each time a page finishes.
             */
            override fun e(view: WebView?, url: String?) {
                super.e(view, url)
                bridgeClient.e(view, url)
                LogUtils.dTag("MKX5WebViewFragment", "WebViewClient -- onPageFinished -- url:" + url + DateUtils.getNowString("HH:mm:ss"))

                updateCloseButtonVisibility()
            }

            override fun i(view: WebView, request: o_2, error: n_2) {
                super.i(view, request, error)
                // Error details are logged only on API 23 and above; the super call runs on all
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.dTag(
                            "MKX5WebViewFragment",
                            "WebViewClient -- onReceivedError -- request:" + request.getUrl() + " error:" + error.b() + " " + error.a()
                    )
                }
            }

            override fun k(view: WebView, request: o_2, errorResponse: p_2) {
                LogUtils.dTag("MKX5WebViewFragment", "WebViewClient -- onReceivedHttpError -- requesturl:" + request.getUrl() + " errorResponse:" + errorResponse)
                super.k(view, request, errorResponse)
            }


            /**
             * Returning true keeps the web view from loading the URL itself; otherwise the
             * decision is left to the bridge client.
             */
            override fun u(view: WebView, url: String): Boolean {
                LogUtils.dTag("MKX5WebViewFragment", "WebViewClient -- shouldOverrideUrlLoading -- url:" + url)

                if (!url.startsWith("http://")
                        && !url.startsWith("https://")
                        && !url.startsWith("wvjbscheme://")
                        && !url.startsWith("yy://")
                        && !url.startsWith("file:///")) {
                    val urlPrefix = extractSchemeAndHost(url)
                    if (config.isForbiddenProtocol(urlPrefix)) {
                        ToastUtils.showShort("禁止打开此地址")
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // With component and selector null, the target is chosen only from the
                            // action, the data and the BROWSABLE category.
                            intent.component = null
                            intent.selector = null
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.showShort("不支持打开")
                        }
                    }
                    return true
                }
                // http, https, file and the two bridge schemes go to the bridge client, so bridge
                // messages are parsed before ordinary loading.
                return bridgeClient.u(view, url)
            }
        }
    }

    /**
     * config must already be populated from the arguments, because productId and add17external are
     * read when b runs.
     */
    private fun createWebSettingsClient(): v0_2<*> {
        return object : o0_2() {
            /**
             * Tokens are concatenated onto the value read from a() in this order: AndroidVersion,
             * MKAPPJSVersion, DrabeLiaAPP, then the optional " 17 ". configureWebSettings runs last
             * so subclasses see the finished settings.
             */
            override fun b(webView: WebView): v0_2<*> {
                super.b(webView)
                a().H(a().a() + " AndroidVersion(1)datedu ")
                a().H(a().a() + " MKAPPJSVersion(1) ")
                // Example: productId 5, version name 2.3.0 and code 230 give "
                // DrabeLiaAPP(android,1,5,2.3.0,230) ".
                a().H(a().a() + " DrabeLiaAPP(android,1," + config.productId + "," + AppUtils.getAppVersionName() + "," + AppUtils.getAppVersionCode() + ") ")
                if (config.add17external) {
                    a().H(a().a() + " 17 ")
                }
                configureWebSettings(a())
                return this
            }
        }
    }

    private fun createUIController(): WebChromeClient {
        return WebChromeClient()
    }

    /**
     * Built at construction, but its overrides read config and titleView only when called, so they
     * see what initViews set later.
     */
    private val chromeClient = object : c0_2() {
        override fun k(view: WebView, url: String, message: String, result: j_2): Boolean {
            Log.i("Info", "onJsAlert:$url")
            return super.k(view, url, message, result)
        }

        override fun u(view: WebView?, title: String?) {
            super.u(view, title)
            // The page title replaces the header only when showWebTitle is on; a null title falls
            // back to config.title.
            if (config.showWebTitle) {
                titleView?.text = title ?: config.title
            }
        }

        override fun z(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            return webViewListener?.onShowFileChooser(
                    fileChooserParams.a(),
                    filePathCallback
            ) ?: super.z(
                    webView,
                    filePathCallback,
                    fileChooserParams
            )
        }

        override fun r(view: WebView, newProgress: Int) {
            super.r(view, newProgress)
            webViewListener?.onProgressChanged(view, newProgress)
            Log.i("Info", "onProgressChanged:")
            // Any progress of 1 or more triggers the close button check, so it is updated
            // repeatedly during a load, not only when the page finishes.
            if (newProgress >= 1) {
                updateCloseButtonVisibility()
            }
        }
    }

    /**
     * Hides iv_close when backAlwaysClose is set or mBridgeWebView.t() is false, the same
     * condition onBackPressedSupport uses to close instead of calling J(). It does nothing without
     * a view and throws before initAgentWeb has run.
     */
    protected fun updateCloseButtonVisibility() {
        view?.findViewById<View>(R.id.iv_close)?.visibility = if (config.backAlwaysClose || !mBridgeWebView.t()) View.GONE else View.VISIBLE
    }

    /**
     * Must run after onCreateView, because the fl_content lookup ends in !! and throws if the view
     * is missing. The web view is created first because createWebViewClient and the builder's g()
     * both use it.
     */
    private fun initAgentWeb(url: String?) {
        val flContent = view?.findViewById<FrameLayout>(R.id.fl_content)

        mBridgeWebView = FixedX5BridgeWebView(context)

        mBridgeWebView.x5WebViewExtension
        LogUtils.e("initAgentWeb", "开启失败")

        // The -1 width and height are MATCH_PARENT, so the web view fills fl_content. The clients
        // made above are passed to the builder, and url goes to the chain's last call.
        val agentWebBuilder = AgentWebX5.v(this)
        mAgentWeb = agentWebBuilder
                .S(flContent!!, FrameLayout.LayoutParams(-1, -1, -1))
                .a(-1, 3)
                .h(createWebViewClient())
                .e(createUIController())
                .c(createPermissionInterceptor())
                .d(AgentWebX5.SecurityType.strict)
                .i(chromeClient)
                .b(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .f(createWebSettingsClient())
                .g(mBridgeWebView)
                .a()
                .b()
                .a(url)
        LogUtils.i("MKX5WebViewFragment", "加载url = $url")
        mBridgeWebView.isLongClickable = true
        // Returns true when supportLongClick is off, which consumes the long press so the web
        // view's own long-press handling does not run.
        mBridgeWebView.setOnLongClickListener {
            isLongClickDisabled(it)
        }


        mAgentWeb.o().get().overScrollMode = View.OVER_SCROLL_NEVER

        mAgentWeb.q().a().b(true)
        mAgentWeb.q().a().c(true)
        mAgentWeb.q().a().G(true)
        mAgentWeb.q().a().v(true)
        mAgentWeb.q().a().t(true)
        mAgentWeb.q().a().l(true)
        mAgentWeb.q().a().p(true)

        // The listener's extra arguments are passed through; onDownloadStart uses only the URL.
        mBridgeWebView.setDownloadListener { downloadUrl, s, s1, s2, l ->
            onDownloadStart(
                    downloadUrl,
                    s,
                    s1,
                    s2,
                    l
            )
        }

        // Handler names are matched against the names pages call through the bridge. None of these
        // handlers invoke the CallBackFunction they receive.
        mBridgeWebView.c0("back") { s, d -> handleBackFromJs(s, d) }
        mBridgeWebView.c0("datedulogi") { s, d -> logJsData(s, d) }
        mBridgeWebView.c0("savepoint") { s, d -> savePoint(s, d) }
        mBridgeWebView.c0("saveinteractpoint") { s, d -> saveInteractPoint(s, d) }
        mBridgeWebView.c0("orientation") { s, d -> handleOrientationJs(s, d) }

        // Replaces any listener set before initAgentWeb, since initViews calls this. A caller can
        // override it only by calling setWebViewListener after initViews.
        setWebViewListener(object : WebViewListener {
            override fun onShowFileChooser(acceptType: Array<String>, filePathCallback: ValueCallback<Array<Uri>>): Boolean {
                if (context == null) {
                    return true
                }
                // On grant, the first lambda builds the chooser. On denial, the second lambda
                // answers with an empty array so the page's pending request completes.
                PermissionUtils.requestWithInterceptor(ActivityUtils.getTopActivity(),
                        true,
                        {
                            try {
                                val imgFile = File(imageCachePath)
                                val videoFile = File(videoCachePath)
                                val imagePathUser: Uri
                                val videoPathUser: Uri
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    val authority = context!!.packageName + ".fileProvider"
                                    imagePathUser = FileProvider.getUriForFile(_mActivity, authority, imgFile)
                                    videoPathUser = FileProvider.getUriForFile(_mActivity, authority, videoFile)
                                } else {
                                    imagePathUser = Uri.fromFile(imgFile)
                                    videoPathUser = Uri.fromFile(videoFile)
                                }
                                val takePhotoIntents = ArrayList<Intent>()
                                // The capture intent is added whenever images are accepted, but
                                // EXTRA_OUTPUT is attached only if a camera app resolves. The
                                // photo then lands in the imageCachePath file.
                                if (acceptsType(acceptType, "image/*")) {//拍照
                                    val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    if (takePhotoIntent.resolveActivity(context!!.packageManager) != null) {
                                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePathUser)
                                    }
                                    takePhotoIntents.add(takePhotoIntent)
                                }
                                if (acceptsType(acceptType, "video/*")) {//拍视频
                                    val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                    if (takeVideoIntent.resolveActivity(context!!.packageManager) != null) {
                                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoPathUser)
                                    }
                                    takePhotoIntents.add(takeVideoIntent)
                                }
                                val chooserIntent = Intent(Intent.ACTION_GET_CONTENT)
                                chooserIntent.addCategory(Intent.CATEGORY_OPENABLE)
                                if (acceptType.isEmpty() || acceptType.size == 1 && acceptType[0].isEmpty()) {
                                    chooserIntent.type = "*/*"
                                } else if (acceptType.size == 1) {
                                    chooserIntent.type = acceptType[0]
                                } else {
                                    chooserIntent.type = "*/*"
                                    chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                                }


                                // The GET_CONTENT intent becomes an extra initial option next to
                                // the capture intents, while the chooser's main target is the
                                // ACTION_PICK intent built below.
                                takePhotoIntents.add(chooserIntent)

                                val picIntent = Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.getMediaScannerUri()
                                )
                                if (acceptType.isEmpty() || acceptType.size == 1 && acceptType[0].isEmpty()) {
                                    picIntent.type = "*/*"
                                } else if (acceptType.size == 1) {
                                    picIntent.type = acceptType[0]
                                } else {
                                    picIntent.type = "*/*"
                                    picIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                                }
                                val chooser = Intent.createChooser(picIntent, "选择文件")
                                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, takePhotoIntents.toTypedArray<Parcelable>())
                                // A returned data Uri takes priority. With no data, as happens
                                // when a capture app writes to EXTRA_OUTPUT, the image is chosen
                                // if its file is non-empty and not older than the video file;
                                // otherwise the video is chosen. Both files are reused on every
                                // call, so the timestamps decide. Any result other than OK answers
                                // with an empty array.
                                DLauncher.with(this@MKX5WebViewFragment).launch(chooser) { resultCode, result ->
                                    if (resultCode == Activity.RESULT_OK) {
                                        val path = result?.data
                                        if (path != null) {
                                            Log.v("MKX5WebViewFragment", "MKX5WebViewFragment # result.getPath()=" + path.path)
                                            filePathCallback.onReceiveValue(arrayOf(path))
                                        } else {
                                            if (imgFile.length() > 0 && imgFile.lastModified() >= videoFile.lastModified()) {
                                                Log.v("MKX5WebViewFragment", "MKX5WebViewFragment # result.getPath()=$imagePathUser")
                                                filePathCallback.onReceiveValue(arrayOf(imagePathUser))
                                            } else {
                                                Log.v("MKX5WebViewFragment", "MKX5WebViewFragment # result.getPath()=$videoPathUser")
                                                filePathCallback.onReceiveValue(arrayOf(videoPathUser))
                                            }
                                        }
                                    } else {
                                        filePathCallback.onReceiveValue(arrayOf())
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure while building or launching the chooser also answers
                                // the page, with an empty array and the exception message as a
                                // toast.
                                filePathCallback.onReceiveValue(arrayOf())
                                ToastUtils.showShort(e.localizedMessage)
                            }
                        }, {
                    filePathCallback.onReceiveValue(arrayOf())
                    ToastUtils.showShort("没有权限选择文件")
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                // The page request is always reported as handled; the answer arrives later through
                // filePathCallback.
                return true
            }
        })
    }

    fun acceptsType(acceptTypes: Array<String>, acceptType: String): Boolean {
        if (acceptTypes.isEmpty()) {
            return true
        }
        for (s in acceptTypes) {
            if (s == acceptType || s == "*/*" || s.isEmpty()) {
                return true
            }
        }
        return false
    }


    /**
     * Each read makes sure the file exists and returns the same fixed path, so every recording
     * overwrites the last one. Subclasses may relocate it.
     */
    open val videoCachePath: String
        get() {
            val filePath: String = "$filesDirPath/webview_video.mp4"
            FileUtils.createOrExistsFile(filePath)
            return filePath
        }


    /**
     * Both cache paths are built from this, so overriding it moves both capture files.
     */
    open val filesDirPath: String
        get() = AppContext.getApp().filesDir.absolutePath

    private fun isLongClickDisabled(v: View): Boolean {
        if (!config.supportLongClick) {
            return true
        }
        return false
    }

    /**
     * The mime type, disposition and length arguments are ignored. The URL goes to whichever app
     * handles ACTION_VIEW, or a toast appears when supportDownload is off or no app can open it.
     */
    private fun onDownloadStart(downloadUrl: String, s: String, s1: String, s2: String, l: Long) {
        LogUtils.dTag("MKX5WebViewFragment", "WebViewClient -- setDownloadListener -- url:" + downloadUrl)

        if (config.supportDownload) {
            try {
                val uri = Uri.parse(downloadUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                _mActivity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("不支持下载")
            }
        } else {
            ToastUtils.showShort("禁止下载")
        }
    }

    /**
     * The bridge payload is ignored; any "back" call from the page goes straight to
     * goBackOrFinish.
     */
    private fun handleBackFromJs(s: String?, d: CallBackFunction?) {
        goBackOrFinish()
    }

    /**
     * Payloads of 1000 characters or more are dropped without logging.
     */
    private fun logJsData(data: String, d: CallBackFunction?) {
        if (data.length < 1000) {
            LogUtils.i(data)
        }
    }

    /**
     * If parsing yields null, nothing is saved. Otherwise the record is filed under pointJs.cls,
     * and dy_data is pointJs.data turned back into a JSON string.
     */
    private fun savePoint(data: String, d: CallBackFunction?) {
        val pointJs = GsonUtil.fromJson(data, PointJs::class.java)
        LogUtils.dTag("MKX5WebViewFragment", "网页埋点 $data")
        if (pointJs != null) {
            PointNormal.save(pointJs.cls) {
                operation_id = pointJs.operationId
                handle_time = pointJs.handleTime
                operation_type = pointJs.operationType
                tea_id = pointJs.teaId
                stu_id = pointJs.stuId
                class_id = pointJs.classId
                operation_type = pointJs.operationType
                dy_data = GsonUtil.toJsonString(pointJs.data)
            }
        }
    }

    /**
     * An empty or missing work_id is replaced with the literal "work_id", so PointWork.save always
     * gets a non-empty id.
     */
    private fun saveInteractPoint(data: String, d: CallBackFunction?) {
        val data2 = GsonUtil.fromJson(data, PointWork::class.java)
        LogUtils.dTag("MKX5WebViewFragment", "网页互动埋点 $data")
        if (data2 != null) {
            if (data2.work_id.isNullOrEmpty()) {
                data2.work_id = "work_id"
            }
            PointWork.save(data2.cls, data2.work_id) {
                student_content = data2.student_content
                teacher_content = data2.teacher_content
                handle_time = data2.handle_time
                type = data2.type
                category = data2.category
            }
        }
    }

    /**
     * Unknown strings are ignored. The portrait and landscape flags are only ever set to true
     * here, so once both have been requested both stay true.
     */
    private fun handleOrientationJs(orientation: String, d: CallBackFunction?) {
        when (orientation) {
            "supportRotation" -> {
                orientationViewModel.supportRotation = true
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            "portrait" -> {
                config.portrait = true
                orientationViewModel.supportRotation = false
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            "landscape" -> {
                config.landscape = true
                orientationViewModel.supportRotation = false
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Both lists are filtered by config.containsIds. Items 5 and 7 are also hidden when
     * mBridgeWebView.t() is false, and item 6 when u() is false. The source line is empty when
     * hiddenWebViewToolTitle is set.
     */
    private fun showMorePopup(view: View) {
        val filteredMenuItems = listOf(
                WebIconConfig(51, "更多", "mkweb_icon_more"),
        ).filter { config.containsIds(it.code) }
        val topMenuItems = listOf(
                WebIconConfig(1, "刷新", "mkweb_icon_refresh"),
                WebIconConfig(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
                WebIconConfig(3, "复制链接", "mkweb_icon_copy"),
                WebIconConfig(4, "在浏览器中打开", "mkweb_icon_browser"),

                WebIconConfig(5, "返回上一网页", "mkweb_icon_back"),
                WebIconConfig(6, "显示下一网页", "mkweb_icon_forward"),
                WebIconConfig(7, "返回首页", "mkweb_icon_home"),
                WebIconConfig(8, "关闭", "mkweb_icon_close_b"),
                WebIconConfig(9, "打开Chrome调试功能", "mkweb_icon_chrome"),
        ).filter {
            config.containsIds(it.code)
                    && !(it.code == 5 && !mBridgeWebView.t())
                    && !(it.code == 6 && !mBridgeWebView.u())
                    && !(it.code == 7 && !mBridgeWebView.t())
        }
        val domain = if (config.hiddenWebViewToolTitle) "" else "网页由 ${extractDomain(mBridgeWebView.url)} 提供"
        MorePopupView.show(
                context,
                this@MKX5WebViewFragment,
                domain,
                filteredMenuItems,
                topMenuItems
        )
    }

    /**
     * Codes match the WebIconConfig codes built in showMorePopup; any other code does nothing.
     */
    override fun onItemClickMore(code: Int) {
        when (code) {
            1 -> mAgentWeb.m().a() // 刷新
            2 -> {
                // The reload runs only in onSuccess, after both clearing calls finish. It loads
                // about:blank before config.url, so the page returns to the configured start URL,
                // not the current one.
                Coroutine.async {
                    WebCacheUtil.clearCache()
                    com.just.agentweb.c_2.a(AppContext.getApp())
                }.onSuccess {
                    mAgentWeb.m().b("about:blank")
                    mAgentWeb.m().b(config.url)
                } // 清空缓存刷新
            }
            3 -> {
                // Without a context nothing is copied, but the toast is still shown.
                val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData =
                        ClipData.newPlainText(null, mBridgeWebView.url) // 复制链接
                cmb?.setPrimaryClip(clipData)
                ToastUtils.showShort("链接已复制")
            }
            4 -> {
                try {
                    val uri = Uri.parse(mBridgeWebView.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    _mActivity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("不支持打开")
                }
            }// 在浏览器中打开
            5 -> mBridgeWebView.J() // 返回上一网页
            6 -> mBridgeWebView.K() // 显示下一网页
            7 -> mBridgeWebView.N(config.url) // 返回首页
            8 -> goBackOrFinish() // 关闭
            9 -> {
                // This static call is not tied to mBridgeWebView, and neither it nor the log
                // switch is turned off again in this class.
                WebView.setWebContentsDebuggingEnabled(true)
                LogUtils.instance.getConfig().setLogSwitch(true)
                ToastUtils.showShort("调试已开启")
            }
            else -> {}
        }
    }

    /**
     * Copies the title bar's current height to the button; initViews calls it through post so the
     * bar has been laid out first.
     */
    private fun syncHeight(tv: SuperTextView, baseView: ViewGroup) { //设置右上角更多按钮和通用头部自动等高
        val lps = tv.layoutParams
        lps.height = baseView.height
        tv.layoutParams = lps
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        arguments?.let {
            val config = GsonUtil.fromJson(it.getString("config"), MKWebConfig::class.java)
            if (config != null) {
                this.config = config
            }
        }
        val tvRightTitle = view?.findViewById<SuperTextView>(R.id.tv_right_title)
        val layoutTitleBar = view?.findViewById<ViewGroup>(R.id.common_title)
        layoutTitleBar?.visibility = if (config.showNav) View.VISIBLE else View.GONE
        tvRightTitle?.visibility = if (config.showWebViewTool) View.VISIBLE else View.GONE
        titleView = view?.findViewById<TextView>(R.id.tv_common_title)?.apply { text = config.title }
        view?.findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackClick(it) }
        view?.findViewById<View>(R.id.iv_close)?.setOnClickListener { onCloseClick(it) }
        tvRightTitle?.setOnClickListener { showMorePopup(it) }

        // With the nav bar, the tool button is a flat white-text button sized to the bar, with no
        // touch listener. Without the nav bar, it is a bordered floating button that can be
        // dragged vertically, with a touch slop of a quarter of dp_18.
        if (config.showWebViewTool) {
            if (config.showNav) {
                tvRightTitle?.let {
                    it.setTextColor(Color.WHITE)
                    it.S(Color.TRANSPARENT)
                    it.T(0f)
                    it.Q(Color.TRANSPARENT)
                    it.E(0f)
                    it.setOnTouchListener(null)//如果是拖动模式，设了onTouch监听，则点击无效
                    layoutTitleBar?.let { titleBar ->
                        titleBar.post { syncHeight(it, titleBar) }
                    }
                }
            } else {
                //还原为原来的样式即可
                tvRightTitle?.let {
                    it.setTextColor(DimenExt.parseColor("#777777"))
                    it.S(DimenExt.parseColor("#DDDDDD"))
                    it.T(DimenExt.getDimensionPixelSize(R.dimen.dp_1).toFloat())
                    it.Q(DimenExt.parseColor("#AFFFFFFF"))
                    it.E(DimenExt.getDimensionPixelSize(R.dimen.dp_5).toFloat())
                    it.setOnTouchListener(
                            DragTouchListener(it, DimenExt.getDimensionPixelSize(R.dimen.dp_18) / 4)
                    )
                }
            }
        }
        if (!config.showNav) {
            // The status bar is styled only when the nav bar is hidden.
            ImmersionBar.with(this)
                    .d0(android.R.color.black)
                    .i(true)
                    .E()
        }
        initAgentWeb(config.url)
    }

    /**
     * Always returns true, so the host never handles back itself. It closes, after a confirm
     * dialog if finishAlter is set, when backAlwaysClose is on or t() is false; otherwise it calls
     * J().
     */
    override fun onBackPressedSupport(): Boolean {
        if (config.backAlwaysClose || !mBridgeWebView.t()) {
            if (config.finishAlter) {
                CommonDialog.helper.showSimple(context, "是否关闭页面") {
                    goBackOrFinish()
                }
            } else {
                goBackOrFinish()
            }
        } else {
            mBridgeWebView.J()
        }
        return true
    }

    private fun onBackClick(v: View) {
        onBackPressedSupport()
    }

    private fun onCloseClick(v: View) {
        goBackOrFinish()
    }

    override fun onDestroyView() {
        // The AgentWebX5 object is told to destroy before the fragment's view is torn down.
        mAgentWeb.p().onDestroy()
        super.onDestroyView()
    }

    private fun goBackOrFinish() {
        // When b().e() is true, M() is called; otherwise the hosting activity is finished.
        if (b().e()) {
            M()
        } else {
            _mActivity.finish()
        }
    }

    private fun extractSchemeAndHost(url: String?): String {
        if (url != null) {
            // 截取到 "://" 之后
            val prefixEndIndex = url.indexOf("://") + "://".length
            if (prefixEndIndex < "://".length) {
                return url.substringBefore(":") + "://"
            }
            return url.substring(0, prefixEndIndex)
        }
        return ""
    }

    private fun extractDomain(url: String?): String {
        if (url == null) return ""
        val pattern = "(?<=://)([\\w-]+\\.)+[\\w-]+(?<=/?)" // 匹配域名或主机名的正则表达式
        val matches = RegexUtils.getMatches(pattern, url)
        var domain = ""
        if (!matches.isNullOrEmpty()) {
            domain = matches[0].replace("/", "")
        }
        return domain
    }

    /**
     * Looks up the title view if it is still missing; before the fragment has a view, the call has
     * no effect.
     */
    fun setTitleText(title: String) {
        if (titleView == null) {
            titleView = view?.findViewById(R.id.tv_common_title)
        }
        titleView?.text = title
    }

    fun setTitleBarVisible(visible: Boolean) {
        view?.findViewById<ViewGroup>(R.id.common_title)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setWebViewListener(webViewListener: WebViewListener) {
        this.webViewListener = webViewListener
    }

    /**
     * Called from the settings client after the tokens are appended. Subclasses can override it to
     * adjust the settings, and the value it returns is not used by the caller.
     */
    protected open fun configureWebSettings(webSettings: com.tencent.smtt.sdk.WebSettings): com.tencent.smtt.sdk.WebSettings {
        webSettings.y(0)
        webSettings.C(false)
        webSettings.p(true)
        return webSettings
    }

    /**
     * Only logs the request and always returns false.
     */
    private fun onPermissionIntercept(url: String?, permissions: Array<String>?, action: String?): Boolean {
        LogUtils.dTag("MKX5WebViewFragment", "mPermissionInterceptor -- intercept -- permissions:" + Arrays.toString(permissions) + " action:" + action)
        return false
    }

    /**
     * Open so subclasses can supply their own interceptor; the default forwards to
     * onPermissionIntercept.
     */
    protected open fun createPermissionInterceptor(): f0_2 {
        return f0_2 { url, permissions, action -> onPermissionIntercept(url, permissions, action) }
    }

    /**
     * Same pattern as videoCachePath: the same fixed file under filesDirPath, created on each read
     * and overwritten by each photo.
     */
    open val imageCachePath: String
        get() {
            val filePath: String = "$filesDirPath/webview_image.jpg"
            FileUtils.createOrExistsFile(filePath)
            return filePath
        }

}
