/*
 * Hosts an X5 bridge web view and connects page JavaScript to native features: QR scanning, image
 * saving, photo capture or selection with either an OSS upload or a base64 reply, audio recording,
 * and video pick or capture. Each named bridge handler registered in initViews receives a JSON
 * string and a CallBackFunction. It runs a native flow (a permission request, a launched activity
 * or a media selector) and answers through that callback with a JSON string. Two plain JavaScript
 * interfaces are added beside the bridge, and each hops to the main thread before acting. Audio
 * recording spans two page calls that share the recordDialog and recordCallback fields, and the
 * result arrives later through RecordResultCallback.
 */
package com.brasavia.browser

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import api.AudioPathProvider
import com.brasavia.browser.model.MKBrowserHelper
import com.brasavia.browser.model.TakeOssVideoModel
import com.brasavia.common.audio.record.AudioRecordDialog
import com.brasavia.common.sacn.ScanActivity
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.camera.VideoRequest
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.launchWithCatch
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ImageUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.MKWebJsModel
import com.drabelia.mkwebview.x5webview.FixedX5BridgeWebView
import com.drabelia.mkwebview.x5webview.MKX5WebViewFragment
import com.tencent.smtt.sdk.WebSettings
import com.zalrotro.fragmentation.SupportActivity
import media.MediaSelectorProvider
import org.json.JSONObject
import java.io.FileInputStream
import java.io.IOException

/**
 * The layout defaults to fragment_mkwebview; newInstance relies on that default and passes the
 * configuration only through the arguments bundle.
 */
