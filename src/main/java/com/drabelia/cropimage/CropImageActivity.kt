/*
 * Shows an image from a file path in a crop view, lets the user switch between the original and
 * several processed versions, rotate, and confirm, then hands the saved file's path back to the
 * caller. The Launcher companion starts the screen with a path and a camera flag and delivers the
 * result path to a callback. On start the source is compressed with Luban and decoded into
 * originBitmap, and only then is the last chosen mode restored from PrefsCache. Every filter works
 * from originBitmap on Dispatchers.Default and pushes its result into cropImageView, and
 * isJobRunning keeps a new filter or save from starting while one of those jobs is active.
 */
package com.drabelia.cropimage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.brasavia.common.config.AppFlags
import com.brasavia.common.config.AppConfig
import com.brasavia.common.utils.PrefsCache
import com.brasavia.image.ImageProcessingUtils
import com.drabelia.cropimage.databinding.ActivityCameraCropperBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.colorOf
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchCoroutine
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.ext.toggleVisibility
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.utils.ImageSaver
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils

import api.AudioPathProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

import viewbinding.ViewBindingDelegate

class CropImageActivity : BaseActivity(R.layout.activity_camera_cropper, true), View.OnClickListener {
    companion object Launcher {
        /**
         * The caller's callback receives the new path only through onResult, after this activity
         * sets a result and finishes.
         */
        fun start(activity: Activity, src: String, fromCamera: Boolean, callback: (String) -> Unit) {
            val intent = Intent(activity, CropImageActivity::class.java).apply {
                putExtra("KEY_PATH", src)
                putExtra("KEY_IS_FROM_CAMERA", fromCamera)
            }
            val dLauncher = DLauncher.init(activity)
            dLauncher.startActivityForResult(intent) { i: Int, intent1: Intent? ->
                onResult(callback, i, intent1)
            }
        }

        /**
         * If the returned intent is null or has no KEY_NEW_PATH string, the callback is not
         * invoked. This is the case after cancel, which finishes without setting a result.
         */
        private fun onResult(callback: (String) -> Unit, requestCode: Int, intent: Intent?) {
            intent?.getStringExtra("KEY_NEW_PATH")?.run {
                callback.invoke(this)
            }
        }
    }

    /**
     * The unprocessed decoded source. Every mode is computed from it rather than from the bitmap
     * currently shown, so switching modes never stacks effects. It is recycled in onDestroy.
     */
    private var originBitmap: Bitmap? = null
    /**
     * These jobs are kept so isJobRunning can refuse overlapping work.
     */
    private var lightJob: Job? = null
    private var grayJob: Job? = null
    private var blackWhiteJob: Job? = null
    private var saveJob: Job? = null
    private var setSrcJob: Job? = null
    private var enhanceJob: Job? = null
    /**
     * Passed as a float (20f) to adjustContrast in light mode.
     */
    private val strength = 20
    private lateinit var mScanAnim: ValueAnimator
    /**
     * Falls back to an empty string when KEY_PATH is missing or not a String. In camera mode this
     * same path is overwritten on save.
     */
    private val srcPath: String by lazy {
        intent?.extras?.get("KEY_PATH") as? String ?: ""
    }
    private val binding: ActivityCameraCropperBinding by ViewBindingDelegate(ActivityCameraCropperBinding::class.java, this)
    /**
     * setupScanAnimation must finish within this call, because the mode restored after loading may
     * be enhance, which starts mScanAnim.
     */
    override fun initViews() {
        bindClickListeners()
        loadSrcBitmap(srcPath)
        setupScanAnimation()
    }

    /**
     * A stored known mode is applied and the method returns. A null or unrecognized value falls
     * through to the default: origin for logged-in users, enhance otherwise. For example, a stored
     * "MODE_GRAY" runs applyGray and nothing else.
     */
    private fun applySavedMode() {
        PrefsCache.getCropImageMode("")?.let {
            when (it) {
                "MODE_ORIGIN" -> {
                    applyOrigin()
                    return
                }
                "MODE_LIGHT" -> {
                    applyLight()
                    return
                }
                "MODE_GRAY" -> {
                    applyGray()
                    return
                }
                "MODE_BW" -> {
                    blackWhiteImg()
                    return
                }
                "MODE_ENHANCE" -> {
                    applyEnhance()
                    return
                }
                else -> {}
            }
        }
        if (AppFlags.isLoggedIn) applyOrigin() else applyEnhance()
    }

