/*
 * Captures photos in a forced-landscape camera view and sends each shot to the crop screen. The
 * cropped path is either returned at once or, in answer mode (IS_ANSWER_PHOTO), collected in a
 * horizontal strip until the user submits. Launching goes through the companion's openKtx: on one
 * device model running API 28 it requests camera and storage permission and starts this activity
 * with every option as an intent extra, and on all other devices it delegates to
 * TakePhotoXActivity. initViews reads those extras once to set limits, listeners, the level check
 * and a countdown, while later methods reread the answer flag from the current intent. Results go
 * back as an "images" string list that the launcher callback receives.
 */
package com.brasavia.camera.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewbinding.ViewBindingDelegate
import com.brasavia.camera.CameraStorage
import com.brasavia.camera.adapter.PhotoAdapter
import com.brasavia.camera.manager.FlashlightManager
import com.brasavia.camera.util.SensorGravityController
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.imageselector.ImageSelectorActivity
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakePhotoWithCropBinding
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * 拍照界面,拍照后进入裁剪
 */
class TakePhotoWithCropActivity : BaseActivity(R.layout.activity_take_photo_with_crop, true, true), View.OnClickListener {

    private val binding: ActivityTakePhotoWithCropBinding by ViewBindingDelegate(ActivityTakePhotoWithCropBinding::class.java, this)
    private var isDictationModule = false
    /**
     * Must match the "IS_DICTATION_MODULE" key that openKtx writes.
     */
    private var dictationExtraKey = "IS_DICTATION_MODULE"
    /**
     * Caps the photo count in answer mode at 5, lowered to 3 in dictation mode. The caller's
     * maxCount never reaches this field; it only bounds album selection outside answer mode.
     */
    private var maxCount = 5
    /**
     * Created only in initViews, and only when IS_ANSWER_PHOTO is true.
     */
    private lateinit var mRAdapter: PhotoAdapter

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // openKtx always puts "target", so a missing value means the activity was started some
        // other way, and initViews throws rather than run without an output directory.
        val isFromSystem = intent.getStringExtra("target") != null
        if (!isFromSystem) {
            throw IllegalArgumentException("必须通过open系方法启动")
        }
        isDictationModule = intent.getBooleanExtra(dictationExtraKey, false)
        if (isDictationModule) {
            maxCount = 3
        }
        val screenWidth = DeviceUtils.getScreenWidth()
        val screenHeight = DeviceUtils.getScreenHeight()
        // The long side is passed first because the activity is forced to landscape, so a
        // 1080x1920 report becomes (1920, 1080).
        binding.cameraCrop.setScreenSize(maxOf(screenWidth, screenHeight), minOf(screenWidth, screenHeight))
        binding.cameraGuidance.setOnClickListener(this)
        binding.cameraCancel.setOnClickListener(this)
        binding.cameraBtn.setOnClickListener(this)
        binding.cameraLight.setOnClickListener(this)
        binding.llClear.setOnClickListener(this)
        binding.stvSubmit.setOnClickListener(this)

