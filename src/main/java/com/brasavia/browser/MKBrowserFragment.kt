/*
 * Exposes native phone features to a web page in two ways. The first is a set of named JS Bridge
 * handlers: registerHandler registers them, and each one answers through a CallBackFunction with a
 * JSON string. The second is two objects added with addJavascriptInterface, under the names
 * "Android" and "external", which answer by calling page functions or by acting directly on the
 * activity. initViews wires up both after the base setup, and onDestroy stops speech, deletes the
 * H5 photo temp directory and stops a recording that is still showing. The handlers live in the
 * companion object and take the fragment as an argument. They share mutable fragment state
 * (callback and recordDialog, ossCallback and ossRecordDialog), so a later call replaces the
 * callback that an earlier dialog will answer through. Most replies use an "exitcode" or "success"
 * key holding "1" or "0".
 */
package com.brasavia.browser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebSettings

import com.brasavia.browser.model.FileUploadModel
import com.brasavia.browser.model.MKBrowserHelper
import com.brasavia.browser.model.TakeOssRecordModel
import com.brasavia.browser.model.TakeOssVideoModel
import com.brasavia.common.audio.record.MediaRecordDialog
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.FileManger
import com.brasavia.utils.TtsManager
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.camera.VideoRequest
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.appScope
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkwebview.FixedBridgeWebView
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.MKWebJsModel
import com.zalrotro.fragmentation.SupportActivity

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import kotlin.jvm.internal.Ref

import mediapicker.MediaPickerFactory

import okhttp3.OkHttpClient

import org.json.JSONObject

import api.AudioPathProvider

import app.bootstrap.AppBootstrap

/**
 * MK 浏览器 Fragment
 *
 * 注册 JS Bridge 处理器（扫码 / 相机 / 相册 / 录音 / OSS 录音 / OSS 视频 / 文件选择 / 分享 / 朗读等），
 * 并向页面注入 "Android" 与 "external" 两个 JavaScript 接口。
 */
