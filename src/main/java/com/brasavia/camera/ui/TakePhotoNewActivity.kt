/*
 * Camera screen that captures or picks images and hands their paths back to the caller as an
 * activity result. The mode read from the intent decides the flow: take-photo and photo-search
 * crop and return at once, explain collects several images in a horizontal list until submit, and
 * booth hides the capture controls. In explain mode, submit either returns the local paths or
 * uploads them to OSS one at a time, building full URLs. The adapter is assigned only in explain
 * mode. The upload chain shares uploadedUrls and uploadCallback with submit, and submit clears the
 * URLs before starting at index 0.
 */
package com.brasavia.camera.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.camera.PickerHelper
import com.brasavia.common.broadcast.receiver.HomeWatcherReceiver
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakePhotoNewBinding
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.compress.LubanUtil
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.ext.loadImage
import com.drabelia.mkbase.ext.toastError
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import api.AudioPathProvider
import com.brasavia.common.user.UserManager
import viewbinding.ViewBindingDelegate
import java.io.File

class TakePhotoNewActivity : BaseActivity(fullScreen = true), View.OnClickListener {

    private val binding: ActivityTakePhotoNewBinding by ViewBindingDelegate(ActivityTakePhotoNewBinding::class.java, this)

    private lateinit var adapter: PhotoPorAdapter

    /**
     * Each extra is read once, on first use. A missing or wrongly typed value falls back to its
     * default, so an intent without KEY_MODE behaves as MODE_TAKE_PHOTO.
     */
    private val mode by lazy { intent?.extras?.get("KEY_MODE") as? String ?: "MODE_TAKE_PHOTO" }
    /**
     * start() never writes KEY_ALBUM_COUNT, so screens opened through it always allow up to 100
     * album picks.
     */
    private val albumCount by lazy {
        intent?.extras?.get("KEY_ALBUM_COUNT") as? Int ?: 100
    }
    private val needUp by lazy { intent?.extras?.get("NEED_UP") as? Boolean ?: false }
    private val pointType by lazy { intent?.extras?.get("KEY_POINT_TYPE") as? String ?: "" }
    /**
     * The fallback here is false, while start() defaults landscape to true and always writes it.
     */
    private val landscape by lazy { intent?.extras?.get("KEY_LANDSCAPE") as? Boolean ?: false }

    private val tag = "TakePhotoNewActivity"

