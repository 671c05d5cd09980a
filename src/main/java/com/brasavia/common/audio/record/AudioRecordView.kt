/*
 * A white panel that records a short clip, lets the user play it back, and then sends or discards
 * it. Taps go through onClick, which asks for microphone and storage permission before starting
 * the recorder. Callbacks registered in setupRecorderCallbacks feed live progress into
 * updateProgress and move the view to the recorded state through finishRecording. applyState is
 * the single place that switches the three states, toggles the controls and notifies the listener,
 * while reset stops playback, passes the recorder to b_2.b and returns to the initial state.
 */
package com.brasavia.common.audio.record

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import audiofile.AudioFileManager
import cn.qssq666.voiceutil.record.MP3RecordManager
import com.brasavia.common.R
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.databinding.LayoutCommonAudioRecordViewBinding
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.isFastClick
import i.b_2
import viewbinding.ViewBindingDelegate
import java.io.IOException
import java.util.Locale

/**
 * @description 音频录制view
 */
class AudioRecordView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
  ConstraintLayout(context, attrs, defStyle), View.OnClickListener {

  private val binding by ViewBindingDelegate(
    LayoutCommonAudioRecordViewBinding::class.java,
    LayoutInflater.from(context),
    this
  )
  private val recordManager = b_2.getMp3RecordInstance()
  /**
   * Starts as INIT, so the INIT branch of applyState runs only when coming back from another
   * state; the first visibility comes from the layout file.
   */
  private var state: Int = AUDIO_STATE_INIT
  private var finishListener: AudioRecordFinishListener? = null

  /**
   * Clears the time label directly because applyState returns early when the view is already INIT.
   */
  fun reset() {
    AudioPlayManager.stop()
    b_2.b(recordManager)
    applyState(AUDIO_STATE_INIT)
    binding.tvReadTime.text = ""
  }

  private fun applyState(state: Int) {
    // Repeated calls with the current state do nothing, so onRecordStart fires once per entry into
    // RECORDING.
    if (this.state == state) {
      return
    }
    this.state = state
    when (state) {
      AUDIO_STATE_INIT -> {
        binding.imgAudioStart.visibility = View.VISIBLE
        binding.imgAudioStop.visibility = View.INVISIBLE
        binding.rlPlay.visibility = View.INVISIBLE
        binding.groupRecording.visibility = View.INVISIBLE
        binding.groupOperate.visibility = View.GONE
      }

      AUDIO_STATE_RECORDING -> {
        binding.imgAudioStart.visibility = View.INVISIBLE
        binding.imgAudioStop.visibility = View.VISIBLE
        binding.rlPlay.visibility = View.INVISIBLE
        binding.groupRecording.visibility = View.INVISIBLE
        binding.groupOperate.visibility = View.VISIBLE
        binding.tvReadTime.text = String.format(Locale.CANADA, "0'%02d''", recordManager.f())
        finishListener?.onRecordStart()
      }

      AUDIO_STATE_RECORDED -> {
        binding.imgAudioStart.visibility = View.INVISIBLE
        binding.imgAudioStop.visibility = View.INVISIBLE
        binding.rlPlay.visibility = View.VISIBLE
        binding.groupRecording.visibility = View.VISIBLE
        binding.groupOperate.visibility = View.GONE
        binding.rlPlay.bindAudio(recordManager.file.absolutePath, recordManager.f() * 1000)
      }

      else -> {}
    }
  }

  /**
   * AUDIO_STATE_RECORDED is reached only through the g callback, which calls finishRecording.
   */
  private fun setupRecorderCallbacks() {
    AudioFileManager.setAudioFileCallback(AudioRecordFileProvider())
    recordManager.b {
      updateProgress(it)
    }
    recordManager.g {
      finishRecording()
    }
    recordManager.a(AudioRecordViewRecordCallback(this))
  }

  private fun updateProgress(duration: Int) {
    val s = duration / 1000
    // For 45000 the label reads 0'45''.
    binding.tvReadTime.text = String.format(Locale.CANADA, "0'%02d''", s)
    // Integer division into sevenths: with t() at 70 the divisor is 10, so u() of 35 gives level
    // 3; the cast requires recordManager to be an MP3RecordManager.
    val l = (recordManager as MP3RecordManager).u() / (recordManager.t() / 7)
    binding.audioLevelLeft.setLevel(l)
    binding.audioLevelRight.setLevel(l)
  }

  private fun finishRecording() {
    applyState(AUDIO_STATE_RECORDED)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.img_audio_start -> {
        // Proceeds only when isFastClick returns true for the tapped view.
        if (!v.isFastClick()) {
          return
        }
        AudioPlayManager.stop()
        PermissionUtils.requestPermissions(
          ActivityUtils.getTopActivity(),
          true,
          {
            try {
              // If c(60) throws IOException the state is left unchanged, so the start button stays
              // visible.
              recordManager.c(60)
              applyState(AUDIO_STATE_RECORDING)
            } catch (e: IOException) {
              e.printStackTrace()
            }
          },
          { },
          Manifest.permission.RECORD_AUDIO,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
      }

      R.id.img_audio_stop -> {
        if (!recordManager.h()) {
          return
        }
        // Below 1 only the toast is shown and d() is skipped, so the view stays in RECORDING.
        if (recordManager.f() < 1f) {
          ToastUtils.showShort("录制时间过短")
        } else {
          recordManager.d()
        }
      }

      R.id.tv_audio_delete -> {
        finishListener?.onCancel()
        reset()
      }

      R.id.tv_audio_send -> {
        // The listener is called before reset, so it reads f() and the file path before b_2.b is
        // applied to the recorder.
        finishListener?.onRecordFinish(
          recordManager.f(),
          recordManager.file.absolutePath
        )
        reset()
      }

      else -> {}
    }
  }

  fun setAudioFinishRecorderListener(listener: AudioRecordFinishListener?) {
    this.finishListener = listener
  }

  interface AudioRecordFinishListener {
    fun onRecordStart()
    fun onRecordFinish(duration: Int, path: String)
    fun onCancel()
  }

  companion object {
    const val AUDIO_STATE_INIT = 1
    const val AUDIO_STATE_RECORDING = 2
    const val AUDIO_STATE_RECORDED = 3
  }

  /**
   * Runs after the property initializers above it, so binding and recordManager already exist when
   * listeners and recorder callbacks are attached.
   */
  init {
    setBackgroundColor(Color.WHITE)
    binding.imgAudioStart.setOnClickListener(this)
    binding.imgAudioStop.setOnClickListener(this)
    binding.tvAudioDelete.setOnClickListener(this)
    binding.tvAudioSend.setOnClickListener(this)
    binding.audioLevelLeft.setReverseLayout(true)
    setupRecorderCallbacks()
  }
}