open class MKBrowserFragment @JvmOverloads constructor(
    layoutId: Int = R.layout.fragment_mkwebview
) : MKWebViewFragment(layoutId) {

    // ============ 状态字段 ============

    private var recordDialog: MediaRecordDialog? = null

    /**
     * Holds the latest callback stored by handleRecord, handleGetDeviceData or handleGetLoginInfo.
     * The record dialog's listener reads this field only when a recording finishes, so the result
     * goes to whichever of those three calls ran last, not necessarily to the datedurecord call
     * that opened the dialog.
     */
    private var callback: CallBackFunction? = null

    /**
     * Created lazily on the first takeossrecord call and reused afterwards. Its listener reads the
     * shared request holder and ossCallback when a recording finishes.
     */
    private var ossRecordDialog: MediaRecordDialog? = null

    /**
     * Replaced on every takeossrecord call. Both the upload progress messages and the final JSON
     * go to the most recent caller.
     */
    private var ossCallback: CallBackFunction? = null

    private var progressView: CommonProgressView? = null

    /** 协程作用域（与 Application 同生命周期） */
    private val scope = appScope(AppContext.getApp())

    // ============ WebSettings 配置 ============

    override fun configWebSettings(webSettings: WebSettings): WebSettings? {
        // Starts from the base class's settings, then forces LOAD_NO_CACHE so that every load goes
        // to the network. If the base returns null, the safe call skips the change and null is
        // returned.
        val settings = super.configWebSettings(webSettings)
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        return settings
    }

    // ============ 网络 ============

    fun createOkHttpClient(): OkHttpClient {
        // Builds a client that follows both HTTP and HTTPS redirects and retries when a connection
        // fails.
        return OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()
    }

    // ============ JS 回调 ============

    private fun sendResultMap(map: Map<String?, String?>, callback: CallBackFunction?) {
        // Posts to the UI thread, so the bridge callback runs on the main thread even when the
        // caller is a coroutine. The map is serialised with toJson only when the posted block
        // runs, and a null callback skips the reply.
        AppContext.runOnUiThread {
            if (callback != null) {
                callback.onCallBack(map.toJson())
            }
        }
    }

    // ============ 分享文件 ============

    private fun downloadAndShare(urlPath: String?, fileName: String?, callback: CallBackFunction?) {
        // A null URL returns at once, before any permission request, and the page gets no reply.
        val url = urlPath ?: return
        // Asks for read and write storage permission, with true as the second argument. On grant
        // it downloads and shares through the current top activity, and fileName!! throws if the
        // name is null. On denial it only shows a toast.
        PermissionHelper.request(
            activity, true,
            { downloadAndShareFile(fileName!!, url, false, ActivityUtils.getTopActivity(), callback)
            },
            { ToastUtils.showShort(R.string.permission_message_image_storage) },
            *arrayOf<String>(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        )
    }

    // ============ JS Bridge 注册 ============

    private fun registerHandler() {
        // Captured so that each lambda can pass the fragment explicitly to the companion-object
        // handlers.
        val fragment = this

        // 扫码
        bridgeWebView.registerHandler("scanQRCode") { data, callback ->
            handleScanQRCode(fragment, data, callback)
        }

        // Scan
        bridgeWebView.registerHandler("scan") { data, callback ->
            handleScan(fragment, data, callback)
        }

        // 保存图片
        bridgeWebView.registerHandler("downLoadFile") { data, callback ->
            handleDownloadFile(fragment, data, callback)
        }

        // 拍照
        bridgeWebView.registerHandler("camera") { data, callback ->
            handleCamera(fragment, data, callback)
        }

        // DateDu 自定义相机
        bridgeWebView.registerHandler("dateducamera") { data, callback ->
            handleDateduCamera(fragment, data, callback)
        }

        // 相册
        bridgeWebView.registerHandler("dateduphotoLibrary") { data, callback ->
            handlePhotoLibrary(fragment, data, callback)
        }

        // 录音
        bridgeWebView.registerHandler("datedurecord") { data, callback ->
            handleRecord(fragment, data, callback)
        }

        // 结束录音
        bridgeWebView.registerHandler("dateduendRecord") { data, callback ->
            handleEndRecord(fragment, data, callback)
        }

        // OSS 视频
        bridgeWebView.registerHandler("takeossvideo") { data, callback ->
            handleTakeOssVideo(fragment, data, callback)
        }

        // 设备信息
        bridgeWebView.registerHandler("getDeviceData") { data, callback ->
            handleGetDeviceData(fragment, data, callback)
        }

        // 登录信息
        bridgeWebView.registerHandler("getLoginInfo") { data, callback ->
            handleGetLoginInfo(fragment, data, callback)
        }

        // 拍照
        bridgeWebView.registerHandler("takePhotos") { data, callback ->
            handleTakePhotos(fragment, data, callback)
        }

        // OSS 录音（多次调用共用同一个引用）
        val ossRecordBean = Ref.ObjectRef<TakeOssRecordModel?>()
        // The holder is created once per registerHandler call and captured by this lambda, so
        // every takeossrecord call writes to the same holder. The listener built on the first call
        // reads the holder's current element when a recording finishes, which means it sees the
        // parameters of the latest request.
        bridgeWebView.registerHandler("takeossrecord") { data, callback ->
            handleTakeOssRecord(fragment, ossRecordBean, data, callback)
        }

        // PushFrom
        bridgeWebView.registerHandler("pushFrom") { data, callback ->
            handlePushFrom(fragment, data, callback)
        }

        // ShareFile
        bridgeWebView.registerHandler("shareFile") { data, callback ->
            handleShareFile(fragment, data, callback)
        }

        // selectFile
        bridgeWebView.registerHandler("selectFile") { data, callback ->
            handleSelectFile(fragment, data, callback)
        }

        // TTS 朗读
        bridgeWebView.registerHandler("ttsSpeech") { data, callback ->
            handleTtsSpeech(data, callback)
        }
    }

    // ============ 保存图片（需权限） ============

    private fun savePic(picContent: String?) {
        // Asks for write storage permission and, on grant, saves the picture with an empty
        // completion lambda. The page therefore gets no reply from downLoadFile, and a denial only
        // shows a toast.
        PermissionUtils.requestPermissions(
            _mActivity, true,
            { savePicture(picContent) {} },
            { ToastUtils.showShort(R.string.permission_message_image_storage) },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    // ============ 选择文件 ============

    private fun selectFile(fileUploadModel: FileUploadModel?, resultMap: MutableMap<String?, String?>, callback: CallBackFunction?) {
        // A null model answers at once with a msg in resultMap and a toast, and the document
        // picker is never opened.
        if (fileUploadModel == null) {
            resultMap.put("msg", "参数格式错误")
            sendResultMap(resultMap, callback)
            ToastUtils.showShort("参数格式错误")
            return
        }
        val intent = Intent().apply {
            action = Intent.ACTION_OPEN_DOCUMENT
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        // Wraps the intent in a chooser. DLauncher passes the result code and data to
        // onFileSelected together with the same resultMap, so the defaults set in handleSelectFile
        // flow through to the final reply.
        DLauncher.with(this).launch(Intent.createChooser(intent, "选择要导入的文件")) { resultCode, data ->
            onFileSelected(resultMap, this, callback, fileUploadModel, resultCode, data)
        }
    }

    // ============ 选择视频 ============

    private fun selectVideo(takeOssVideoModel: TakeOssVideoModel, callback: CallBackFunction?) {
        // Source 0 records a new video and 1 picks one from the album. Any other value only shows
        // a toast, so the page gets no reply.
        when (takeOssVideoModel.source) {
            0 -> {
                try {
                    // The request carries the maximum duration, object key and bucket name from
                    // the page's model.
                    MediaPickerFactory.get().recordVideo(
                        _mActivity, VideoRequest(
                            takeOssVideoModel.maxDuration,
                            takeOssVideoModel.objectkey,
                            takeOssVideoModel.bucketname
                        ), null, object : MediaResultCallback {
                            override fun onSuccess(resultFiles: MutableList<File?>?) {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["objectkey"] = takeOssVideoModel.objectkey
                                resultMap["bucketname"] = takeOssVideoModel.bucketname
                                // Only the first file is reported. For example, two returned files
                                // give the first file's path with exitcode "1", while an empty or
                                // null list gives an empty path with exitcode "0".
                                resultMap["localpath"] = resultFiles?.firstOrNull()?.absolutePath ?: ""
                                resultMap["exitcode"] = if (resultFiles.isNullOrEmpty()) "0" else "1"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }

                            // Cancel and error both reply with only exitcode "0", without
                            // objectkey or bucketname.
                            override fun onCancel() {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["exitcode"] = "0"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }

                            override fun onError(throwable: Throwable?) {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["exitcode"] = "0"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }
                        }
                    )
                } catch (t: Throwable) {
                    // An exception while starting the recorder is only logged and followed by a
                    // log upload, so the page gets no reply.
                    LogUtils.dTag("MKBrowserFragment", "takeossvideo video= " + t.message)
                    logUserName()
                }
            }

            1 -> {
                try {
                    // Same reply shape as the recording branch; only the picker call differs.
                    MediaPickerFactory.get().pickVideo(
                        _mActivity, VideoRequest(
                            takeOssVideoModel.maxDuration,
                            takeOssVideoModel.objectkey,
                            takeOssVideoModel.bucketname
                        ), null, object : MediaResultCallback {
                            override fun onSuccess(resultFiles: MutableList<File?>?) {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["objectkey"] = takeOssVideoModel.objectkey
                                resultMap["bucketname"] = takeOssVideoModel.bucketname
                                resultMap["localpath"] = resultFiles?.firstOrNull()?.absolutePath ?: ""
                                resultMap["exitcode"] = if (resultFiles.isNullOrEmpty()) "0" else "1"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }

                            override fun onCancel() {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["exitcode"] = "0"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }

                            override fun onError(throwable: Throwable?) {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["exitcode"] = "0"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }
                        }
                    )
                } catch (t: Throwable) {
                    // Same handling as the recording branch: a start failure is logged and no
                    // reply is sent.
                    LogUtils.dTag("MKBrowserFragment", "takeossvideo albumVideo= " + t.message)
                    logUserName()
                }
            }

            else -> {
                // Reached for any source other than 0 or 1.
                ToastUtils.showShort("数据异常")
            }
        }
    }

    private fun logUserName() {
        // Passes the student's real name to LogUtils.uploadLog; both failure paths in selectVideo
        // call this.
        val realname = StuUserHelper.getRealname()
        LogUtils.uploadLog(realname)
    }

    // ============ 生命周期 ============

    override fun initViews() {
        // Runs the base initialisation first. The bridge handlers are then registered before the
        // two JavaScript interfaces are added.
        super.initViews()
        registerHandler()
        bridgeWebView.addJavascriptInterface(
            AndroidInterface(_mActivity, bridgeWebView),
            "Android"
        )
        // The "external" interface is added only when the config enables add17external.
        // forwardPage passes that flag on, so pages opened from here inherit the same setting.
        if (config.add17external) {
            bridgeWebView.addJavascriptInterface(
                YiQiAndroidInterface(_mActivity, this, bridgeWebView, config),
                "external"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any speech started by ttsSpeech, which would otherwise keep playing after the page
        // closes.
        TtsManager.instance.stop()
        // Removes the H5 photo temp directory. The camera, album and openCamera paths all use it
        // as their output location, so files captured while this page was open are deleted with
        // it.
        FileUtils.delete(AudioPathProvider.getH5PhotoTempDir())
        // Stops a plain recording only if its dialog is still showing. The OSS recording dialog is
        // not touched here.
        val d = recordDialog
        if (d != null && d.isShowing) {
            d.stopRecording()
        }
        // Sends the "refresh" notification through MKBrowserHelper each time this fragment is
        // destroyed.
        MKBrowserHelper.notifyRefresh("refresh")
    }

    // ============ 内部类 ============

    private class YiQiAndroidInterface(
        private val mContext: SupportActivity,
        private val fragment: MKBrowserFragment,
        private val mBridgeWebView: FixedBridgeWebView,
        val mConfig: MKWebConfig
    ) {

        /**
         * Holds a Handler bound to the main looper.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * JavaScript interface methods are called on a WebView background thread, so each method
         * posts its UI work with runOnUiThread. This one finishes the hosting activity.
         */
        @JavascriptInterface
        fun disMissView() {
            AppContext.runOnUiThread {
                mContext.finish()
            }
        }

        /**
         * Expects JSON such as {"url":"...","full_screen":true}. A missing url becomes an empty
         * string and a missing full_screen becomes false. Null or malformed input throws inside
         * the try and is only printed.
         */
        @JavascriptInterface
        fun forwardPage(params: String?) {
            AppContext.runOnUiThread {
                try {
                    val json = JSONObject(params)
                    val url = json.optString("url")
                    val screenFull = json.optBoolean("full_screen")
                    // Chooses the YIQI activity or the regular browser activity based on this
                    // page's config. The new page gets the requested full-screen flag and this
                    // page's add17external flag.
                    if (mConfig.isYiqikaoyue) {
                        MKBrowserYIQIActivity.start(mContext, url) { webConfig ->
                            webConfig.fullScreen = screenFull
                            webConfig.add17external = mConfig.add17external
                        }
                    } else {
                        MKBrowserActivity.start(mContext, url) { webConfig ->
                            webConfig.fullScreen = screenFull
                            webConfig.add17external = mConfig.add17external
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Only the exact string "landscape" locks landscape; any other value returns the
         * orientation to unspecified.
         */
        @JavascriptInterface
        fun setScreenOrientation(orientation: String) {
            AppContext.runOnUiThread {
                if ("landscape" == orientation) {
                    mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
        }

        /**
         * Despite the parameter name, expects JSON like {"show":1}. Any nonzero show makes the
         * title bar visible, while 0 or a missing key hides it. A parse failure is printed and the
         * bar is left unchanged.
         */
        @JavascriptInterface
        fun setTopBarInfo(url: String?) {
            AppContext.runOnUiThread {
                try {
                    val json = JSONObject(url)
                    val show = json.optInt("show")
                    fragment.setTitleBarVisible(show != 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Sets the title bar text on the UI thread from the first argument.
         */
        @JavascriptInterface
        fun updateTitle(title: String, colorStr: String?, textColorStr: String?) {
            AppContext.runOnUiThread {
                fragment.setTitle(title)
            }
        }
    }

    /**
     * Exposed to the page as "Android". It reports results by running page-level JavaScript
     * functions rather than through a bridge callback.
     */
    private class AndroidInterface(
        private val mContext: SupportActivity,
        val mBridgeWebView: FixedBridgeWebView
    ) {

        /**
         * Main-looper handler used to move openCamera's work off the WebView's interface thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun openCamera(imageNum: String) {
            // The imageNum argument is only logged. The request's maximum count comes from a
            // freshly built default MKWebJsModel, not from the page.
            handler.post {
                LogUtils.dTag("MKBrowserFragment", "AndroidInterface = openCamera() imageNum = $imageNum")
                val mkWebJsModel = MKWebJsModel()
                MediaPickerFactory.get().takePhoto(
                    mContext, ImageRequest(
                        AudioPathProvider.getH5PhotoTempDir(),
                        mkWebJsModel.getMaxCount()
                    ), null, callback = object : MediaResultCallback {
                        override fun onCancel() {
                            // Results are delivered with loadUrl("javascript:..."), so the page
                            // must define returnData and getPicPathAndBase64 globally. The error
                            // text is placed inside single quotes as it is.
                            mBridgeWebView.loadUrl("javascript:returnData('已取消') ")
                        }

                        override fun onError(throwable: Throwable?) {
                            val message = throwable?.message ?: "发生异常"
                            mBridgeWebView.loadUrl("javascript:returnData('$message') ")
                        }

                        override fun onSuccess(result: MutableList<File?>?) {
                            // Only a result of exactly one file is reported. A null list or any
                            // other size returns without calling the page.
                            if (result == null || result.size != 1) return
                            mBridgeWebView.loadUrl("javascript:getPicPathAndBase64(\"${result.get(0)?.absolutePath}\") ")
                        }
                    }
                )
            }
        }
    }

    interface FragmentHandle {
    }

    // ============ companion ============

    companion object {

        // ---- Factory ----

        fun encodeFileToBase64(imagePath: String?): String? {
            // Returns null for a null or empty path, or when opening or reading fails. Otherwise
            // it returns the file's bytes as a single-line NO_WRAP Base64 string; for example, a
            // 3-byte file becomes 4 characters.
            var base64: String? = null
            var inputFile: FileInputStream? = null
            if (TextUtils.isEmpty(imagePath)) return null
            try {
                inputFile = FileInputStream(imagePath)
                // The buffer is sized from available() and filled with a single read call.
                val buffer = ByteArray(inputFile.available())
                inputFile.read(buffer)
                base64 = Base64.encodeToString(buffer, Base64.NO_WRAP)
            } catch (e: Exception) {
                LogUtils.eTag("MKBrowserFragment", "转码失败1" + e.message)
                e.printStackTrace()
            } finally {
                // Close the input stream
                try {
                    // The stream is closed in finally whether or not encoding succeeded, and a
                    // failure while closing is only logged.
                    if (inputFile != null) inputFile.close()
                } catch (e: IOException) {
                    LogUtils.eTag("MKBrowserFragment", "转码失败2" + e.message)
                    e.printStackTrace()
                }
            }
            return base64
        }

        /**
         * The config travels as a JSON string under the "config" argument key, so the new fragment
         * receives a serialised form rather than the caller's object.
         */
        fun createFragment(config: MKWebConfig): MKBrowserFragment {
            val bundle = Bundle()
            bundle.putString("config", GsonUtil.toJson(config))
            val fragment = MKBrowserFragment()
            fragment.setArguments(bundle)
            return fragment
        }

        /**
         * These internal helpers let other code in the module reach the fragment's protected
         * activity and its private sendResultMap and selectFile.
         */
        internal fun getHostActivity(fragment: MKBrowserFragment) = fragment._mActivity

        internal fun sendResult(fragment: MKBrowserFragment, map: Map<String?, String?>, function: CallBackFunction?) = fragment.sendResultMap(map, function)

        internal fun sendFileUpload(fragment: MKBrowserFragment, model: FileUploadModel?, map: MutableMap<String?, String?>, function: CallBackFunction?) = fragment.selectFile(model, map, function)

        // ---- Handlers ----

        private fun handleScanQRCode(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // Uses the same "camera" throttle key as handleScan. A call inside the throttle window
            // of either handler is dropped with no reply.
            if (ThrottleUtils.canTrigger("camera")) {
                PermissionUtils.request(
                    fragment._mActivity, true,
                    { startScan(fragment._mActivity) { scanStr ->
                        if (!TextUtils.isEmpty(scanStr)) {
                            // Only a non-empty result is shown, logged and returned; an empty scan
                            // sends nothing back.
                            ToastUtils.showShort(scanStr)
                            LogUtils.dTag("扫描结果", GsonUtil.toJson(scanStr))
                            callback?.onCallBack(scanStr)
                        }
                    } },
                    permissions = *arrayOf(Manifest.permission.CAMERA)
                )
            }
        }

        private fun handleScan(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // Works like scanQRCode but returns the raw result without a toast or log.
            if (ThrottleUtils.canTrigger("camera")) {
                PermissionUtils.request(
                    fragment._mActivity, true,
                    {
                        startScan(fragment._mActivity) { scanStr ->
                            if (!TextUtils.isEmpty(scanStr)) {
                                callback?.onCallBack(scanStr)
                            }
                        }
                    },
                    permissions = *arrayOf(Manifest.permission.CAMERA)
                )
            }
        }

        private fun handleDownloadFile(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // Parses the page data into a map. An empty map, such as from "{}", only shows a
            // toast. Either way the bridge callback is never answered.
            val map = GsonUtil.jsonToMap(data)
            if (!map.isEmpty()) {
                val picUrl = map["url"] as String?
                fragment.savePic(picUrl)
            } else {
                ToastUtils.showShort("保存图片数据异常")
            }
        }

        private fun handleCamera(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // When fromJson yields null, a default model supplies the maximum count.
            val mkWebJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
                ?: MKWebJsModel()
            // Requests camera and write storage permission; no denial handler is passed here.
            PermissionUtils.request(
                fragment._mActivity, true,
                {
                    MediaPickerFactory.get().takePhoto(
                        fragment._mActivity, ImageRequest(
                            AudioPathProvider.getH5PhotoTempDir(),
                            mkWebJsModel.getMaxCount()
                        ), null, true, object : MediaResultCallback {
                            override fun onSuccess(resultFiles: MutableList<File?>?) {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                // Success requires exactly one file. For example, two files give
                                // success "0" with the "photo result has wrong parameters"
                                // message.
                                if (resultFiles != null && resultFiles.size == 1) {
                                    resultMap["success"] = "1"
                                    resultMap["picPath"] = resultFiles.get(0)?.absolutePath
                                    resultMap["msg"] = ""
                                } else {
                                    resultMap["success"] = "0"
                                    resultMap["picPath"] = ""
                                    resultMap["msg"] = "拍照返回参数有误"
                                }
                                LogUtils.dTag("MKBrowserFragment", "AndroidInterface = camera() cameraResult = " + GsonUtil.toJson(resultMap))
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }

                            override fun onCancel() {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["success"] = "0"
                                resultMap["picPath"] = ""
                                resultMap["msg"] = "已取消"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }

                            override fun onError(throwable: Throwable?) {
                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["success"] = "0"
                                resultMap["picPath"] = ""
                                // The reply uses the exception's message, or a generic fallback
                                // text when there is no message.
                                resultMap["msg"] = throwable?.message ?: "发生异常"
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }
                        })
                },
                permissions = *arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }

        private fun handleDateduCamera(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // Same flow as the "camera" handler, but replies with Base64 image content under "pic"
            // instead of a file path.
            val mkWebJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
                ?: MKWebJsModel()
            PermissionUtils.requestPermissions(fragment._mActivity, true, {
                MediaPickerFactory.get().takePhoto(
                    fragment._mActivity, ImageRequest(
                        AudioPathProvider.getH5PhotoTempDir(),
                        mkWebJsModel.getMaxCount()
                    ), null, true, object : MediaResultCallback {
                        override fun onCancel() {
                            val resultMap: MutableMap<String?, String?> = HashMap()
                            resultMap["exitcode"] = "0"
                            resultMap["pic"] = ""

                            callback?.onCallBack(GsonUtil.toJson(resultMap))
                        }

                        override fun onError(throwable: Throwable?) {
                            val resultMap: MutableMap<String?, String?> = HashMap()
                            resultMap["exitcode"] = "0"
                            resultMap["pic"] = ""
                            callback?.onCallBack(GsonUtil.toJson(resultMap))
                        }

                        override fun onSuccess(resultFiles: MutableList<File?>?) {
                            val resultMap: MutableMap<String?, String?> = HashMap()
                            if (resultFiles == null || resultFiles.size != 1) {
                                resultMap["exitcode"] = "0"
                                resultMap["pic"] = ""
                            } else {
                                resultMap["exitcode"] = "1"
                                // encodeFileToBase64 returns null when reading fails, so "pic" can
                                // be null here even though exitcode is "1".
                                resultMap["pic"] = encodeFileToBase64(resultFiles.get(0)?.absolutePath)
                            }
                            LogUtils.dTag("MKBrowserFragment", "相机拍照 = camera() cameraResult = " + GsonUtil.toJson(resultMap))
                            callback?.onCallBack(GsonUtil.toJson(resultMap))
                        }
                    })
            }, {
                // On denial the page gets no reply, only a toast.
                ToastUtils.showShort(R.string.permission_message_camera)
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        private fun handlePhotoLibrary(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            val specialModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
                ?: MKWebJsModel()
            // Opens the album without asking for any permission first. The maximum selectable
            // count comes from the page's model or its default.
            MediaPickerFactory.get()
                .pickImages(fragment._mActivity, ImageRequest(AudioPathProvider.getH5PhotoTempDir(), specialModel.getMaxCount()), null, object : MediaResultCallback {
                    override fun onSuccess(resultFiles: MutableList<File?>?) {
                            val resultMap: MutableMap<String?, String?> = HashMap()
                            if (resultFiles == null || resultFiles.size == 0) {
                                resultMap["exitcode"] = "0"
                                resultMap["pic"] = ""
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            } else {
                                resultMap["msg"] = ""
                                // Each file gets its own key: pic0, pic1, and so on. For example,
                                // two images give
                                // {"msg":"","exitcode":"1","pic0":"...","pic1":"..."}, and there
                                // is no plain "pic" key on success.
                                resultFiles.forEachIndexed { index, file ->
                                    resultMap["exitcode"] = "1"
                                    resultMap["pic${index}"] = encodeFileToBase64(file?.absolutePath)
                                }
                                LogUtils.dTag("MKBrowserFragment", "dateduphotoLibrary libraryResult = " + GsonUtil.toJson(resultMap))
                                callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }
                    }

                    override fun onCancel() {
                        val resultMap: MutableMap<String?, String?> = HashMap()
                        resultMap["exitcode"] = "0"
                        resultMap["pic"] = ""
                        callback?.onCallBack(GsonUtil.toJson(resultMap))
                    }

                    override fun onError(throwable: Throwable?) {
                        val resultMap: MutableMap<String?, String?> = HashMap()
                        resultMap["exitcode"] = "0"
                        resultMap["pic"] = ""
                        callback?.onCallBack(GsonUtil.toJson(resultMap))
                    }
                })
        }

        private fun handleRecord(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // Stores the callback on the fragment. The dialog below captures the fragment rather
            // than this callback, so the result goes to whatever fragment.callback holds when
            // recording ends.
            fragment.callback = callback
            val mkWebJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
                ?: MKWebJsModel()
            // The dialog is built once per fragment and reused on later calls. Its listener is
            // therefore fixed from the first call.
            if (fragment.recordDialog == null) {
                fragment.recordDialog = MediaRecordDialog(
                    fragment._mActivity, object : MediaRecordDialog.MediaRecordFinishListener {
                        override fun onRecordFinish(duration: Int, path: String) {
                            val audioFile = File(path)
                            val resultMap: MutableMap<String?, String?> = HashMap()
                            if (!audioFile.exists()) {
                                resultMap["exitcode"] = "0"
                                resultMap["record"] = ""
                                resultMap["pic"] = ""
                            } else {
                                // Reads the audio into Base64 before the file is deleted below.
                                // The posted callback only serialises the finished map, so the
                                // deletion cannot affect it.
                                resultMap["record"] = encodeFileToBase64(audioFile.absolutePath)
                                resultMap["exitcode"] = "1"
                                resultMap["pic"] = ""
                            }
                            AppContext.runOnUiThread {
                                fragment.callback?.onCallBack(GsonUtil.toJson(resultMap))
                            }
                            // Deletes the recording whether or not it existed or encoded
                            // successfully.
                            audioFile.delete()
                        }
                    })
            }
            // Applies this call's maximum duration and pause support to the shared dialog before
            // showing it, so each call can change these settings.
            fragment.recordDialog?.maxDuration = mkWebJsModel.getMaxDuration()
            fragment.recordDialog?.setPaused(mkWebJsModel.isSupportPause())
            fragment.recordDialog?.showPopupWindow()
        }

        private fun handleEndRecord(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            val d = fragment.recordDialog
            // Stops only a dialog that is currently showing; otherwise the call has no effect.
            // This handler never answers its own callback.
            if (d != null && d.isShowing) {
                fragment.recordDialog?.stopRecording()
            }
        }

        private fun handleTakeOssVideo(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            val takeOssVideoModel = GsonUtil.fromJson(data, TakeOssVideoModel::class.java)
            if (takeOssVideoModel != null) {
                val bucketType = takeOssVideoModel.bucketType
                // A non-empty bucketType replaces bucketname on the model before the video request
                // is built.
                if (!TextUtils.isEmpty(bucketType)) {
                    takeOssVideoModel.bucketname = bucketType!!
                }
            }
            // Unparsable data only shows a toast, and the page gets no reply.
            if (takeOssVideoModel == null) {
                ToastUtils.showShort("数据异常")
                return
            }
            LogUtils.dTag("MKBrowserFragment", "takeossvideo = " + data)
            fragment.selectVideo(takeOssVideoModel, callback)
        }

        private fun handleGetDeviceData(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            // Also overwrites fragment.callback, which is the field a pending plain recording will
            // reply through.
            fragment.callback = callback
            val resultMap: MutableMap<String?, String?> = HashMap()
            // phoneModel joins manufacturer and product with a single space; phoneVersion is the
            // SDK version name.
            resultMap["phoneModel"] = Build.MANUFACTURER + " " + Build.PRODUCT
            resultMap["phoneVersion"] = DeviceUtils.getSDKVersionName()
            val cb = fragment.callback
            if (cb != null) {
                LogUtils.dTag("getDeviceData", GsonUtil.toJson(resultMap))
                cb.onCallBack(GsonUtil.toJson(resultMap))
            }
        }

        private fun handleGetLoginInfo(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            fragment.callback = callback
            // Values are typed Any?, so Gson writes non-string user fields as their JSON types.
            // userType is converted to a string explicitly.
            val resultMap: MutableMap<String?, Any?> = HashMap()
            val provider = AppBootstrap.getUserInfoProvider()
            resultMap["userId"] = provider.getUserId()
            resultMap["userName"] = provider.getUserName()
            resultMap["realName"] = provider.getRealName()
            resultMap["avatar"] = StuUserHelper.getAvatar()
            resultMap["schoolId"] = provider.getSchoolId()
            resultMap["userType"] = provider.getTenantType().toString()
            resultMap["token"] = provider.getToken()
            val cb = fragment.callback
            if (cb != null) {
                // Only the key names are logged, not the values.
                LogUtils.dTag("getLoginInfo", resultMap.keys.toString())
                cb.onCallBack(GsonUtil.toJson(resultMap))
            }
        }

        private fun handleTakePhotos(fragment: MKBrowserFragment, data: String?, callback: CallBackFunction?) {
            PermissionUtils.request(
                fragment._mActivity, true,
                {
                    // Always requests a single photo, with false as the fourth argument where the
                    // camera handlers pass true.
                    MediaPickerFactory.get().takePhoto(
                        fragment._mActivity, ImageRequest(
                            AudioPathProvider.getH5PhotoTempDir(),
                            1
                        ), null, false, object : MediaResultCallback {
                            override fun onSuccess(resultFiles: MutableList<File?>?) {
                                // Only exactly one file produces a reply. Other sizes, cancel and
                                // error all leave the page without an answer.
                                if (resultFiles == null || resultFiles.size != 1) return
                                val absPath = resultFiles.get(0)?.absolutePath

                                val resultMap: MutableMap<String?, String?> = HashMap()
                                resultMap["objectkey"] = ""
                                resultMap["attachurl"] = ""
                                resultMap["bucketname"] = ""
                                // The OSS fields are sent empty; only the local path and exitcode
                                // "1" carry data.
                                resultMap["localpath"] = absPath
                                resultMap["exitcode"] = "1"
                                val json = GsonUtil.toJson(resultMap)
                                LogUtils.dTag("TAKE_PHOTOS", json)
                                callback?.onCallBack(json)
                            }

                            override fun onCancel() {
                            }

                            override fun onError(throwable: Throwable?) {
                            }
                        })
                },
                permissions = *arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }

        private fun handleTakeOssRecord(
            fragment: MKBrowserFragment,
            ossRecordBean: Ref.ObjectRef<TakeOssRecordModel?>,
            data: String?,
            r: CallBackFunction?
        ) {
            // Replaces the OSS callback first, so progress and results from a recording still in
            // flight go to this newest caller.
            fragment.ossCallback = r
            // Clears the holder before parsing. If parsing fails, the holder stays null and a
            // recording that finishes later returns early in the listener without uploading.
            ossRecordBean.element = null
            ossRecordBean.element = GsonUtil.fromJson(data, TakeOssRecordModel::class.java)
            if (ossRecordBean.element == null) {
                ToastUtils.showShort("数据异常")
                return
            }
            // Built once per fragment. The listener reads ossRecordBean.element at finish time
            // rather than capturing this call's model.
            if (fragment.ossRecordDialog == null) {
                fragment.ossRecordDialog = MediaRecordDialog(
                    fragment._mActivity,
                    object : MediaRecordDialog.MediaRecordFinishListener {
                        override fun onRecordFinish(duration: Int, path: String) {
                            val audioFile = File(path)
                            val bean = ossRecordBean.element
                                ?: return
                            // A non-empty bucketType replaces bucketname on the shared model
                            // itself, and that bucket is also the one reported in the reply.
                            if (!TextUtils.isEmpty(bean.bucketType)) {
                                bean.bucketname = bean.bucketType.toString()
                            }
                            uploadToOss(audioFile, bean.bucketname) { isProcess, objectKey, url ->
                                if (isProcess) {
                                    AppContext.runOnUiThread {
                                        fragment.ossCallback?.onCallBack("ossrecord上传进度:$objectKey/$url")
                                    }
                                } else {
                                    val resultMap: MutableMap<String?, String?> = HashMap()
                                    resultMap["objectkey"] = objectKey
                                    resultMap["attachurl"] = url
                                    resultMap["bucketname"] = bean.bucketname
                                    // localpath is set to the upload URL, the same value as
                                    // attachurl.
                                    resultMap["localpath"] = url
                                    resultMap["exitcode"] = "1"
                                    AppContext.runOnUiThread {
                                        fragment.ossCallback?.onCallBack(GsonUtil.toJson(resultMap))
                                    }
                                    // The local audio is deleted only after the final,
                                    // non-progress upload callback.
                                    audioFile.delete()
                                }
                            }
                        }
                    })
            }
            // The !! relies on the null check above, which returns early when parsing fails.
            fragment.ossRecordDialog?.maxDuration = ossRecordBean.element!!.maxDuration
            fragment.ossRecordDialog?.setPaused(ossRecordBean.element!!.isSupportPause)
            fragment.ossRecordDialog?.showPopupWindow()
        }

        private fun handlePushFrom(fragment: MKBrowserFragment, data: String, callback: CallBackFunction?) {
            // Expects {"url":"..."}. A missing or non-string url makes the cast throw, and the
            // callback is never answered.
            val objectMap = GsonUtil.jsonToMap(data)
            // This is the current fragment's own config object, so setting its url also changes
            // this page's config before it is serialised into the new fragment.
            val placeConfig = fragment.config
            placeConfig.url = objectMap["url"] as String
            fragment._mActivity.x(createFragment(placeConfig))
        }

        private fun handleShareFile(fragment: MKBrowserFragment, data: String, callback: CallBackFunction?) {
            val shareResult = GsonUtil.jsonToMap(data)
            // Acts only when both "url" and "name" are present; otherwise nothing happens and the
            // page gets no reply.
            if (shareResult.containsKey("url") && shareResult.containsKey("name")) {
                val url = shareResult["url"] as String
                val fileName = shareResult["name"] as String
                fragment.downloadAndShare(url, fileName, callback)
            }
        }

        private fun handleSelectFile(fragment: MKBrowserFragment, data: String, callback: CallBackFunction?) {
            LogUtils.dTag("MKBrowserFragment", "selectFile", data)
            // Sets the failure defaults up front. The denial path and onFileSelected send the same
            // map, so any field they do not overwrite keeps these values.
            val resultMap: MutableMap<String?, String?> = HashMap()
            resultMap["success"] = "0"
            resultMap["msg"] = ""
            resultMap["objectkey"] = ""
            resultMap["filename"] = ""
            resultMap["filesize"] = "0"
            // Asks for storage permission on the current top activity. On grant, FileUploadAction
            // receives the raw data, fragment, defaults map and callback.
            PermissionUtils.requestPermissions(
                ActivityUtils.getTopActivity(), true,
                FileUploadAction(data, fragment, resultMap, callback),
                {
                    // On denial the page gets the defaults with a permission message and a toast.
                    resultMap["msg"] = "未授予文件权限"
                    fragment.sendResultMap(resultMap, callback)
                    ToastUtils.showShort("未授予文件权限")
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        private fun handleTtsSpeech(data: String, callback: CallBackFunction?) {
            // The raw bridge data is spoken as it is, without JSON parsing. Speech errors are only
            // printed and logged, and the page gets no reply.
            val content = data
            TtsManager.instance.speak(content) {
                it.printStackTrace()
                LogUtils.eTag("MKBrowserFragment", "播放回调>>>>${it.message}")
            }
        }

        // ---- Result Callbacks ----

        private fun onFileSelected(
            resultMap: MutableMap<String?, String?>,
            fragment: MKBrowserFragment,
            callback: CallBackFunction?,
            fileUploadModel: FileUploadModel?,
            resultCode: Int,
            data: Intent?
        ) {
            // Only an OK result with data continues. A cancelled picker sends nothing back to the
            // page.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Resolves the picked document from the result intent; the value may be null.
                val fileInfo = FileManger.getFileFromIntent(data)
                LogUtils.dTag(
                    "MKBrowserFragment", "selectFile", fileInfo?.toJson()
                )
                Coroutine.async {
                    // success becomes "1" only when both the file info and the upload model are
                    // non-null. Otherwise the "0" default from handleSelectFile is sent.
                    if (fileInfo != null && fileUploadModel != null) {
                        resultMap["success"] = "1"
                    }
                    // sendResultMap posts to the UI thread, so the reply reaches the page on the
                    // main thread even though it is sent from inside Coroutine.async.
                    fragment.sendResultMap(resultMap, callback)
                }
            }
        }
    }
}