    /** 黑白 */
    private fun blackWhiteImg() {
        if (isJobRunning()) return
        blackWhiteJob = launchCoroutine(lifecycleScope, {
            // If decoding failed, throwing here ends the coroutine before any tab or image
            // changes.
            if (originBitmap == null) throw IllegalStateException("原始Bitmap不能为空")
            // The pixel work runs off the main thread. The UI updates after it run back on the
            // launching context.
            val bmp = withContext(Dispatchers.Default) {
                ImageProcessingUtils.binarize(originBitmap)
            }
            binding.tvBlackWhite.highlightTab()
            binding.cropImageView.setChangeBitmap(bmp)
            setProcessing(false)
            // Persisting the mode lets applySavedMode restore it the next time the screen opens.
            saveMode("MODE_BW")
        })
    }

    /** 灰度 */
    private fun applyGray() {
        if (isJobRunning()) return
        grayJob = launchCoroutine(lifecycleScope, {
            if (originBitmap == null) throw IllegalStateException("原始Bitmap不能为空")
            val bmp = withContext(Dispatchers.Default) {
                ImageProcessingUtils.toGrayscale(originBitmap, null)
            }
            binding.tvGray.highlightTab()
            binding.cropImageView.setChangeBitmap(bmp)
            setProcessing(false)
            saveMode("MODE_GRAY")
        })
    }

    /** 轻度 */
    private fun applyLight() {
        if (isJobRunning()) return
        lightJob = launchCoroutine(lifecycleScope, {
            if (originBitmap == null) throw IllegalStateException("原始Bitmap不能为空")
            val bmp = withContext(Dispatchers.Default) {
                ImageProcessingUtils.adjustContrast(originBitmap, strength.toFloat(), null)
            }
            binding.tvStrengthen.highlightTab()
            binding.cropImageView.setChangeBitmap(bmp)
            setProcessing(true)
            saveMode("MODE_LIGHT")
        })
    }

    /** 原图 */
    private fun applyOrigin() {
        // Runs synchronously with no job guard, because it only shows the already-decoded bitmap.
        binding.tvOrigin.highlightTab()
        binding.cropImageView.setChangeBitmap(originBitmap)
        setProcessing(false)
        saveMode("MODE_ORIGIN")
    }

    /** 强化（扫描模式） */
    private fun applyEnhance() {
        // The toast is shown even when the guard below returns early.
        ToastUtils.showToast("扫描模式处理中...")
        if (isJobRunning()) return
        enhanceJob = launchCoroutine(lifecycleScope, {
            // The scan line starts before processing. onFinally cancels the animation, and its
            // cancel listener hides the line on both success and failure.
            startScanAnim()
            if (originBitmap == null) throw IllegalStateException("原始Bitmap不能为空")
            val enhancedBitmap = withContext(Dispatchers.Default) {
                ImageProcessingUtils.enhance(originBitmap)
            }
            binding.tvEnhance.highlightTab()
            binding.cropImageView.setChangeBitmap(enhancedBitmap)
            setProcessing(false)
            saveMode("MODE_ENHANCE")
        }, onFinally = {
            stopScanAnim()
        })
    }

