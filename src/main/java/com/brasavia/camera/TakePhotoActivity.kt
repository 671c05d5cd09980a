/*
 * Runs a full-screen camera screen whose behaviour depends on a mode string read from the launch
 * intent. In explain mode, captured or picked photos collect in a horizontal strip and are
 * returned together. Take-photo and photo-search modes return cropped images, and booth mode hides
 * the capture controls. initView sets up the views for the mode and binds the camera; onClick
 * routes taps; onTakePhotoClick and album send paths either into the adapter or to
 * setResultAndFinish. mRAdapter is created only in explain mode, and on large screens a home-key
 * receiver lives from onCreate to onDestroy.
 */
package com.brasavia.camera

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.AudioPathProvider
import api.TeaSystemConfig
import com.brasavia.camera.adapter.PhotoAdapter
import com.brasavia.common.broadcast.receiver.HomeWatcherReceiver
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.utils.PrefsCache
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakePhotoBinding
import com.drabelia.cameraview.LensListener
import com.drabelia.cropimage.CropImageActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.ext.showOrHide
import com.drabelia.mkbase.ext.toastError
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ToastUtils
import viewbinding.ViewBindingDelegate
import java.io.File

class TakePhotoActivity : BaseActivity(fullScreen = true), View.OnClickListener {

    /**
     * Booth mode first uses back to leave camera full screen; the normal back, plus restoring
     * system UI on large booth screens, runs only when that did not consume the press.
     */
    override fun onBackClick() {
        if (!handleBoothBack()) {
            super.onBackClick()
            if (sMode == "MODE_BOOTH" && ScreenUtil.isLargeScreen()) {
                DeviceUtil.restoreSystemUi()
            }
        }
    }

    private val binding by ViewBindingDelegate(ActivityTakePhotoBinding::class.java, this)

    private val sMode: String by lazy {
        val value = intent?.extras?.get("KEY_MODE")
        requireNotNull(if (value is String) value else "MODE_TAKE_PHOTO") { "KEY_MODE" }
    }
    private lateinit var mRAdapter: PhotoAdapter
    /**
     * Caps the album picker; falls back to 100 when the extra is missing or not an Int.
     */
    private val count: Int by lazy {
        val value = intent?.extras?.get("KEY_ALBUM_COUNT")
        requireNotNull(if (value is Int) value else 100) { "KEY_ALBUM_COUNT" }
    }
    /**
     * newIntent never sets this extra, so it stays empty unless the caller adds it, and an empty
     * value skips the booth mark.
     */
    private val sPointType: String by lazy {
        val value = intent?.extras?.get("KEY_POINT_TYPE")
        requireNotNull(if (value is String) value else "") { "KEY_POINT_TYPE" }
    }

    /**
     * Defaults to true, so the screen is forced landscape unless the caller passes false.
     */
    private val sLandscape: Boolean by lazy {
        val value = intent?.extras?.get("KEY_LANDSCAPE")
        requireNotNull(if (value is Boolean) value else true) { "KEY_LANDSCAPE" }
    }

    /**
     * Paths whose file is missing on disk are dropped; if none remain, the strip and bottom bar
     * are left as they are. Otherwise the list scrolls to the last item, e.g. 3 existing plus 2
     * new scrolls to position 4.
     */
    private fun addImagesToAdapter(vararg paths: String) {
        val images = mutableListOf<String>().apply {
            paths.forEach {
                if (FileUtils.isFileExists(it)) {
                    add(it)
                }
            }
        }
        if (images.isNotEmpty()) {
            binding.rlBottom.show()
            mRAdapter.addData(images)
            binding.rvPhotos.scrollToPosition(mRAdapter.itemCount - 1)
        }
    }

    /**
     * The second picker argument is true only in take-photo mode. Explain mode appends every
     * picked path, take-photo returns them all, photo-search crops only the first, and booth mode
     * ignores the result.
     */
    private fun album() {
        PickerHelper.selectImages(count, sMode == "MODE_TAKE_PHOTO", true) { list ->
            when (sMode) {
                "MODE_EXPLAIN" -> addImagesToAdapter(*list.toTypedArray())
                "MODE_TAKE_PHOTO" -> setResultAndFinish(*list.toTypedArray())
                "MODE_PHOTO_SEARCH" -> {
                    CropImageActivity.start(this@TakePhotoActivity, list.first(), false) {
                        setResultAndFinish(it)
                    }
                }
            }
        }
    }

