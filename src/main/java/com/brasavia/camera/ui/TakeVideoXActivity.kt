/*
 * Records a video through a camera view bound to this screen's lifecycle, capped at a length taken
 * from the launching intent, then hands the file to a preview screen. Clicks are routed through
 * onClick. Starting a recording launches a coroutine that sets the recording look, passes the
 * result of startRecording to openPreview as the file path, and restores the idle controls in
 * onComplete. A later tap on the same button calls stopRecording. A RESULT_OK from the preview is
 * passed back to this screen's caller.
 */
package com.brasavia.camera.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.brasavia.camera.CameraStorage
import com.brasavia.lib_camera.R
import com.brasavia.lib_camera.databinding.ActivityTakeVideoXBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.*
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import java.io.File
import java.util.concurrent.TimeUnit
import viewbinding.ViewBindingDelegate

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class TakeVideoXActivity : BaseActivity(R.layout.activity_take_video_x, true), View.OnClickListener {

    private val binding by ViewBindingDelegate(ActivityTakeVideoXBinding::class.java, this)
    //限制录制时长(秒),未传或为0时默认5分钟
    private val maxTime: Long by lazy {
        val duration = intent?.getLongExtra("KEY_MAX_DURATION", 0L)
        (if (duration != 0L) duration else null)?.times(1000) ?: TimeUnit.MINUTES.toMillis(5)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is set for the whole life of the activity, not only while recording.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.ivStartOrStop.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.ivToggleCamera.setOnClickListener(this)
        binding.ivFlash.setOnClickListener(this)
        // Integer division truncates the shown value: 90000 ms shows 1 minute, and any limit under
        // 60 s shows 0.
        binding.maxTime.text = "最多支持录制${maxTime/60000}分钟"
        binding.cameraView.bindToLifecycle(this)
        // The toggle button is shown only once the camera is ready, and only when more than one
        // camera exists.
        binding.cameraView.cameraReady.observe(this){
            binding.ivToggleCamera.visibilityWithAnim(binding.cameraView.hasMultipleCameras())
        }
        //监听还可录制时长
        binding.cameraView.remainingVideoTime.observe(this){
            binding.tvTimeRemaining.text = DateUtils.millisToMinute(it) + ":" + DateUtils.millisToSecond(it)
        }
    }

    override fun handleBackPressed() {
        // Back is swallowed while recording, so the user must stop the recording before leaving.
        if (binding.cameraView.isRecording()) {
            return
        }
        super.handleBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                finish()
            }
            R.id.iv_start_or_stop -> {
                startOrStopRecord()
            }
            R.id.iv_toggle_camera -> {
                // The button is disabled just around the toggleCamera call and re-enabled as soon
                // as that call returns.
                binding.ivToggleCamera.isEnabled = false
                binding.cameraView.toggleCamera()
                binding.ivToggleCamera.isEnabled = true
            }
            R.id.iv_flash -> {
                // The flash is set to the opposite of its current state. The icon is refreshed in
                // the callback, so it follows the state that was actually applied.
                if(binding.cameraView.hasFlash()){
                    binding.cameraView.setFlashEnabled(!binding.cameraView.isFlashOn()){
                        updateFlashIcon()
                    }
                }else{
                    ToastUtils.showShort("本机没有闪光灯")
                }
            }
        }
    }

    private fun updateFlashIcon(){
        binding.ivFlash.setImageResource(
            if (binding.cameraView.isFlashOn()){
                R.drawable.icon_flashlamp_n
            }else{
                R.drawable.icon_flashlamp_s
            }
        )
    }


    @SuppressLint("SetTextI18n")
    private fun startOrStopRecord() {
        // Repeated taps that arrive too quickly are dropped, keyed on the camera view.
        if (!ThrottleUtils.isValidClick(binding.cameraView)) {
            return
        }
        if (binding.cameraView.isRecording()) {
            //录制时间小于3秒,不允许停止录制
            if (binding.cameraView.getVideoDuration() < 3000) {
                ToastUtils.showShort("录制时间过短")
                return
            }
            binding.cameraView.stopRecording()
        } else {
            // The block switches the UI to recording and then records. onError shows the exception
            // message only if it has one, and onComplete puts the idle controls back.
            lifecycleScope.launchSafely(
                block = {
                    //开始录制视频
                    binding.ivStartOrStop.setImageResource(R.drawable.luzhizhong_icon)
                    binding.tvCancel.gone()
                    binding.ivToggleCamera.gone()
                    binding.tvTimeRemaining.setSolid("#EA4E3D".rgbColor())
                    val result = binding.cameraView.startRecording(
                        "${CameraStorage.getVideoDir()}${File.separator}${Md5Utils.randomMd5()}.mp4",
                        maxTime
                    )
                    openPreview(result)
                },
                onError = {
                    it.message?.let { msg ->
                        ToastUtils.showShort(msg)
                    }
                },
                onComplete = {
                    //停止录制视频
                    binding.tvTimeRemaining.text = "00:00"
                    binding.tvTimeRemaining.setSolid(0)
                    binding.tvCancel.visibility()
                    binding.ivToggleCamera.visibilityWithAnim(binding.cameraView.hasMultipleCameras())
                    binding.ivStartOrStop.setImageResource(R.drawable.luzhi_icon)
                }
            )
        }
    }


    private fun openPreview(path: String) {
        val launcher = DLauncher.init(this)
        val bundle = Bundle().apply {
            putString("KEY_VIDEO_PATH", path)
            // putAll runs after putString, so an incoming KEY_VIDEO_PATH extra would replace the
            // recorded path. All other launch extras are forwarded to the preview as well.
            intent?.extras?.let { putAll(it) }
        }
        launcher.startActivityForResult(
            VideoPreviewActivity.createIntent(this, bundle)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    companion object

}
