/*
 * Popup that records an MP3 voice clip and passes its length and file path to a RecordCallback.
 * Tapping the start image requests microphone, storage and phone-state permissions. It then starts
 * the recorder capped at getMaxDuration() seconds, switches the views to the recording layout and
 * registers a phone-state receiver. During recording, the recorder's progress callback updates the
 * time text and both level strips. The finish listener set before start runs finishRecording,
 * which reports the result, releases the recorder, resets the views and unregisters the receiver.
 * The state and receiverRegistered fields stop these steps from repeating.
 */
package com.brasavia.common.audio.record

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import api.AudioPathProvider
import audiofile.AudioFileManager
import com.brasavia.common.databinding.DialogAudioRecordViewBinding
import com.drabelia.mkbase.ext.ViewExt
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import mp3.Mp3Recorder
import mp3.Mp3RecorderFactory
import mp3.Mp3RecorderImpl
import razerdp.basepopup.BasePopupWindow
import res.IdRes2
import res.RLayout
import viewbinding.ViewBindingDelegate

class AudioRecordDialog(context: Context, listener: RecordCallback?) : BasePopupWindow(context),
    View.OnClickListener {
    /**
     * 录音最大时间
     */
    private var maxDuration = 0

    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration
        // Integer division shows whole minutes, so 90 seconds is shown as 1min.
        binding.tvTime.hint = "点击录音（最多${getMaxDuration() / 60}min)"
    }

    interface RecordCallback {
        fun onRecordFinished(duration: Int, path: String)
    }

    private val binding by ViewBindingDelegate(DialogAudioRecordViewBinding::class.java)
    private val recordManager: Mp3Recorder = Mp3RecorderFactory.getMp3RecordInstance()
    private var listener: RecordCallback? = null
    /**
     * Holds only STATE_INIT or STATE_RECORDING.
     */
    private var state: Int = STATE_INIT
    /**
     * Set only after registerReceiver succeeds, so unregisterPhoneReceiver unregisters at most
     * once per registration.
     */
    private var receiverRegistered = false

    /**
     * 获取本次录制的最大时长
     */
    fun getMaxDuration(): Int {
        // For example, the default 0 gives 600 seconds, shown in the hint as 10min.
        return if (maxDuration == 0) 10 * 60 else maxDuration
    }

    // 来电时关闭弹窗
    private val phoneStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Other actions are ignored. A phone-state change stops a running recorder, calls e()
            // and drops the receiver.
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED == action) {
                LogUtils.log("收到PHONE_STATE广播，结束录制")
                if (recordManager.isRecording()) recordManager.stop()
                e()
                unregisterPhoneReceiver()
            }
        }
    }

    init {
        this.listener = listener
        e0(Gravity.BOTTOM)
        V(BG_COLOR)
        binding.imgAudioStart.setOnClickListener(this)
        binding.cpvStop.setOnClickListener(this)
        binding.cpvStop.max = 600
        // The left strip fills from its rightmost bar, while the right strip keeps filling from
        // its leftmost bar.
        binding.audioLevelLeft.setReverseLayout(true)
        binding.tvTime.hint =
            "点击录音（最多" + getMaxDuration() / 60 + "min)"
        // The file callback and recorder listeners must be installed before any start.
        initRecorder()
        Z { _, _, _ ->
            U(true)
            b0(true)
            true
        }
    }

    override fun onClick(v: View) {
        if (!ThrottleUtils.canClick(v)) {
            return
        }
        if (v.id == IdRes2.img_audio_start) {
            if (!ThrottleUtils.canClick(h(IdRes2.cpv_stop))) {
                return
            }
            // The whole start sequence sits in the first lambda; the second callback is empty.
            PermissionUtils.requestWithInterceptor(j(), true,
                {
                    try {
                        // This is set before start so that any finish the recorder reports goes
                        // through finishRecording.
                        recordManager.setOnFinishListener {
                            finishRecording()
                        }
                        recordManager.start(getMaxDuration())
                        // The state changes after start, so the first time text reads the duration
                        // of the running recorder.
                        updateState(STATE_RECORDING)
                        U(false)
                        b0(false)
                        j().registerReceiver(
                            phoneStateReceiver,
                            IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        )
                        // If start throws, nothing is registered, the flag stays false and the
                        // state stays STATE_INIT.
                        receiverRegistered = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }, {}, *arrayOf<String>(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            )
        } else if (v.id == IdRes2.cpv_stop) {
            // Taps on the stop control are ignored unless recording is in progress.
            if (!recordManager.isRecording()) {
                return
            }
            stopRecording()
        }
    }

    fun stopRecording() {
        // Duration is in seconds, as the minute/second formatting in updateState shows. Clips
        // under one second get a toast and keep recording.
        if (recordManager.isRecording() && recordManager.duration() < 1) {
            ToastUtils.show("录制时间过短")
            return
        }
        // finishRecording is only reached through the finish listener set in onClick, so this
        // method does not notify the callback itself.
        recordManager.stop()
    }

    override fun x(): View {
        return createPopupById(RLayout.dialog_audio_record_view)
    }

    override fun C(): Animation {
        // The view slides up from one own height below its rest position to rest, decelerating
        // over 350 ms.
        val ta: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        ta.setInterpolator(DecelerateInterpolator())
        ta.setDuration(350)
        return ta
    }

    override fun y(): Animation {
        // The reverse of C(): the view slides from rest down by one own height over 350 ms.
        val ta: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        ta.setInterpolator(DecelerateInterpolator())
        ta.setDuration(350)
        return ta
    }

    private fun updateState(state: Int) {
        // A repeated state is skipped, so views and progress are not reset twice.
        if (this.state == state) {
            return
        }
        this.state = state
        when (state) {
            STATE_RECORDING -> {
                ViewExt.gone(binding.imgAudioStart)
                ViewExt.visible(binding.groupStop)
                ViewExt.visible(binding.groupAudioLevel)
                // Seconds are shown as minutes'seconds''. For example, 75 becomes 1'15''. The
                // fixed locale keeps the digits ASCII.
                binding.tvTime.text =
                    String.format(Locale.CANADA, "%d'%02d''", recordManager.duration() / 60, recordManager.duration() % 60)
            }

            STATE_INIT -> {
                ViewExt.visible(binding.imgAudioStart)
                ViewExt.gone(binding.groupStop)
                // The level group uses invisible rather than gone, so it keeps its space.
                ViewExt.invisible(binding.groupAudioLevel)
                binding.cpvStop.progress = 0
            }
        }
    }

    private fun finishRecording() {
        // The callback runs only if recording actually started. The duration is clamped to the
        // maximum, so 605 with a 600 maximum is reported as 600.
        if (state == STATE_RECORDING) {
            var duration: Int = recordManager.duration()
            duration = if (duration > getMaxDuration()) getMaxDuration() else duration
            if (listener != null) {
                listener?.onRecordFinished(
                    duration,
                    recordManager.file.absolutePath
                )
            }
        }
        // Release happens in every case. The recordManager field still refers to the released
        // instance afterwards.
        Mp3RecorderFactory.release(recordManager)
        updateState(STATE_INIT)
        // The time text is cleared here because the STATE_INIT branch of updateState leaves the
        // text as it is.
        binding.tvTime.text = ""
        unregisterPhoneReceiver()
        e()
    }

    private fun unregisterPhoneReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            j()?.unregisterReceiver(phoneStateReceiver)
        }
    }

    /**
     * 初始化录音模块
     */
    private fun initRecorder() {
        AudioFileManager.setFileCallback(object : AudioFileManager.AudioFileCallback {
            // Recordings go into getAudioSaveDirPath. The directory is created first, and each
            // file gets a random UUID name, so every recording gets a new file.
            override fun getCacheDir(): File = File(AudioPathProvider.getAudioDirPath())

            override fun createRecordFile(): File {
                val tempDir: String = AudioPathProvider.getAudioSaveDirPath()
                FileUtils.createDir(tempDir)
                return File(tempDir, UUID.randomUUID().toString() + ".mp3")
            }

            override fun getFileName(dateFormat: String?): String? {
                return null
            }
        })
        recordManager.setOnRecordingListener(object : Mp3Recorder.OnMRecordListener {
            override fun onRecording(duration: Int) {
                updateLevelAndTime(duration)
            }
        })
        recordManager.setRecordStateListener(object : Mp3Recorder.RecordStateListener {
            override fun recordPause() {
            }

            override fun recordResume() {
            }

            override fun onRecordError(err: Int) {
                // On error the receiver is dropped and e() is called, but finishRecording does not
                // run. The listener is not told, and the recorder is not released here.
                unregisterPhoneReceiver()
                e()
            }
        })
    }

    private fun updateLevelAndTime(duration: Int) {
        // Progress arrives in milliseconds. For example, 65400 becomes 65 seconds and is shown as
        // 1'05''.
        val time: Int = duration / 1000
        binding.tvTime.text = String.format(
            Locale.CANADA,
            "%d'%02d''",
            time / 60,
            time % 60
        )
        // The bars move only when the recorder is an Mp3RecorderImpl; with any other recorder they
        // stay unchanged.
        if (recordManager is Mp3RecorderImpl) {
            // 将当前音量换算为 7 档
            val gear: Int = recordManager.volume() / (recordManager.maxVolume() / 7)
            binding.audioLevelLeft.setLevel(gear)
            binding.audioLevelRight.setLevel(gear)
        }
    }

    companion object {
        /**
         * The same translucent black as the #33000000 in AudioCoverDialog.
         */
        private const val BG_COLOR: Int = 0x33000000
        private const val STATE_INIT: Int = 1
        private const val STATE_RECORDING: Int = 2
    }
}