class MKX5BrowserFragment(layoutResource: Int = R.layout.fragment_mkwebview) :
    MKX5WebViewFragment(layoutResource) {

    /**
     * Created on the first datedurecord call and reused by every later recording; dateduendRecord
     * and onDestroy do nothing while it is still null.
     */
    private var recordDialog: AudioRecordDialog? = null
    /**
     * Holds the callback of the most recent datedurecord call; each new start replaces it, so only
     * the latest page request receives a finished recording.
     */
    private var recordCallback: CallBackFunction? = null

    /**
     * Applies k(2) on top of the parent's settings, and only when the parent returns a non-null
     * settings object.
     */
    override fun configureWebSettings(webSettings: WebSettings): WebSettings? {
        return super.configureWebSettings(webSettings)?.apply {
            k(2)
        }
    }

    override fun initViews() {
        super.initViews()
        // These handler names are the contract with page scripts; renaming one leaves the page's
        // call unanswered.
        bridgeWebView.registerHandler("scanQRCode") { _, function ->
            startQrScan(function)
        }

        // Same flow as scanQRCode, but the scanned text is returned unchanged instead of getting
        // the sourcechannel parameter appended.
        bridgeWebView.registerHandler("scan") { _, function ->
            startScan(function)
        }

        // The page gets no callback reply here; the outcome shows only as a toast or as the saved
        // image.
        bridgeWebView.registerHandler("downLoadFile") { data, _ ->
            handleDownloadFile(data)
        }

        bridgeWebView.registerHandler("camera") { data, function ->
            handleCamera(data, function)
        }

        bridgeWebView.registerHandler("dateducamera") { data, function ->
            handleDateduCamera(data, function)
        }
        bridgeWebView.registerHandler("dateduphotoLibrary") { data, function ->
            handlePhotoLibrary(data, function)
        }
        bridgeWebView.registerHandler("datedurecord") { data, function ->
            handleRecordStart(data, function)
        }
        bridgeWebView.registerHandler("dateduendRecord") { data, function ->
            handleRecordEnd(data, function)
        }
        bridgeWebView.registerHandler("takeossvideo") { data, function ->
            handleTakeOssVideo(data, function)
        }
        // "Android" is always exposed; "external" is exposed only when config.add17external is
        // set, and forwardPage copies that flag to the pages it opens.
        bridgeWebView.addJavascriptInterface(AndroidInterface(_mActivity, bridgeWebView), "Android")
        if (config.add17external) {
            bridgeWebView.addJavascriptInterface(
                YiQiAndroidInterface(_mActivity, this, bridgeWebView, config),
                "external"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the temp directory that every photo handler writes into, so captured files do
        // not outlive the fragment.
        FileUtils.delete(AudioPathProvider.getH5PhotoTempDir())
        recordDialog?.run {
            if (n())
                stopRecording()
        }
        MKBrowserHelper.notifyRefresh("refresh")
    }

    private fun startQrScan(function: CallBackFunction) {
        // Both scan entry points share the throttle key "camera"; a call the throttle rejects is
        // dropped, and the page's callback never fires.
        if (ThrottleUtils.isAllowed("camera")) {
            PermissionUtils.requestWithInterceptor(_mActivity, true, {
                DLauncher.init(_mActivity).startActivityForResult(ScanActivity::class.java) { _, data ->
                    handleScanResult(function, data)
                }
            }, permissions = *arrayOf(Manifest.permission.CAMERA))
        }
    }

    private fun startScan(function: CallBackFunction) {
        if (ThrottleUtils.isAllowed("camera")) {
            PermissionUtils.requestWithInterceptor(_mActivity, true, {
                DLauncher.init(_mActivity).startActivityForResult(ScanActivity::class.java) { _, data ->
                    handleRawScanResult(function, data)
                }
            }, permissions = *arrayOf(Manifest.permission.CAMERA))
        }
    }

    private fun handleScanResult(function: CallBackFunction, data: Intent?) {
        // Appends the channel parameter with the right separator: "a.com/x" becomes
        // "a.com/x?sourcechannel=studentmachine", and "a.com/x?id=1" becomes
        // "a.com/x?id=1&sourcechannel=studentmachine". A missing result stays null and is sent as
        // null.
        val result = data?.getStringExtra("SCAN_RESULT")
        val finalResult = result?.let {
            if (it.contains("?")) "${it}&sourcechannel=studentmachine"
            else "${it}?sourcechannel=studentmachine"
        }
        LogUtils.debug("onActivityResult resultString = $finalResult")
        function.onCallBack(finalResult)
    }

    private fun handleRawScanResult(function: CallBackFunction, data: Intent?) {
        val resultString = data?.getStringExtra("SCAN_RESULT")
        LogUtils.debug("scan onActivityResult resultString = $resultString")
        function.onCallBack(resultString)
    }

    private fun handleDownloadFile(jsonString: String?) {
        // An empty map, from empty or unparsable JSON, only shows a toast; otherwise the map's
        // "url" entry is handed to savePic.
        val map = GsonUtil.jsonToMap(jsonString)
        if (map.isNotEmpty()) {
            savePic(map["url"])
        } else {
            ToastUtils.show("保存图片数据异常")
        }
    }

    private fun handleCamera(jsonString: String?, function: CallBackFunction?) {
        // Falls back to a default MKWebJsModel when fromJson yields null, so the page may omit the
        // payload entirely.
        val requestconfig = GsonUtil.fromJson(jsonString, MKWebJsModel::class.java) ?: MKWebJsModel()
        // Photos go into the shared H5 temp directory, up to maxCount; an empty path list means
        // the page gets no reply.
        MediaSelectorProvider.instance.takePhoto(_mActivity, ImageRequest(AudioPathProvider.getH5PhotoTempDir(),
            requestconfig.maxCount), null) { imagePaths ->
            if (imagePaths.isNotEmpty()) {
                if (requestconfig.uploadtooss) {//上传到oss
                    CommonLoadView.show("上传中...")
                    // Runs in the view's lifecycle scope, so the work stops with the view. Uploads
                    // run one after another, and the reply is sent only after all of them finish.
                    // Any failure shows an error toast, dismisses the loader and sends no reply.
                    viewLifecycleOwner.lifecycleScope.launchWithCatch({
                        val list = ArrayList<Map<String, String>>()
                        imagePaths.forEach { path ->
                            val key = requestconfig.objectDir + Md5Utils.uniqueName() + ".jpg"
                            list.add(mapOf("objectKey" to key, "ext" to ".jpg"))
                            OssHelper.uploadCoroutine(key, path, requestconfig.bucketname)
                        }
                        function?.onCallBack(GsonUtil.toJson(list))
                        CommonLoadView.dismissAll()
                    }, {
                        ErrorToast.show(it)
                        CommonLoadView.dismissAll()
                    })
                } else {//返回base64
                    // In base64 mode only the first image is encoded, even when several were
                    // taken; the reply looks like {"ext":".jpg","data":"<base64>"}.
                    val path = imagePaths.first()
                    function?.onCallBack(HashMap<String, String>().apply {
                        put("ext", ".jpg")
                        put("data", FileUtils.encodeBase64File(path))
                    }.let {
                        GsonUtil.toJson(it)
                    })
                }
            }
        }
    }

    /**
     * Same flow and reply format as handleCamera, serving the dateducamera handler name.
     */
    private fun handleDateduCamera(jsonString: String?, function: CallBackFunction?) {
        val requestconfig = GsonUtil.fromJson(jsonString, MKWebJsModel::class.java) ?: MKWebJsModel()
        MediaSelectorProvider.instance.takePhoto(_mActivity, ImageRequest(AudioPathProvider.getH5PhotoTempDir(),
            requestconfig.maxCount), null) { imagePaths ->
            if (imagePaths.isNotEmpty()) {
                if (requestconfig.uploadtooss) {//上传到oss
                    CommonLoadView.show("上传中...")
                    viewLifecycleOwner.lifecycleScope.launchWithCatch({
                        val list = ArrayList<Map<String, String>>()
                        imagePaths.forEach { path ->
                            val key = requestconfig.objectDir + Md5Utils.uniqueName() + ".jpg"
                            list.add(mapOf("objectKey" to key, "ext" to ".jpg"))
                            OssHelper.uploadCoroutine(key, path, requestconfig.bucketname)
                        }
                        function?.onCallBack(GsonUtil.toJson(list))
                        CommonLoadView.dismissAll()
                    }, {
                        ErrorToast.show(it)
                        CommonLoadView.dismissAll()
                    })
                } else {//返回base64
                    val path = imagePaths.first()
                    function?.onCallBack(HashMap<String, String>().apply {
                        put("ext", ".jpg")
                        put("data", FileUtils.encodeBase64File(path))
                    }.let {
                        GsonUtil.toJson(it)
                    })
                }
            }
        }
    }

    /**
     * Same upload-or-base64 flow as handleCamera, but images are picked from the library via
     * selectPhotos.
     */
    private fun handlePhotoLibrary(jsonString: String?, function: CallBackFunction?) {
        val requestconfig = GsonUtil.fromJson(jsonString, MKWebJsModel::class.java) ?: MKWebJsModel()
        MediaSelectorProvider.instance.selectPhotos(_mActivity, ImageRequest(AudioPathProvider.getH5PhotoTempDir(),
            requestconfig.maxCount), null) { imagePaths ->
            if (imagePaths.isNotEmpty()) {
                if (requestconfig.uploadtooss) {//上传到oss
                    CommonLoadView.show("上传中...")
                    viewLifecycleOwner.lifecycleScope.launchWithCatch({
                        val list = ArrayList<Map<String, String>>()
                        imagePaths.forEach { path ->
                            val key = requestconfig.objectDir + Md5Utils.uniqueName() + ".jpg"
                            list.add(mapOf("objectKey" to key, "ext" to ".jpg"))
                            OssHelper.uploadCoroutine(key, path, requestconfig.bucketname)
                        }
                        function?.onCallBack(GsonUtil.toJson(list))
                        CommonLoadView.dismissAll()
                    }, {
                        ErrorToast.show(it)
                        CommonLoadView.dismissAll()
                    })
                } else {//返回base64
                    val path = imagePaths.first()
                    function?.onCallBack(HashMap<String, String>().apply {
                        put("ext", ".jpg")
                        put("data", FileUtils.encodeBase64File(path))
                    }.let {
                        GsonUtil.toJson(it)
                    })
                }
            }
        }
    }

    private fun handleRecordStart(jsonString: String?, function: CallBackFunction?) {
        // Stored before the dialog opens, because RecordResultCallback reads this field when
        // recording ends.
        this.recordCallback = function
        val requestconfig = GsonUtil.fromJson(jsonString, MKWebJsModel::class.java) ?: MKWebJsModel()
        if (recordDialog == null) {
            // Bound to this fragment, so finished recordings are sent through recordCallback.
            recordDialog = AudioRecordDialog(_mActivity, RecordResultCallback(this))
        }
        // Applied on every start, so each page request may set a different limit.
        recordDialog?.setMaxDuration(requestconfig.maxDuration)
        recordDialog?.h0()
    }

    private fun handleRecordEnd(jsonString: String?, function: CallBackFunction?) {
        // The recording is reported through the callback saved by datedurecord, not through this
        // call's own callback.
        recordDialog?.run {
            if (n())
                stopRecording()
        }
    }

    private fun handleTakeOssVideo(jsonString: String?, function: CallBackFunction?) {
        val model: TakeOssVideoModel? =
            GsonUtil.fromJson(jsonString, TakeOssVideoModel::class.java)
        // A payload that cannot be parsed shows a toast and returns without any reply.
        if (model == null) {
            ToastUtils.show("数据异常")
            return
        }
        LogUtils.info("MKBrowserFragment", "takeossvideo = $jsonString")
        chooseVideo(model, function)
    }


    /**
     * Exposed to pages as window.Android and reached through direct JavaScript calls rather than
     * the bridge's handler protocol.
     */
    private class AndroidInterface(
        private val activity: SupportActivity,
        val bridgeWebView: FixedX5BridgeWebView
    ) {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * 打开相机接口
         */
        @JavascriptInterface
        fun openCamera(imageNum: String) {
            // Posts to the main looper, because the media selector and evaluateJavascript are
            // driven from the UI thread.
            handler.post {
                openCamera1(imageNum)
            }
        }

        /**
         * The photo count comes from a default MKWebJsModel, and imageNum is only logged.
         */
        private fun openCamera1(imageNum: String) {
            LogUtils.info("MKBrowserFragment", "AndroidInterface = openCamera() imageNum = $imageNum")
            val requestconfig = MKWebJsModel()
            MediaSelectorProvider.instance.takePhoto(activity, ImageRequest(AudioPathProvider.getH5PhotoTempDir(),
                requestconfig.maxCount), null) { imagePaths ->
                if (imagePaths.isNotEmpty()) {
                    val base64Image: String? =
                        encodeImageToBase64(imagePaths.first())
                    val value =
                        "{\"path\":\"${imagePaths.first()}\",\"base64\":\"data:image/png;base64," + base64Image + "\"}"
                    val jsonStr =
                        "{\"sortid\":\"openCamera\",\"data\":" + value + "}"
                    // The value returned by the page script is only logged.
                    bridgeWebView.evaluateJavascript(
                        "javascript:executePduAndroid($jsonStr)"
                    ) { value1: String? ->
                        logImageValue(
                            value1
                        )
                    }
                }
            }
        }

        private fun logImageValue(value: String?) {
            LogUtils.info("MKWebViewFragment.TAG", "value:$value")
        }

    }

    /**
     * Exposed to pages as window.external. Each public method hops to the UI thread through
     * AppContext.runOnUiThread, and the matching private run method does the work.
     */
    private class YiQiAndroidInterface(
        private val activity: SupportActivity,
        private val fragment: MKX5BrowserFragment,
        private val bridgeWebView: FixedX5BridgeWebView,
        val config: MKWebConfig
    ) {
        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun forwardPage(content: String?) {
            AppContext.runOnUiThread {
                runForwardPage(content)
            }
        }

        /**
         * Content such as {"url":"u","full_screen":true} opens u in a new MKBrowserActivity with
         * the nav bar hidden. The tool, title, download and external flags are copied from this
         * page's config. Null or malformed JSON throws, and the exception is caught and printed,
         * so nothing opens.
         */
        private fun runForwardPage(content: String?) {
            try {
                val json = JSONObject(content)
                val url = json.optString("url")
                // A missing full_screen key reads as false, so the nav bar stays visible.
                val fullScreen = json.optBoolean("full_screen")
                MKBrowserActivity.start(activity,
                    url) {
                    it.showNav = !fullScreen
                    it.showWebViewTool = config.showWebViewTool
                    it.showWebViewToolIds = config.showWebViewToolIds
                    it.hiddenWebViewToolTitle = config.hiddenWebViewToolTitle
                    it.showWebTitle = config.showWebTitle
                    it.supportDownload = config.supportDownload
                    it.add17external = config.add17external
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun disMissView() {
            AppContext.runOnUiThread {
                runDisMissView()
            }
        }

        private fun runDisMissView() {
            activity.finish()
        }

        @JavascriptInterface
        fun setScreenOrientation(orientation: String) {
            AppContext.runOnUiThread {
                runSetScreenOrientation(orientation)
            }
        }

        private fun runSetScreenOrientation(orientation: String) {
            // Only the exact string "landscape" locks landscape; any other value, including
            // "portrait", resets to unspecified.
            if ("landscape" == orientation) {
                activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            } else {
                activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            }
        }

        @JavascriptInterface
        fun setTopBarInfo(content: String?) {
            AppContext.runOnUiThread {
                runSetTopBarInfo(content)
            }
        }

        private fun runSetTopBarInfo(content: String?) {
            try {
                val json = JSONObject(content)
                // A missing or non-numeric "show" reads as 0 and hides the title bar; {"show":1}
                // shows it.
                val show = json.optInt("show")
                fragment.setTitleBarVisible(show != 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun updateTitle(title: String, content: String?, imageUrl: String?) {
            AppContext.runOnUiThread {
                runUpdateTitle(title)
            }
        }

        private fun runUpdateTitle(title: String) {
            fragment.setTitleText(title)
        }
    }

    /**
     * Passes the dialog's finished recording back to the page through the fragment's stored
     * recordCallback.
     */
    private class RecordResultCallback(private val fragment: MKX5BrowserFragment) :
        AudioRecordDialog.RecordCallback {

        override fun onRecordFinished(duration: Int, filePath: String) {
            if (fragment.recordCallback != null) {
                // Sends {"duration":"<n>","data":"<base64>"}, with the duration as a string;
                // nothing is sent if no datedurecord callback was ever stored.
                val map: MutableMap<String, String> = HashMap<String, String>().apply {
                    put("duration", duration.toString())
                    put("data", FileUtils.encodeBase64File(filePath))
                }
                fragment.recordCallback?.onCallBack(GsonUtil.toJson(map))
            }
        }
    }

    private fun savePic(imgUrl: String?) {
        // The save runs only after WRITE_EXTERNAL_STORAGE is granted; the empty denial lambda
        // means a refusal does nothing. A detached fragment, with a null context, also skips the
        // save.
        PermissionUtils.requestWithInterceptor(_mActivity, true, {
            LogUtils.debug("MKBrowserFragment", "保存图片 $imgUrl")
            context?.let {
                ImageUtils.saveImage(
                    it,
                    imgUrl!!,
                    true
                )
            }
        }, { }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 选择视频
     */
    private fun chooseVideo(model: TakeOssVideoModel, function: CallBackFunction?) {
        // Source 0 picks an existing video and 1 records a new one; both pass maxDuration,
        // objectkey and bucketname in the VideoRequest. Any other source shows a toast and sends
        // no reply.
        when (model.source) {
            0 -> {
                MediaSelectorProvider.instance
                    .selectVideo(_mActivity, VideoRequest(
                        model.maxDuration,
                        model.objectkey, model.bucketname
                    ), null) {
                        LogUtils.info(
                            "MKBrowserFragment",
                            "takeossvideo rep = " + JsonHelper.toJson(it)
                        )
                        // The selector's result is serialized with JsonHelper and sent to the page
                        // unchanged, after the same text is logged.
                        function?.onCallBack(JsonHelper.toJson(it))
                    }
            }
            1 -> {
                MediaSelectorProvider.instance
                    .takeVideo(_mActivity, VideoRequest(
                        model.maxDuration,
                        model.objectkey, model.bucketname
                    ), null) {
                        LogUtils.info(
                            "MKBrowserFragment",
                            "takeossvideo rep = " + JsonHelper.toJson(it)
                        )
                        function?.onCallBack(JsonHelper.toJson(it))
                    }
            }
            else -> {
                ToastUtils.show("数据异常")
            }
        }
    }

    /**
     * Holds helpers that need no fragment instance: the base64 encoder used by AndroidInterface
     * and the factory for configured instances.
     */
    companion object FragmentFactory {
        fun encodeImageToBase64(path: String?): String? {
            // A null or empty path returns null without touching the file system.
            if (TextUtils.isEmpty(path)) {
                return null
            }
            var inputStream: FileInputStream? = null
            val data: ByteArray?
            var result: String? = null
            try {
                inputStream = FileInputStream(path)
                // The buffer is sized from available() and filled by a single read, and NO_WRAP
                // keeps the base64 text on one line for embedding in JSON.
                val length = inputStream.available()
                data = ByteArray(length)
                inputStream.read(data)
                result = Base64.encodeToString(data, Base64.NO_WRAP)
            } catch (e: Exception) {
                LogUtils.error("MKBrowserFragment", "转码失败1" + e.message)
                e.printStackTrace()
            } finally {
                try {
                    // Closed in finally, so the stream is released on both the success and the
                    // failure path.
                    inputStream?.close()
                } catch (e: IOException) {
                    LogUtils.error("MKBrowserFragment", "转码失败2" + e.message)
                    e.printStackTrace()
                }
            }
            return result
        }

        fun newInstance(config: MKWebConfig) = MKX5BrowserFragment().apply {
            val bundle = Bundle()
            // The config is serialized to JSON and stored under the "config" key of the arguments
            // bundle.
            bundle.putString("config", GsonUtil.toJson(config))
            arguments = bundle
        }
    }

}