        // The key spelling "iS_SHOW_ALBUM" must match openKtx exactly; when the extra is absent
        // the album button stays visible.
        if (intent.getBooleanExtra("iS_SHOW_ALBUM", true)) {
            binding.albumBtn.setOnClickListener(this)
        } else {
            binding.albumBtn.hide()
        }
        binding.cameraCrop.setCloseCallback {
            // 相机关闭后闪光灯图标复位
            binding.cameraLight.setImageResource(R.drawable.icon_flashlamp_s)
        }
        // Answer mode hides cancel and sets up the thumbnail strip that collects paths until
        // submit.
        val isDone = intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
        if (isDone) {
            binding.cameraCancel.hide()
            binding.rvPhoto.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            mRAdapter = PhotoAdapter(true)
            binding.rvPhoto.adapter = mRAdapter
            // Removing a thumbnail hides the bottom bar once the list is empty and relabels submit
            // with the new count, so three photos minus one shows "（2）".
            mRAdapter.setOnItemChildClickListener { _, _, position ->
                mRAdapter.remove(position)
                binding.rlBottom.setVisible(mRAdapter.data.isNotEmpty())
                if(isDictationModule){
                    binding.stvSubmit.text="确定"+"（${mRAdapter.data.size}）"
                    binding.stvSubmit.setBgColor(DimenExt.parseColor("#508de8"))
                }else{
                    binding.stvSubmit.text="提交"+"（${mRAdapter.data.size}）"
                }
            }
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // With the level check on, the gravity callback shows the black tip overlay whenever the
        // device is not level; the tip and close listeners are only wired in this case.
        val haveToLevel = intent.getBooleanExtra("HAVE_TO_LEVEL", true)
        if (haveToLevel) {
            binding.clBlackTip.setOnClickListener(this)
            binding.cameraClose.setOnClickListener(this)
            SensorGravityController.register(this, object : SensorGravityController.GravityCallback {
                override fun onGravityChanged(isLevel: Boolean) {
                    binding.clBlackTip.setVisible(!isLevel)
                }
            })
        }
        // 禁止截屏
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // The countdown runs only if the starting value in milliseconds is above 0 and under 15
        // minutes. For example, 90000 shows 90 one-second ticks and then hides; a value of 15
        // minutes or more breaks at once and is never shown.
        var timeDown = intent.getLongExtra("TIME_DOWN", 0L)
        lifecycleScope.launchSafe({
            // 剩余时间在 15 分钟以内时显示倒计时
            while (true) {
                if (timeDown <= 0 || timeDown >= 15 * 60 * 1000L) {
                    break
                }
                binding.tvTimeDown.show()
                binding.tvTimeDown.text = DateUtils.formatTime(timeDown)
                timeDown -= 1000
                delay(1000)
            }
            binding.tvTimeDown.hide()
        })
    }

    /**
     * Puts back the orientation the caller had when openKtx recorded it, only on API 27 and above
     * and only when that extra was set.
     */
    override fun finish() {
        super.finish()
        // 恢复启动前的屏幕方向
        val to = intent.getIntExtra("FROM_ORIENTATION", -1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && to != -1) {
            requestedOrientation = to
        }
    }

    /**
     * Only request code 3, the album picker, contributes paths. Any other OK result yields an
     * empty list, which outside answer mode finishes the activity with no images.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val list = arrayListOf<String>()
            if (requestCode == 3) {
                data?.getStringArrayListExtra("images")?.let {
                    list.addAll(it)
                }
            }
            val isDone = intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
            if (isDone) {
                addImages(*list.toTypedArray())
            } else {
                finishWithResult(list)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addImages(vararg image: String) {
        // Paths that fail FileUtils.isValidFile are dropped; if none remain, the strip and the
        // label are left untouched.
        val validImages = image.filter { path -> FileUtils.isValidFile(path) }
        if (validImages.isNotEmpty()) {
            binding.rlBottom.show()
            mRAdapter.addData(validImages)
            // Scrolls to the last item so the newest photo is visible.
            binding.rvPhoto.scrollToPosition(mRAdapter.itemCount-1)
            if(isDictationModule){
                binding.stvSubmit.text="确定"+"（${mRAdapter.data.size}）"
                binding.stvSubmit.setBgColor(DimenExt.parseColor("#508de8"))
            }else{
                binding.stvSubmit.text="提交"+"（${mRAdapter.data.size}）"
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Toggles the guide lines drawn over the preview.
            R.id.camera_guidance -> binding.cameraCrop.showLine = !binding.cameraCrop.showLine
            R.id.camera_light -> toggleFlashlight()
            R.id.camera_cancel, R.id.camera_close -> finishCancelled()
            R.id.camera_btn -> takePicture()
            R.id.album_btn -> openAlbum()
            // Clears every collected photo at once and hides the bottom bar.
            R.id.ll_clear -> {
                mRAdapter.data.clear()
                mRAdapter.notifyDataSetChanged()
                binding.rlBottom.hide()
            }
            R.id.stv_submit -> submit()
        }
    }

    /**
     * No data intent is set, so the launcher callback in openKtx receives an empty list.
     */
    private fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Copies the paths into an ArrayList under the "images" key, the same key that openKtx's
     * callback reads.
     */
    private fun finishWithResult(images: List<String>) {
        val resultData = Intent().apply {
            putExtra("images", ArrayList(images))
        }
        setResult(RESULT_OK, resultData)
        finish()
    }

