/*
 * Runs a landscape camera screen that takes photos and sends each one through cropping. It either
 * returns one cropped path at once or, in answer-photo mode, collects several in a horizontal
 * strip until the user submits. The companion's openKtx asks for camera and storage permission,
 * packs the options into intent extras, and passes the "images" list from the result to a
 * callback. initView reads those extras to set up clicks, the level-sensor tip and a countdown.
 * takePicture and openAlbum feed paths into startCutPicActivity or onActivityResult, which route
 * them to addPhotos or finishWithResult, and finish restores the caller's orientation.
 */
package com.brasavia.camera.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.camera.CameraStorage
import com.brasavia.camera.adapter.PhotoAdapter
import com.brasavia.camera.util.SensorGravityController
import com.brasavia.imageselector.ImageSelectorActivity
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakePhotoXBinding
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.delay
import viewbinding.ViewBindingDelegate

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("MissingPermission")
class TakePhotoXActivity : BaseActivity(R.layout.activity_take_photo_x, true, true), View.OnClickListener {
    private val binding by ViewBindingDelegate(ActivityTakePhotoXBinding::class.java, this)

    companion object {
        /**
         *  HAVE_TO_LEVEL 是否必须水平拍照，默认先必须水平
         */
        fun openKtx(
            activity: Activity,
            maxCount: Int,
            target: String,
            isShowAlbum: Boolean,
            isAnswerPhoto: Boolean,
            haveToLevel: Boolean,
            timeDown: Long,
            isDictationModule: Boolean,
            rationaleMessage: String?,
            callback: (List<String>) -> Unit
        ) {
            // Returns without launching when ThrottleUtils refuses the call keyed on this class's
            // name.
            if (!ThrottleUtils.isAllowed("TakePhotoXActivity")) {
                return
            }
            // The first lambda builds and starts the screen; the second lambda is empty, so
            // nothing else runs in this method on that path.
            PermissionHelper.requestWithNotice(
                activity,
                true,
                {
                    try {
                        val intent = Intent(activity, TakePhotoXActivity::class.java)
                        intent.putExtra("max_select_count", maxCount)
                        intent.putExtra("target", target)
                        intent.putExtra("iS_SHOW_ALBUM", isShowAlbum)
                        // Records the caller's requested orientation so finish can restore it
                        // after initView forces landscape.
                        intent.putExtra("FROM_ORIENTATION", activity.requestedOrientation)
                        intent.putExtra("IS_ANSWER_PHOTO", isAnswerPhoto)
                        intent.putExtra("HAVE_TO_LEVEL", haveToLevel)
                        intent.putExtra("TIME_DOWN", timeDown)//拍照倒计时 毫秒
                        intent.putExtra("IS_DICTATION_MODULE", isDictationModule)//是听写模块
                        // A null data intent or a missing "images" extra becomes an empty list, so
                        // the callback never receives null; cancelAndFinish sets no data intent.
                        DLauncher.from(activity).startForResult(intent) { _, data ->
                            try {
                                val list = data?.getStringArrayListExtra("images") ?: emptyList()
                                callback.invoke(list)
                            } catch (e: Exception) {
                                LogUtils.e("图片处理错误" + e.message)
                                ToastUtils.show("图片处理错误" + e.message)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("启动相机错误" + e.message)
                        ToastUtils.show("启动相机错误" + e.message)
                    }
                },
                {},
                *arrayOf(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                noticeMsg = rationaleMessage
            )
        }
    }

    /**
     * Assigned only in initView's answer-photo branch, so any use must come after that branch has
     * run.
     */
    private lateinit var photoAdapter: PhotoAdapter
    /**
     * Caps the photos held in answer-photo mode; it is 5 unless dictation mode lowers it to 3, and
     * it is not read from the max_select_count extra.
     */
    private var maxCount: Int = 5
    private var isDictationModule: Boolean = false
    private var dictationModuleKey = "IS_DICTATION_MODULE"

    override fun initView() {
        LogUtils.d("TakePhotoXActivity", "initView", )
        isDictationModule = intent.getBooleanExtra(dictationModuleKey, false)
        if (isDictationModule) {
            maxCount = 3
        }
        // Only the presence of the target extra is checked here: a launch without it throws during
        // init, and the value is read again where photos are saved.
        intent.getStringExtra("target")
            ?: throw IllegalArgumentException("必须通过open系方法启动")

        binding.llClear.setOnClickListener(this)
        binding.cameraCancel.setOnClickListener(this)
        binding.cameraBtn.setOnClickListener(this)
        binding.cameraLight.setOnClickListener(this)
        binding.cameraGuidance.setOnClickListener(this)
        binding.stvSubmit.setOnClickListener(this)

        // A missing extra counts as true, so the album button shows by default.
        if (intent.getBooleanExtra("iS_SHOW_ALBUM", true)) {
            binding.albumBtn.setOnClickListener(this)
        } else {
            binding.albumBtn.gone()
        }

        val isAnswerPhoto = isAnswerPhoto()
        if (isAnswerPhoto) {
            binding.cameraCancel.gone()
            binding.rvPhotos.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            photoAdapter = PhotoAdapter(true)
            binding.rvPhotos.adapter = photoAdapter
            // Removes the tapped photo, hides the bottom bar once the list is empty and refreshes
            // the count, e.g. removing one of 3 photos shows "（2）".
            photoAdapter.setOnItemChildClickListener { adapter, view, position ->
                photoAdapter.remove(position)
                binding.rlBottom.setVisible(photoAdapter.data.isNotEmpty())
                if (isDictationModule) {
                    binding.stvSubmit.text = "确定（${photoAdapter.data.size}）"
                    binding.stvSubmit.Q(DimenExt.parseColor("#508de8"))
                } else {
                    binding.stvSubmit.text = "提交（${photoAdapter.data.size}）"
                }
            }
        }

        // Forces landscape for the whole session; finish puts back the orientation saved in
        // FROM_ORIENTATION.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

        // Level enforcement is on unless the extra says false; then the close button and tip
        // become clickable and the black tip shows whenever the sensor reports not level.
        if (intent.getBooleanExtra("HAVE_TO_LEVEL", true)) {
            binding.cameraClose.setOnClickListener(this)
            binding.clBlackTip.setOnClickListener(this)
            SensorGravityController.listen(
                this,
                object : SensorGravityController.GravityCallback {
                    override fun onLevelChanged(level: Boolean) {
                        binding.clBlackTip.setVisible(!level)
                    }
                }
            )
        }

        // 禁止截屏
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // The countdown runs only while 1 ≤ timeDown < 900000 ms and drops by 1000 each second;
        // 3500 shows 3500, 2500, 1500 and 500, then -500 ends the loop. A value of 0 or 15 minutes
        // or more hides the label at once.
        var timeDown = intent.getLongExtra("TIME_DOWN", 0)
        // 倒计时在 15 分钟以内才显示
        lifecycleScope.launchSafely({
            while (timeDown in 1 until (15 * 60 * 1000)) {
                binding.tvTimeDown.show()
                binding.tvTimeDown.text = DateUtils.formatTime(timeDown)
                timeDown -= 1000
                delay(1000)
            }
            binding.tvTimeDown.gone()
        })

        // Binding the camera view to the activity lifecycle is the last step of init, after all
        // extras are read.
        binding.cameraView.bindLifecycle(this)
    }

    private fun isAnswerPhoto(): Boolean {
        return intent.getBooleanExtra("IS_ANSWER_PHOTO", false)
    }

    /**
     * Paths whose files do not exist are dropped; if none remain, the list, bar and label stay
     * unchanged. Otherwise it appends, scrolls to the newest item and refreshes the count label.
     */
    private fun addPhotos(vararg paths: String) {
        val validPaths = paths.filter { FileUtils.exists(it) }
        if (validPaths.isNotEmpty()) {
            binding.rlBottom.show()
            photoAdapter.addData(ArrayList(validPaths))
            binding.rvPhotos.scrollToPosition(photoAdapter.itemCount - 1)
            if (isDictationModule) {
                binding.stvSubmit.text = "确定（${photoAdapter.data.size}）"
                binding.stvSubmit.Q(DimenExt.parseColor("#508de8"))
            } else {
                binding.stvSubmit.text = "提交（${photoAdapter.data.size}）"
            }
        }
    }

    /**
     * Picks the icon from the camera view's current flash state, so it must run after the state
     * changes.
     */
    private fun updateFlashIcon() {
        binding.cameraLight.setImageResource(
            if (binding.cameraView.isFlashOn()) R.drawable.icon_flashlamp_n else R.drawable.icon_flashlamp_s
        )
    }

    private fun toggleFlash() {
        if (!binding.cameraView.hasFlash()) {
            ToastUtils.show("本机没有闪光灯")
            return
        }
        // Requests the opposite flash state and updates the icon only in the completion callback.
        binding.cameraView.setFlashLight(!binding.cameraView.isFlashOn()) {
            updateFlashIcon()
        }
    }

    private fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun openAlbum() {
        // In answer mode a full strip, e.g. 5 of 5, blocks the album with a toast.
        if (isAnswerPhoto() && photoAdapter.data.size >= maxCount) {
            ToastUtils.show("最多作答${maxCount}张图片")
            return
        }
        intent?.let {
            // In answer mode the selection limit is the free slots, e.g. maxCount 5 with 2 photos
            // gives 3; otherwise it uses max_select_count, or 9 if missing. Request code 3 matches
            // the check in onActivityResult.
            val defaultMax = if (isAnswerPhoto()) maxCount - photoAdapter.data.size else it.getIntExtra("max_select_count", 9)
            val target = it.getStringExtra("target")

            ImageSelectorActivity.start(
                this,
                3,
                false,
                defaultMax,
                target
            )
        }
    }


    private fun takePicture() {
        if (isAnswerPhoto() && photoAdapter.data.size >= maxCount) {
            ToastUtils.show("最多作答${maxCount}张图片")
            return
        }

        lifecycleScope.launchSafely({
            // The shutter is disabled during capture and re-enabled in the final block whether
            // capture succeeds or throws.
            binding.cameraBtn.isClickable = false
            // Level is checked before and after capture; either failure throws, and the error
            // block shows the message as a toast, so a photo taken while tilted never reaches
            // cropping.
            if (!SensorGravityController.isLevel()) {
                throw IllegalStateException("必须水平拍照")
            }

            val target = intent.getStringExtra("target")
                ?.ifEmpty { CameraStorage.defaultDir() }
            val path = binding.cameraView.takePhoto("$target/${System.currentTimeMillis()}.jpg")
            if (!SensorGravityController.isLevel()) {
                throw IllegalStateException("必须水平拍照")
            }
            // Cropping decides what happens next: the crop callback either appends the photo or
            // finishes the screen.
            startCutPicActivity(path)
        }, {
            it.message?.let { msg -> ToastUtils.show(msg) }
            LogUtils.i(it.message)
        }) {
            binding.cameraBtn.isClickable = true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.camera_guidance -> binding.cameraView.toggleGuidance()
            R.id.camera_light -> toggleFlash()
            R.id.camera_cancel, R.id.camera_close -> cancelAndFinish()
            R.id.camera_btn -> takePicture()
            R.id.album_btn -> openAlbum()
            // Clears every held photo in place and hides the bottom bar.
            R.id.ll_clear -> {
                photoAdapter.data.clear()
                photoAdapter.notifyDataSetChanged()
                binding.rlBottom.gone()
            }

            R.id.stv_submit -> submit()
        }
    }

    /**
     * An empty strip only shows a toast; otherwise a copy of the adapter list is returned, so
     * later adapter changes do not affect the result.
     */
    private fun submit() {
        if (photoAdapter.data.isEmpty()) {
            ToastUtils.show("没有图片")
            return
        }
        finishWithResult(ArrayList(photoAdapter.data))
    }

    /**
     * The cropped path is appended in answer mode; otherwise the screen finishes at once with that
     * single path.
     */
    private fun startCutPicActivity(source: String) {
        CropImageActivity.start(this, source, true) {
            val paths = listOf(it)
            if (intent.getBooleanExtra("IS_ANSWER_PHOTO", false)) {
                addPhotos(*paths.toTypedArray())
            } else {
                finishWithResult(paths)
            }
        }
    }

    /**
     * The "images" key must match the key openKtx reads from the result.
     */
    private fun finishWithResult(paths: List<String>) {
        val data = Intent()
        data.putExtra("images", ArrayList(paths))
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * super.finish runs first; the saved orientation is put back only on API 27 and above, and
     * only when the extra exists, since -1 marks it as missing.
     */
    override fun finish() {
        super.finish()
        val orientation = intent.getIntExtra("FROM_ORIENTATION", -1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && orientation != -1) {
            setRequestedOrientation(orientation)
        }
    }

    /**
     * Only RESULT_OK is handled, and only request code 3 adds paths. Any other OK result leaves
     * paths empty, which adds nothing in answer mode and otherwise finishes with an empty list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val paths = ArrayList<String>()
            if (requestCode == 3 && data != null) {
                val selectedPaths = data.getStringArrayListExtra("images")
                if (selectedPaths != null) {
                    paths.addAll(selectedPaths)
                }
            }
            if (intent.getBooleanExtra("IS_ANSWER_PHOTO", false)) {
                addPhotos(*paths.toTypedArray())
            } else {
                finishWithResult(paths)
            }
        }
    }
    /**
     * Replacing the intent makes later reads of target, IS_ANSWER_PHOTO and FROM_ORIENTATION use
     * the newest launch's extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