    /**
     * Registered in onCreate and unregistered in onDestroy under the same large-screen check. Each
     * broadcast runs the base handling and then launches the teacher app.
     */
    private val homeWatcher = object : HomeWatcherReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            super.onReceive(context, intent)
            DeviceUtil.launchTeacherApp()
        }
    }

    /**
     * Readable from outside but assigned only by submit when uploading. The upload listeners reach
     * the result through it.
     */
    var uploadCallback: UploadCallback? = null
        private set

    /**
     * Full URLs in upload order. Cleared on every submit, so a retry after a failure starts from
     * an empty list.
     */
    private val uploadedUrls = ArrayList<String>()

    /**
     * Defaults are low resolution and a hidden camera toggle. A mode without a branch, including
     * MODE_TAKE_PHOTO, keeps these defaults and the full set of capture controls.
     */
    override fun initViews() {
        binding.cameraView.setHighResolution(false)
        binding.ivToggle.gone()
        lockOrientation()
        when (mode) {
            "MODE_PHOTO_SEARCH" -> {
                binding.cameraView.setHighResolution(true)
                binding.tvTip.visible()
            }

            "MODE_EXPLAIN" -> {
                val mList = ArrayList<String>()
                binding.cameraView.setHighResolution(true)
                binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                adapter = PhotoPorAdapter(true, mList).also {
                    binding.recyclerView.adapter = it
                }
                // With the empty starting list this hides the thumbnail, the counter and the list
                // panel.
                refreshCount()
                // Opens the image browser at the tapped position over all current paths, each
                // labelled "预览".
                adapter.setOnItemClickListener { _, _, pos ->
                    val config = MangoConfigModel(
                        adapter.data.toMangoImages("预览"),
                        pos,
                        false,
                        false,
                        true,
                        true
                    )
                    ImageBrowseActivity.startSimple(this, config)
                }
                // The only child view registered for clicks in convert is the delete icon, so this
                // removes the tapped image.
                adapter.setOnItemChildClickListener { _, _, pos ->
                    adapter.remove(pos)
                    refreshCount()
                }
            }

            "MODE_BOOTH" -> {
                binding.rlBottom.gone()
                binding.flTakePhoto.gone()
                binding.ivAlbum.gone()
                binding.ivFlash.gone()
                binding.btnRecord.gone()

                // An empty pointType, which is start()'s default, skips the mark. onDestroy
                // inserts the same "0132" point in booth mode regardless.
                if (pointType.isNotEmpty()) {
                    PointNormal.mark("0132") {
                        this.dy_data = mapOf(
                            "type" to pointType
                        )
                    }
                }
            }
        }
        binding.ivToggle.setOnClickListener(this)
        binding.ivFlash.setOnClickListener(this)
        binding.flTakePhoto.setOnClickListener(this)
        binding.ivAlbum.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.llClear.setOnClickListener(this)
        binding.stvSubmit.setOnClickListener(this)
        binding.btnRecord.setOnClickListener(this)
        binding.ivPic.setOnClickListener(this)
        binding.stvNumber.setOnClickListener(this)
        // Booth mode binds the camera with 2 and every other mode with 1.
        binding.cameraView.bindLifecycle(
            this,
            when (mode) {
                "MODE_BOOTH" -> 2
                else -> 1
            }
        )
        binding.tvTime.gone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtil.isLargeScreen()) {
            registerReceiver(
                homeWatcher,
                HomeWatcherReceiver.createIntentFilter()
            )
        }
    }

    /**
     * In booth mode while recording, the first back press only stops the recording and stays on
     * screen. Otherwise the default back runs, and a booth screen on a large screen then also
     * launches the teacher app.
     */
    override fun onBackClick() {
        if (handleBoothBack()) {
            return
        } else {
            super.onBackClick()
        }
        if (mode == "MODE_BOOTH" && ScreenUtil.isLargeScreen()) {
            DeviceUtil.launchTeacherApp()
        }
    }

    /**
     * Leaving the screen stops an in-progress booth recording the same way a back press does. The
     * returned flag is ignored here.
     */
    override fun onStop() {
        super.onStop()
        handleBoothBack()
    }

    /**
     * @return true表示处理了该事件
     */
    private fun handleBoothBack(): Boolean {
        if (mode == "MODE_BOOTH") {
            if (binding.cameraView.isRecording()) {
                binding.cameraView.stopRecording()
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        // The explain branch does nothing. Booth inserts the point that initViews may have marked.
        if (mode == "MODE_EXPLAIN") {

        } else if (mode == "MODE_BOOTH") {
            PointNormal.insert("0132")
        }
        // Mirrors the registration condition in onCreate, so unregistering only happens for a
        // receiver that was registered.
        if (ScreenUtil.isLargeScreen()) {
            unregisterReceiver(homeWatcher)
        }
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_album -> pickFromAlbum()
            R.id.iv_toggle -> {
                val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.toggle_rotate)
                with(binding.ivToggle) {
                    startAnimation(rotateAnimation)
                }
                binding.cameraView.switchCamera()
            }
            R.id.iv_flash -> {
                if (!binding.cameraView.hasFlash()) {
                    ToastUtils.show("本机没有闪光灯")
                    return
                }
                // Requests the opposite of the current state. The icon is chosen by re-reading
                // isFlashOn inside the completion block, so it shows the state the camera actually
                // reached.
                binding.cameraView.setFlashOn(!binding.cameraView.isFlashOn()) {
                    if (binding.cameraView.isFlashOn())
                        binding.ivFlash.setImageResource(R.drawable.camera_light_on)
                    else binding.ivFlash.setImageResource(R.drawable.camera_light_off)
                }
            }
            R.id.iv_close -> {
                onBackClick()
            }
            R.id.fl_take_photo -> {
                onTakePhotoClick()
            }
            R.id.ll_clear -> {
                // Empties the collected list. refreshCount then hides the thumbnail, the counter
                // and the panel.
                adapter.replaceData(arrayListOf())
                refreshCount()
            }
            R.id.stv_submit -> {
                submit()
            }
            R.id.btn_record -> {
                onRecordClick()
            }
            R.id.iv_pic, R.id.stv_number -> {
                // With nothing collected the panel stays as it is. Otherwise each tap toggles its
                // visibility.
                if (adapter.data.isEmpty()) {
                    ToastUtils.show("没有图片可以预览")
                    return
                }
                if (binding.rlList.visibility == View.VISIBLE) {
                    binding.rlList.gone()
                } else {
                    binding.rlList.visible()
                }
            }
        }

    }

    private fun onRecordClick() {
        ToastUtils.show("请设置recordBlock")
    }

    private fun lockOrientation() {
        // Posted to the UI thread. Landscape locks the orientation, and anything else leaves it to
        // the system.
        AppContext.runOnUiThread {
            requestedOrientation = if (landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * 拍照按钮
     */
    private fun onTakePhotoClick() {
        // The shutter is made unclickable for the whole capture so repeated taps cannot start
        // overlapping captures. onFinally makes it clickable again after both success and error.
        lifecycleScope.launchCatching({
            binding.flTakePhoto.setClickable(false)
            // The file is named by the current milliseconds in the cache directory, for example
            // <cache>/<millis>.jpg.
            val imgPath = AudioPathProvider.cachePath() +
                    File.separator +
                    System.currentTimeMillis() +
                    ".jpg"
            val imgCameraPath = binding.cameraView.takePicture(imgPath)

            when (mode) {
                "MODE_TAKE_PHOTO" -> {
                    CropImageActivity.start(this@TakePhotoNewActivity, imgCameraPath, true) {
                        finishWithPaths(it)
                    }
                }

                "MODE_PHOTO_SEARCH" -> {
                    CropImageActivity.start(this@TakePhotoNewActivity, imgCameraPath, true) {
                        finishWithPaths(it)
                    }
                }

                "MODE_EXPLAIN" -> {
                    // Large screens crop before adding the image. Other screens add the raw
                    // capture directly.
                    if (ScreenUtil.isLargeScreen()) {
                        CropImageActivity.start(this@TakePhotoNewActivity, imgCameraPath, true) {
                            addValidPaths(it)
                        }
                    } else {
                        addValidPaths(imgCameraPath)
                    }
                }
            }
        }, {
            toastError(it)
        }, onFinally = {
            binding.flTakePhoto.setClickable(true)
        })
    }

    /**
     * Packs the paths into an ArrayList under KEY_IMAGE_LIST with RESULT_OK. This is the same key
     * submit uses, so callers read one key whichever path produced the result.
     */
    private fun finishWithPaths(vararg paths: String) {
        val intent = Intent()
        intent.putExtra("KEY_IMAGE_LIST", ArrayList(paths.toList()))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The thumbnail shows the last path and the counter shows the size. For example, three
     * collected images show "3" and the third image. An empty list resets the counter to "0" and
     * hides the thumbnail, the counter and the list panel.
     */
    private fun refreshCount() {
        if (adapter.data.isEmpty()) {
            binding.stvNumber.text = "0"
            binding.ivPic.gone()
            binding.stvNumber.gone()
            binding.rlList.gone()
        } else {
            binding.ivPic.visible()
            binding.stvNumber.visible()
            binding.ivPic.loadImage(adapter.data.last())
            binding.stvNumber.text = "${adapter.data.size}"
        }
    }


    private fun pickFromAlbum() {
        // The boolean argument is true only in take-photo mode. Take-photo returns every pick
        // directly, photo-search crops only the first pick, and explain adds the picks that exist
        // on disk.
        PickerHelper.pickImages(
            albumCount,
            mode == "MODE_TAKE_PHOTO",
            landscape
        ) { paths ->
            when (mode) {
                "MODE_TAKE_PHOTO" -> {
                    finishWithPaths(*paths.toTypedArray())
                }

                "MODE_PHOTO_SEARCH" -> {
                    CropImageActivity.start(this, paths.first(), false) {
                        finishWithPaths(it)
                    }
                }

                "MODE_EXPLAIN" -> {
                    addValidPaths(*paths.toTypedArray())
                }
            }
        }
    }

    /**
     * Copies the adapter data so later list edits cannot change what is uploaded. The submit
     * button stays disabled until the screen finishes or an upload fails.
     */
    private fun submit() {
        if (adapter.data.isEmpty()) {
            ToastUtils.show("没有图片可以对比讲解")
            return
        }
        val upList = ArrayList(adapter.data)
        binding.stvSubmit.setEnabled(false)
        if (needUp) {
            //上传oss
            CommonLoadView.getOrCreateWithTip("上传中，请稍等")
            uploadedUrls.clear()
            uploadIndex(0, upList)
            // onSuccess closes the loading view on the UI thread and returns the uploaded URLs
            // instead of the local paths. onFail re-enables submit so the user can try again.
            uploadCallback = object : UploadCallback {
                override fun onSuccess(paths: ArrayList<String>) {
                    AppContext.runOnUiThread {
                        CommonLoadView.dismissAll()
                        val intent = Intent()
                        intent.putStringArrayListExtra(
                            "KEY_IMAGE_LIST", paths
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

                override fun onFail(reason: String) {
                    LogUtils.debug(tag, "onFail", reason)
                    CommonLoadView.dismissAll()
                    ToastUtils.show("上传失败：$reason")
                    AppContext.runOnUiThread {
                        binding.stvSubmit.setEnabled(true)
                    }
                }
            }

        } else {
            val intent = Intent()
            intent.putStringArrayListExtra("KEY_IMAGE_LIST", upList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    //上传oss
    private fun uploadIndex(
        index: Int, upList: List<String>
    ) {
        // Uploads one image, and its success listener calls this method again with index + 1, so
        // uploads run strictly one after another. For two images the chain runs 0, then 1, then 2;
        // since 2 is not less than the size, it reports two URLs. A failure reports through
        // onFail, and the chain does not continue.
        if (index >= upList.size) {
            uploadCallback?.onSuccess(uploadedUrls)
            return
        }
        // Luban compresses the image but skips files under the 600 KB threshold. The first output
        // file is the one uploaded.
        val path =
            LubanUtil.with(this).load(upList[index]).ignoreBy(600).get()[0].absolutePath
        val localPath = path
        val segments = path.split("/")
        if (segments.isEmpty()) {
            return
        }
        // The key is a fixed prefix, the current date as yyyy/MM/dd, the user id, a generated id
        // and the file name. The generated id keeps keys distinct when file names repeat.
        val key = "zwb/correct/${DateUtils.getNowString("yyyy/MM/dd")}/${UserManager.getUserId()}/${Md5Utils.generateId()}/${segments.last()}"
        LogUtils.debug(tag, "uploadIndex", index)
        Coroutine.async {
            OssHelper.createUploadWithDefaults(
                objectKey = key,
                expectBucket = "pj",
                filePath = localPath,
                listener = object : OssUploadListener {
                    override fun onFail(msg: String) {
                        uploadCallback?.onFail(msg)
                    }

                    override fun onProgress(progress: Float) {}

                    override fun onSuccess() {
                        uploadedUrls.add(key.toFullUrl())
                        uploadIndex(index + 1, upList)
                    }

                }
            )
        }

    }

    interface UploadCallback {
        fun onSuccess(paths: ArrayList<String>)
        fun onFail(reason: String)
    }

    interface LaunchListener

    private fun String.toFullUrl(): String {
        if (TextUtils.isEmpty(this)) return ""
        if (this.startsWith("http") ||
            this.startsWith("www.") ||
            this.startsWith("fs.example")
        ) return this
        return "https://cdn.example/$this"
    }

    /**
     * Wraps each path as a browser image with the given watermark text, keeping list order so the
     * tapped position matches.
     */
    private fun List<String>.toMangoImages(watermarkText: String): ArrayList<MultiplexImage> {
        val result = ArrayList<MultiplexImage>()
        forEach {
            result.add(
                MultiplexImage(it, watermarkText, 1, 0, null)
            )
        }
        return result
    }

    class PhotoPorAdapter(private val showDelete: Boolean = true, list: List<String>? = null) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_por, list) {

        /**
         * With BaseQuickAdapter, setGone shows the delete icon when showDelete is true and hides
         * it otherwise. Its click is routed to the activity's child click listener.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            val iv = helper.getView<android.widget.ImageView>(R.id.iv_content)
            iv.loadImage(item)
            helper.setGone(R.id.iv_item_delete, showDelete)
                .addOnClickListener(R.id.iv_item_delete)
        }
    }

    /**
     * Paths whose file does not exist are dropped. If none remain, the list, the counter and the
     * scroll position are left untouched.
     */
    private fun addValidPaths(vararg paths: String) {
        val valid = ArrayList<String>().apply {
            paths.forEach { path ->
                if (FileUtils.isFileExists(path)) {
                    add(path)
                }
            }
        }
        if (valid.isNotEmpty()) {
            adapter.addData(valid)
            refreshCount()
            // Scrolls to the newest item, which addData placed at the end.
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    companion object {

        /**
         * @param mode 由模块指定类型：拍照、自拍讲解
         * @param callback 返回拍照
         */
        fun start(
            activity: Activity,
            mode: String,
            pointType: String = "",
            landscape: Boolean = true,
            needUp: Boolean = false,
            callback: DLauncher.Callback? = null,
            listener: LaunchListener? = null
        ) {
            // Every extra the activity reads is written except the album count. The result comes
            // back through the DLauncher callback.
            val intent = Intent(activity, TakePhotoNewActivity::class.java)
            intent.putExtra("KEY_MODE", mode)
            intent.putExtra("KEY_LANDSCAPE", landscape)
            intent.putExtra("NEED_UP", needUp)
            intent.putExtra("KEY_POINT_TYPE", pointType)
            DLauncher.with(activity).startActivityForResult(intent, callback)
            listener?.apply {

            }
        }
    }

}