    private fun isDone(): Boolean {
        return intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
    }

    /**
     * The crop callback routes the single cropped path the same way onActivityResult routes album
     * picks: added to the strip in answer mode, returned at once otherwise.
     */
    private fun startCrop(filePath: String) {
        CropImageActivity.start(this, filePath, true) { croppedPath ->
            val images = listOf(croppedPath)
            val isDone = intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
            if (isDone) {
                addImages(*images.toTypedArray())
            } else {
                finishWithResult(images)
            }
        }
    }

    /**
     * Submit with nothing collected only shows a toast; otherwise it returns a copy of the
     * adapter's list.
     */
    private fun submit() {
        if (mRAdapter.data.isEmpty()) {
            ToastUtils.show("没有图片")
        } else {
            finishWithResult(ArrayList(mRAdapter.data))
        }
    }

    /**
     * The shutter stays unclickable until onFinally runs. Failures, including the 5000 ms
     * withTimeout expiring at a suspension point, are only logged.
     */
    private fun takePicture() {
        lifecycleScope.launchSafe({
            binding.cameraBtn.isClickable = false
            withTimeout(5000) {
                takePictureAction()
            }
        }, {
            LogUtils.i(it.message)
        }, onFinally = {
            binding.cameraBtn.isClickable = true
        })
    }

    private suspend fun takePictureAction() {
        // 作答模式下限制图片张数
        val isDone = isDone()
        if (isDone) {
            // In answer mode, capture is refused once the strip holds maxCount photos, for example
            // 5, or 3 in dictation mode.
            if (mRAdapter.data.size >= maxCount) {
                ToastUtils.show("最多作答${maxCount}张图片")
                return
            }
        }
        // A null target stays null, an empty string falls back to CameraStorage's default
        // directory, and any other value is used as given.
        val target = intent.getStringExtra("target").let {
            if (it == null) null else it.ifEmpty {
                CameraStorage.getSavePicturesDir()
            }
        }
        // Each file is named by the current time in milliseconds, such as
        // "<target>/1700000000000.jpg".
        val outFile = "$target/${System.currentTimeMillis()}.jpg"
        binding.cameraCrop.takePicture(outFile)
        // Cropping starts on the same path the camera view was just asked to write.
        startCrop(outFile)
    }

    /**
     * The icon follows the flashlight state; the camera's close callback in initViews resets it to
     * the off icon.
     */
    private fun toggleFlashlight() {
        if (!FlashlightManager.hasFlash()) {
            ToastUtils.show("本机没有闪光灯")
            return
        }
        FlashlightManager.setOn(!FlashlightManager.isOn)
        val ivRes = if (FlashlightManager.isOn) R.drawable.icon_flashlamp_n else R.drawable.icon_flashlamp_s
        binding.cameraLight.setImageResource(ivRes)
    }

    private fun openAlbum() {
        if (isDone()) {
            if (mRAdapter.data.size >= maxCount) {
                ToastUtils.show("最多作答${maxCount}张图片")
                return
            }
        }
        if (intent == null) {
            return
        }
        val isDone = intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
        // Answer mode offers only the remaining slots, so a maxCount of 5 with 2 photos taken lets
        // the picker select 3.
        val selectCount = if (isDone) {
            // 计算剩余可选数量
            maxCount - mRAdapter.data.size
        } else {
            intent.getIntExtra("max_select_count", 9)
        }
        val output = intent.getStringExtra("target")
        // Request code 3 is the one onActivityResult reads album paths for.
        ImageSelectorActivity.launch(
            this,
            3,
            false,
            selectCount,
            output
        )
    }