    /**
     * Returns true when the press was used to leave booth full screen, so callers know to stop
     * there.
     */
    private fun handleBoothBack(): Boolean {
        if (sMode == "MODE_BOOTH" && binding.cameraView.isFullScreen()) {
            binding.cameraView.exitFullScreen()
            return true
        }
        return false
    }

    /**
     * Results always travel as an ArrayList under "KEY_IMAGE_LIST", the same key the explain
     * button uses.
     */
    private fun setResultAndFinish(vararg images: String) {
        val intent = Intent().apply {
            putExtra("KEY_IMAGE_LIST", arrayListOf(*images))
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Posted rather than set at once, so the orientation is applied after the current work; false
     * gives UNSPECIFIED, letting the system choose.
     */
    private fun applyOrientationLater() {
        AppContext.post {
            requestedOrientation = if (sLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    private fun onRecordClick() {
        ToastUtils.showShort("请设置recordBlock")
    }

    override fun initView() {
        // Search mode and the toggle button are reset here; the toggle is shown again only by the
        // lens listener below.
        binding.cameraView.setSearchMode(false)
        binding.ivToggle.gone()
        applyOrientationLater()
        when (sMode) {
            "MODE_EXPLAIN" -> {
                // Restores the paths saved by onDestroy, dropping any whose file has since been
                // deleted.
                val picPathJson = PrefsCache.getPicPathJson()
                val photos = (GsonUtil.jsonToList(
                    picPathJson,
                    String::class.java
                ) as MutableList<String>).filter {
                    FileUtils.isFileExists(it)
                }
                binding.rvPhotos.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                mRAdapter = PhotoAdapter(true, photos)
                binding.rvPhotos.adapter = mRAdapter
                binding.rlBottom.showOrHide(photos.isNotEmpty())
                // Removing the last photo hides the bottom bar as well.
                mRAdapter.setOnItemChildClickListener { _, _, position ->
                    mRAdapter.remove(position)
                    binding.rlBottom.showOrHide(mRAdapter.data.isNotEmpty())
                }
            }
            "MODE_TAKE_PHOTO" -> {
                binding.rlBottom.gone()
            }
            "MODE_PHOTO_SEARCH" -> {
                binding.rlBottom.gone()
                binding.cameraView.setSearchMode(true)
                binding.tvTip.show()
            }
            "MODE_BOOTH" -> {
                binding.rlBottom.gone()
                binding.flTakePhoto.gone()
                binding.ivAlbum.gone()
                binding.ivFlash.gone()
                binding.btnRecord.gone()
                // The booth mark is sent only when a point type was supplied.
                if (sPointType.isNotEmpty()) {
                    PointNormal.mark("0132") {
                        dy_data = mapOf("type" to sPointType)
                    }
                }
            }
        }
        // teaSystemType 1 hides the flash button in every mode, including ones that showed it
        // above.
        if (TeaSystemConfig.teaSystemType == 1) {
            binding.ivFlash.gone()
        }

        binding.ivToggle.gone()
        binding.ivToggle.setOnClickListener(this)
        binding.ivFlash.setOnClickListener(this)
        binding.flTakePhoto.setOnClickListener(this)
        binding.ivAlbum.setOnClickListener(this)
        binding.llClear.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.tvExplain.setOnClickListener(this)
        binding.btnRecord.setOnClickListener(this)
        // booth mode uses camera type 2, every other mode type 1
        binding.cameraView.bindToLifecycle(this, if (sMode != "MODE_BOOTH") 1 else 2)
        binding.cameraView.setLensListener(object : LensListener {
            override fun onLensChanged(width: Int, height: Int) {
                // Only positive lens dimensions reveal the camera toggle; zero or negative sizes
                // leave it hidden.
                if (width > 0 && height > 0) {
                    binding.ivToggle.show()
                }
            }
        })
        binding.tvTime.gone()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_flash -> {
                if (!binding.cameraView.hasFlash()) {
                    ToastUtils.showShort("本机没有闪光灯")
                    return
                }
                // The icon is chosen inside the callback by reading isFlashOn again, so it
                // reflects the state after the change.
                binding.cameraView.setFlash(!binding.cameraView.isFlashOn()) {
                    binding.ivFlash.setImageResource(if (binding.cameraView.isFlashOn()) R.drawable.camera_light_on else R.drawable.camera_light_off)
                }
            }
            R.id.fl_take_photo -> {
                onTakePhotoClick()
            }
            R.id.iv_album -> {
                album()
            }
            R.id.iv_toggle -> {
                val animation = AnimationUtils.loadAnimation(this, R.anim.toggle_rotate)
                binding.ivToggle.startAnimation(animation)
                binding.cameraView.switchCamera()
            }
            R.id.iv_close -> {
                onBackClick()
            }
            R.id.ll_clear -> {
                // Clears both the strip and the saved JSON, so a later explain visit starts empty.
                mRAdapter.replaceData(mutableListOf())
                binding.rlBottom.gone()
                PrefsCache.setPicPathJson("")
            }

            R.id.tv_explain -> {
                if (mRAdapter.data.isEmpty()) {
                    ToastUtils.showShort("没有图片可以对比讲解")
                    return
                }
                // Disabled so a second tap cannot set the result again while the activity
                // finishes.
                binding.tvExplain.isEnabled = false
                val intent = Intent().apply {
                    putStringArrayListExtra("KEY_IMAGE_LIST", ArrayList(mRAdapter.data))
                }
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.btn_record -> {
                onRecordClick()
            }
        }
    }

    private fun onTakePhotoClick() {
        // The capture frame is unclickable while a picture is being taken, and onComplete makes it
        // clickable again. Files are named by the current time in milliseconds inside the photo
        // directory.
        lifecycleScope.launchSafely(
            block = {
                binding.flTakePhoto.isClickable = false
                val p = AudioPathProvider.getPhotoDir() + File.separator + System.currentTimeMillis() + ".jpg"
                val savedPath = binding.cameraView.takePicture(p)
                when (sMode) {
                    "MODE_EXPLAIN" -> {
                        // On large screens the shot is cropped before being added; otherwise the
                        // raw file goes straight into the strip.
                        if (ScreenUtil.isLargeScreen()) {
                            CropImageActivity.start(this@TakePhotoActivity, savedPath, true) {
                                addImagesToAdapter(it)
                            }
                        } else {
                            addImagesToAdapter(savedPath)
                        }
                    }
                    "MODE_TAKE_PHOTO", "MODE_PHOTO_SEARCH" -> {
                        // Booth mode has no branch here; its capture frame is hidden in initView.
                        CropImageActivity.start(this@TakePhotoActivity, savedPath, true) {
                            setResultAndFinish(it)
                        }
                    }
                }
            },
            onError = {
                it.toastError()
            },
            onComplete = {
                binding.flTakePhoto.isClickable = true
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtil.isLargeScreen()) {
            // Registration uses the same large-screen check as unregistration in onDestroy, so the
            // two stay paired.
            registerReceiver(mHomeWatcherReceiver, HomeWatcherReceiver.createIntentFilter())
        }
    }

    private var mHomeWatcherReceiver: HomeWatcherReceiver = object : HomeWatcherReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            super.onReceive(context, intent)
            DeviceUtil.restoreSystemUi()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen also exits booth full screen, so the camera is not still full screen
        // when the user comes back.
        handleBoothBack()
    }

    override fun onDestroy() {
        if (sMode == "MODE_EXPLAIN") {
            // With teaSystemType 1 nothing is saved. Otherwise, e.g. 130 paths saves indices 0 to
            // 99.
            if (TeaSystemConfig.teaSystemType != 1) {
                // keep at most 100 photo paths for the next visit
                PrefsCache.setPicPathJson(GsonUtil.toJson(mRAdapter.data.subList(0, minOf(mRAdapter.data.size, 100))))
            }
        } else if (sMode == "MODE_BOOTH") {
            // Pairs with the mark in initView for booth mode.
            PointNormal.insert("0132")
        }
        if (ScreenUtil.isLargeScreen()) {
            unregisterReceiver(mHomeWatcherReceiver)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Sets mode, album limit and orientation only; the point type extra must be added by the
         * caller if needed.
         */
        fun newIntent(context: Context, mode: String, albumCount: Int, landscape: Boolean): Intent {
            val intent = Intent(context, TakePhotoActivity::class.java)
            intent.putExtra("KEY_MODE", mode)
            intent.putExtra("KEY_ALBUM_COUNT", albumCount)
            intent.putExtra("KEY_LANDSCAPE", landscape)
            return intent
        }
    }
}
