/*
 * A bottom popup that records audio for up to maxDuration, with pause and resume, and hands the
 * finished file to a MediaRecordFinishListener. The start tap asks for microphone, storage and
 * phone-state permission, then starts MediaRecordManager, enters the recording state and registers
 * a receiver for phone-state broadcasts. Recorder progress updates the time label and both level
 * meters. When the recorder finishes, finishRecording reports the clamped duration, releases the
 * recorder, unregisters the receiver, resets the state and dismisses the popup, while applyState
 * alone switches the three states and their visible controls.
 */
package com.brasavia.common.audio.record

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import audiofile.AudioFileManager
import com.brasavia.common.R
import com.brasavia.common.databinding.DialogAudioRecordViewBinding
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.invisible
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.isFastClick
import viewbinding.ViewBindingDelegate
import razerdp.basepopup.BasePopupWindow
import java.io.IOException
import java.util.Locale

class MediaRecordDialog(
  context: Context,
  finishListener: MediaRecordFinishListener?
) :
  BasePopupWindow(context), View.OnClickListener {

  private var finishListener: MediaRecordFinishListener? = null
  /**
   * 0 means unset and reads as 600; the setter rewrites the hint in whole minutes, e.g. 300 shows
   * 5 and 90 shows 1.
   */
  var maxDuration = 0
    get() {
      return if (field == 0) {
        10 * 60
      } else field
    }
    set(value) {
      field = value
      binding.tvAudioSend.hint = "点击录音（最多${maxDuration / 60}min)"
    }
  private val recorder = MediaRecordManager()
  /**
   * Starts as INIT, so applyState(INIT) is a no-op until another state has been entered.
   */
  private var state: Int = AUDIO_STATE_INIT

  private val binding by ViewBindingDelegate(DialogAudioRecordViewBinding::class.java)

  private var paused = false

  private var receiverRegistered = false

  init {
    this.finishListener = finishListener
    setPopupGravity(Gravity.BOTTOM)
    setBackgroundColor(0x33000000)

    binding.imgAudioStart.setOnClickListener(this)
    binding.cpvStop.setOnClickListener(this)
    // Reads the getter, so with the field still 0 the progress max is 600.
    binding.cpvStop.max = maxDuration
    binding.audioLevelLeft.setReverseLayout(true)
    binding.tvAudioSend.hint = "点击录音（最多${maxDuration / 60}min)"

    // paused is still false here, so the label starts gone; the h0 override applies the current
    // value later.
    if (paused) binding.tvPause.show() else binding.tvPause.gone()
    binding.tvPause.setOnClickListener(this)
    binding.ivPause.setOnClickListener(this)
    updateProgressSetup()
    // The same U and b0 calls are made with false once recording starts.
    setOnBeforeShowCallback { _, _, _ ->
      U(true)
      b0(true)
      true
    }
  }

  /**
   * Only stores the flag; the label visibility follows it at the next h0 call.
   */
  fun setPaused(paused: Boolean) {
    this.paused = paused
  }

  override fun onCreateShowAnimation(): Animation {
    // Slides up from one parent height below to its resting place over 350 ms.
    val animation = TranslateAnimation(
      Animation.RELATIVE_TO_PARENT, 0.0f,
      Animation.RELATIVE_TO_PARENT, 0.0f,
      Animation.RELATIVE_TO_PARENT, 1.0f,
      Animation.RELATIVE_TO_PARENT, 0.0f
    )

    animation.interpolator = DecelerateInterpolator()
    animation.duration = 350
    return animation
  }

  override fun h0() {
    super.h0()
    if (paused) binding.tvPause.show() else binding.tvPause.gone()
  }

  override fun onCreateContentView(): View {
    return createPopupById(R.layout.dialog_audio_record_view)
  }

  override fun onCreateDismissAnimation(): Animation {
    val animation = TranslateAnimation(
      Animation.RELATIVE_TO_PARENT, 0.0f,
      Animation.RELATIVE_TO_PARENT, 0.0f,
      Animation.RELATIVE_TO_PARENT, 0.0f,
      Animation.RELATIVE_TO_PARENT, 1.0f
    )

    animation.interpolator = DecelerateInterpolator()
    animation.duration = 350
    return animation
  }

  private fun updateProgressSetup() {
    AudioFileManager.setAudioFileCallback(MediaRecordFileProvider())
    recorder.setOnProgressListener {
      updateProgress(it)
    }
    recorder.setRecordCallback(MediaRecordDialogRecordCallback(this))
  }

  private fun updateProgress(duration: Int) {
    // Dividing by 1000 and then splitting into minutes and seconds, 125000 gives s = 125 and the
    // label 2'05''.
    val s = duration / 1000
    binding.tvAudioSend.text =
      String.format(Locale.CANADA, "%d'%02d''", s / 60, s % 60)
    // Integer division into sevenths: with maxVolume 70 the divisor is 10, so a volume of 35
    // lights level 3.
    val l = recorder.currentVolume() / (recorder.maxVolume() / 7)
    binding.audioLevelLeft.setLevel(l)
    binding.audioLevelRight.setLevel(l)
  }

  override fun onClick(v: View) {
    // Every click proceeds only when isFastClick returns true for the tapped view; the start
    // button also needs it to return true for the stop view.
    if (!v.isFastClick()) {
      return
    }
    when (v.id) {
      R.id.img_audio_start -> {
        if (!findViewById<View>(R.id.cpv_stop).isFastClick()) {
          return
        }
        PermissionUtils.requestPermissions(
          context,
          true,
          {
            try {
              // Set before start so the recorder already has it when recording begins.
              recorder.setOnFinishListener { finishRecording() }
              recorder.start(maxDuration)
              applyState(AUDIO_STATE_RECORDING)
              U(false)
              b0(false)
              // Registered only after start returns; receiverRegistered lets
              // unregisterPhoneStateReceiver skip when this never ran, e.g. after an IOException.
              context.registerReceiver(
                phoneStateReceiver,
                IntentFilter("android.intent.action.PHONE_STATE")
              )
              receiverRegistered = true
            } catch (e: IOException) {
              e.printStackTrace()
            }
          },
          { },
          Manifest.permission.RECORD_AUDIO,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_PHONE_STATE
        )
      }

      R.id.cpv_stop -> {
        if (!recorder.isRecording()) {
          return
        }
        stopRecording()
      }

      R.id.tv_pause -> {
        if (!recorder.isRecording()) {
          return
        }
        // applyState runs before pause, so in the RECORD_PAUSE branch isPaused is still false and
        // the label is set to 继续.
        if (recorder.isPaused()) {
          applyState(AUDIO_STATE_RECORDING)
          recorder.resume()
        } else {
          applyState(AUDIO_STATE_RECORD_PAUSE)
          recorder.pause()
        }
      }
    }
  }

  /**
   * While recording with currentDuration() under 1, only the toast shows and recording goes on;
   * otherwise stop is called.
   */
  fun stopRecording() {
    if (recorder.isRecording() && recorder.currentDuration() < 1) {
      ToastUtils.showShort("录制时间过短")
    } else {
      recorder.stop()
    }
  }

  private fun finishRecording() {
    LogUtils.logTag("MediaRecordDialog", "finish")
    // Only a finish from RECORDING or RECORD_PAUSE is reported; a duration above maxDuration is
    // clamped, so 605 with the default becomes 600.
    if (state == AUDIO_STATE_RECORDING || state == AUDIO_STATE_RECORD_PAUSE) {
      var duration = recorder.currentDuration()
      if (duration > maxDuration) duration = maxDuration
      this.finishListener?.onRecordFinish(duration, recorder.file.absolutePath)
    }
    recorder.release()
    unregisterPhoneStateReceiver()
    applyState(AUDIO_STATE_INIT)
    binding.tvAudioSend.text = ""
    dismiss()
  }

  private fun unregisterPhoneStateReceiver() {
    if (receiverRegistered) {
      // The flag is cleared first, so the receiver and finishRecording together unregister only
      // once.
      receiverRegistered = false
      context?.unregisterReceiver(phoneStateReceiver)
    }
  }

  private fun applyState(state: Int) {
    if (this.state == state) {
      return
    }
    this.state = state
    when (state) {
      AUDIO_STATE_INIT -> {
        binding.imgAudioStart.show()
        binding.groupStop.invisible()
        binding.ivPause.gone()
        binding.groupAudioLevel.gone()
        binding.cpvStop.progress = 0
      }

      AUDIO_STATE_RECORDING -> {
        binding.imgAudioStart.invisible()
        binding.groupStop.show()
        binding.ivPause.gone()
        binding.groupAudioLevel.show()
        binding.tvAudioSend.text = String.format(
          Locale.CANADA, "%d'%02d''",
          recorder.currentDuration() / 60, recorder.currentDuration() % 60
        )
        binding.tvPause.text = "暂停"
      }

      AUDIO_STATE_RECORD_PAUSE -> {
        binding.groupStop.gone()
        binding.ivPause.show()
        if (recorder.isPaused()) {
          binding.tvPause.text = "暂停"
        } else {
          binding.tvPause.text = "继续"
        }
      }

      else -> {}
    }
  }

  /**
   * Initialized after the init block runs; it is used only from the start click callback and
   * unregisterPhoneStateReceiver.
   */
  private val phoneStateReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      // Any phone state broadcast stops the recording, dismisses the dialog and unregisters the receiver, so each
      // registration handles one broadcast.
      if ("android.intent.action.PHONE_STATE" == intent?.action) {
        LogUtils.log("收到PHONE_STATE广播，结束录制")
        if (recorder.isRecording()) recorder.stop()
        this@MediaRecordDialog.dismiss()
        unregisterPhoneStateReceiver()
      }
    }
  }

  interface MediaRecordFinishListener {
    fun onRecordFinish(duration: Int, path: String)
  }

  companion object {
    const val AUDIO_STATE_INIT = 1
    const val AUDIO_STATE_RECORDING = 2
    const val AUDIO_STATE_RECORD_PAUSE = 3
  }
}