    /**
     * Replacing the stored intent makes later getXExtra reads see the new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    companion object {

        /**
         * The default for the level check comes from a school configuration flag.
         */
        private fun isHaveToLevel(): Boolean {
            return SchoolConfigHelper.isCode037Enabled()
        }

        /**
         * Java-facing entry point. Album, answer mode and dictation are fixed to true, false and
         * false, and the level check follows the configuration flag.
         */
        @JvmStatic
        @JvmOverloads
        fun open(
            activity: Activity,
            maxCount: Int,
            target: String,
            timerDown: Long = 0L,
            galleryFolderName: String = "",
            callback: (List<String>) -> Unit
        ) {
            val showAlbum = true
            val answerPhoto = false
            val haveToLevel = isHaveToLevel()
            openKtx(activity, maxCount, target, showAlbum, answerPhoto, haveToLevel, timerDown, false, galleryFolderName, callback)
        }

        fun openKtx(
            activity: Activity,
            maxCount: Int = 1,
            target: String = CameraStorage.getSavePicturesDir(),
            showAlbum: Boolean = true,
            answerPhoto: Boolean = false,
            haveToLevel: Boolean = isHaveToLevel(),
            timeDown: Long = 0L,
            isDictationModule: Boolean = false,
            galleryFolderName: String = "",
            callback: (paths: List<String>) -> Unit,
        ) {
            // seewo XP11H (Android 9) 使用本页面,其他设备使用 TakePhotoXActivity
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.MODEL == "XP11H" && Build.MANUFACTURER == "seewo") {
                // A repeated fast call under this throttle key is dropped silently.
                if (!ThrottleUtils.isNotFastClick("TakePhotoWithCropActivity")) return
                // The gallery folder name is shown as the permission notice text, and denial does
                // nothing.
                PermissionHelper.requestWithNotice(
                    activity = activity,
                    addInterceptor = true,
                    onGranted = {
                        try {
                            val intent = Intent(activity, TakePhotoWithCropActivity::class.java).apply {
                                putExtra("max_select_count", maxCount)
                                putExtra("target", target)
                                putExtra("iS_SHOW_ALBUM", showAlbum)
                                // Saves the caller's current orientation so finish can put it
                                // back.
                                putExtra("FROM_ORIENTATION", activity.requestedOrientation)
                                putExtra("IS_ANSWER_PHOTO", answerPhoto)
                                putExtra("HAVE_TO_LEVEL", haveToLevel)
                                putExtra("TIME_DOWN", timeDown)
                                putExtra("IS_DICTATION_MODULE", isDictationModule)
                            }
                            // A cancelled or data-less result reaches the callback as an empty
                            // list. Exceptions thrown by the callback are logged and shown as a
                            // toast.
                            DLauncher.with(activity).startActivityForResult(intent) { _, data ->
                                try {
                                    val list = data?.getStringArrayListExtra("images")
                                    callback(list ?: emptyList())
                                }catch (e:Exception){
                                    LogUtils.e("图片处理错误"+e.message)
                                    ToastUtils.show("图片处理错误"+e.message)
                                }
                            }
                        }catch (e:Exception){
                            LogUtils.e("启动相机错误"+e.message)
                            ToastUtils.show("启动相机错误"+e.message)
                        }
                    },
                    onDenied = {},
                    permissions = *arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    noticeMsg = galleryFolderName
                )
            } else {
                // Every other device gets the same arguments passed to TakePhotoXActivity.
                TakePhotoXActivity.openKtx(activity, maxCount, target, showAlbum, answerPhoto, haveToLevel, timeDown, isDictationModule, galleryFolderName, callback)
            }
        }
    }
}