    /**
     * Every button and tab routes through onClick below.
     */
    private fun bindClickListeners() {
        binding.cropperCancel.setOnClickListener(this)
        binding.cropperSure.setOnClickListener(this)
        binding.cropperRotate.setOnClickListener(this)
        binding.tvGray.setOnClickListener(this)
        binding.tvBlackWhite.setOnClickListener(this)
        binding.tvOrigin.setOnClickListener(this)
        binding.tvStrengthen.setOnClickListener(this)
        binding.tvEnhance.setOnClickListener(this)
        binding.tvFilter.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cropper_cancel -> finish()
            R.id.cropper_sure -> saveBitmap()
            // Each tap turns the crop view by another 90 degrees.
            R.id.cropper_rotate -> binding.cropImageView.rotate(90)
            R.id.tv_origin -> applyOrigin()
            R.id.tv_gray -> applyGray()
            R.id.tv_strengthen -> applyLight()
            R.id.tv_black_white -> blackWhiteImg()
            R.id.tv_enhance -> applyEnhance()
            // The tvFilter label mirrors the selected tab (set in highlightTab), and tapping it
            // shows or hides the top tool row.
            R.id.tv_filter -> {
                binding.llTopTools.toggleVisibility()
            }
        }
    }

    /**
     * The receiver is the chosen tab. All five tabs are first reset to enabled, light gray, and
     * normal weight. Then the receiver is disabled, so tapping the active tab does nothing, made
     * bold white, and its label is copied into tvFilter.
     */
    private fun TextView.highlightTab() {
        binding.tvOrigin.isEnabled = true
        binding.tvGray.isEnabled = true
        binding.tvStrengthen.isEnabled = true
        binding.tvBlackWhite.isEnabled = true
        binding.tvEnhance.isEnabled = true

        val colorDefault = "#dddddd".colorOf()
        val colorSelected = "#ffffff".colorOf()

        binding.tvOrigin.setTextColor(colorDefault)
        binding.tvOrigin.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        binding.tvGray.setTextColor(colorDefault)
        binding.tvGray.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        binding.tvStrengthen.setTextColor(colorDefault)
        binding.tvStrengthen.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        binding.tvBlackWhite.setTextColor(colorDefault)
        binding.tvBlackWhite.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        binding.tvEnhance.setTextColor(colorDefault)
        binding.tvEnhance.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        isEnabled = false
        setTextColor(colorSelected)
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        binding.tvFilter.text = text
    }

    /**
     * Moves the scan line from the top margin 0 down to the screen height over 1500 ms, then back
     * again, repeating forever. It stops only through cancel.
     */
    private fun setupScanAnimation() {
        val sh = AppConfig.screenHeight
        mScanAnim = ValueAnimator.ofInt(0, sh).apply {
            duration = 1500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                updateScanLine(animation)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding.viewScanAnim.show()
                }

                override fun onAnimationCancel(animation: Animator) {
                    binding.viewScanAnim.hide()
                }
            })
        }
    }

    /**
     * Reassigning layoutParams makes the view lay out again at the new margin. The cast requires
     * the parent to supply MarginLayoutParams.
     */
    private fun updateScanLine(valueAnimator: ValueAnimator) {
        val params = binding.viewScanAnim.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = valueAnimator.animatedValue as Int
        binding.viewScanAnim.layoutParams = params
    }

    private fun startScanAnim() {
        mScanAnim.start()
    }

    private fun stopScanAnim() {
        mScanAnim.cancel()
    }

    private fun saveBitmap() {
        // The throttle is keyed on this class name, so rapid double taps on confirm are dropped
        // before the job guard is even checked.
        if (!ThrottleUtils.isAllowed("CropImageActivity") || isJobRunning()) return
        saveJob = launchCoroutine(lifecycleScope, {
            val newPath = withContext(Dispatchers.IO) {
                // A camera shot overwrites its own temporary source file. An image from elsewhere
                // is written to a new file, so the original is not touched.
                val path = if (intent.getBooleanExtra("KEY_IS_FROM_CAMERA", false)) {
                    srcPath
                } else {
                    createOutputPath()
                }
                val success = ImageSaver.save(
                    binding.cropImageView.getCroppedImage(),
                    path,
                    quality = 60,
                    recycle = true
                )
                // require throws when saving fails. onError then finishes without a result, so the
                // caller's callback never runs.
                require(success)
                path
            }
            // onResult in the Launcher reads this KEY_NEW_PATH extra.
            val intent = Intent().apply {
                putExtra("KEY_NEW_PATH", newPath)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }, onError = {
            finish()
        })
    }

    /**
     * The load job is not counted, so filters can be requested while the source is still loading
     * and will stop at their null check.
     */
    private fun isJobRunning(): Boolean {
        return lightJob.isRunning() ||
                grayJob.isRunning() ||
                blackWhiteJob.isRunning() ||
                saveJob.isRunning() ||
                enhanceJob.isRunning()
    }

    /**
     * Produces a name such as CROP_<currentTimeMillis>.jpg in the output directory, unique per
     * millisecond.
     */
    private fun createOutputPath(): String = "${AudioPathProvider.outputDir()}/CROP_${System.currentTimeMillis()}.jpg"

    private fun setProcessing(processing: Boolean) {}

    private fun saveMode(mode: String) {
        PrefsCache.setCropImageMode(mode)
    }

    /**
     * The crop view's bitmap is released only when it differs from originBitmap, so the original
     * is not freed twice. The original is then recycled and cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (binding.cropImageView.getImageBitmap() != originBitmap) {
            binding.cropImageView.release()
        }
        originBitmap?.let {
            it.recycle()
            originBitmap = null
        }
    }

    /**
     * ignoreBy(1024) leaves files under about 1024 KB uncompressed. onFinally restores the saved
     * mode even if loading failed, in which case the filters hit their null check.
     */
    private fun loadSrcBitmap(path: String) {
        if (isJobRunning()) return
        setSrcJob = launchCoroutine(lifecycleScope, {
            originBitmap = withContext(Dispatchers.Default) {
                // 使用Luban压缩图片
                val compressedFiles = Luban.with(this@CropImageActivity)
                    .load(path)
                    .ignoreBy(1024)
                    .get()
                // Only one path was loaded, so the first entry is its compressed file. decodeFile
                // can return null here.
                BitmapFactory.decodeFile(compressedFiles[0].absolutePath)
            }
            binding.cropImageView.setImageBitmap(originBitmap)
        }, onFinally = {
            applySavedMode()
        })
    }
}
