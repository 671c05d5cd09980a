package com.brasavia.common.audio.play

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.UrlHelper
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils

/**
 * 全应用共用的一个音频播放器：同一时间只播一段，新的播放会停掉上一段并通知它的监听者。
 */
object AudioPlayManager {

    enum class Status { idle, prepare, play, pause }

    /** 播放过程的回调（都在主线程）。 */
    interface PlaybackListener {
        /** 开始准备（加载）。 */
        fun onStart() {}
        /** 开始或继续播放。 */
        fun onPlay() {}
        /** 准备好了，duration 为时长（毫秒）。 */
        fun onPrepared(duration: Int) {}
        /** 被停止（包括被另一段播放替换）。 */
        fun onStop() {}
        fun onCompletion() {}
        fun onError() {}
        fun onDownloaded(url: String?) {}
        fun onAudioFocusChange(focusChange: Int) {}
    }

    @JvmStatic
    val instance: AudioPlayManager get() = this

    private var player: MediaPlayer? = null
    private var listener: PlaybackListener? = null
    private var status = Status.idle
    private var focusRequest: AudioFocusRequest? = null

    private val status_ = MutableLiveData(Status.idle)

    /** 播放状态。 */
    val statusLiveData: LiveData<Status> get() = status_

    /** 正在播放（或准备）的地址。 */
    var currentUrl: String? = null
        private set

    @get:JvmName("isPlayingNow")
    val isPlaying: Boolean get() = status == Status.play

    @JvmStatic
    fun isPlaying(): Boolean = status == Status.play

    val isPaused: Boolean get() = status == Status.pause

    val isIdle: Boolean get() = status == Status.idle

    /** 当前播放位置（毫秒）。 */
    val currentPosition: Int get() = if (status == Status.play || status == Status.pause) player?.currentPosition ?: 0 else 0

    /** 时长（毫秒），未准备好时为 0。 */
    val duration: Int get() = if (status == Status.play || status == Status.pause) player?.duration ?: 0 else 0

    private fun setStatus(s: Status) {
        status = s
        status_.postValue(s)
    }

    private val audioManager: AudioManager
        get() = AppContext.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        listener?.onAudioFocusChange(change)
        if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
            change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
        ) {
            pause()
        }
    }

    private fun requestFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setOnAudioFocusChangeListener(focusListener)
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    private fun abandonFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            focusRequest = null
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusListener)
        }
    }

    /** 播放 url（相对路径按文件服务器补全）；正在播放的会先停止。 */
    @JvmStatic
    fun play(url: String?, playbackListener: PlaybackListener?) {
        stop()
        if (url.isNullOrEmpty()) {
            playbackListener?.onError()
            return
        }
        val source = UrlHelper.toFullUrl(url)
        listener = playbackListener
        currentUrl = url
        setStatus(Status.prepare)
        playbackListener?.onStart()
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            mp.setDataSource(source)
            mp.setOnPreparedListener {
                if (player !== it) return@setOnPreparedListener
                requestFocus()
                it.start()
                setStatus(Status.play)
                listener?.onPrepared(it.duration)
                listener?.onPlay()
            }
            mp.setOnCompletionListener {
                if (player !== it) return@setOnCompletionListener
                val l = listener
                release()
                l?.onCompletion()
            }
            mp.setOnErrorListener { p, what, extra ->
                if (player === p) {
                    LogUtils.eTag("AudioPlayManager", "播放失败 $source what=$what extra=$extra")
                    val l = listener
                    release()
                    l?.onError()
                }
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            LogUtils.eTag("AudioPlayManager", "播放失败 $source", e.message)
            val l = listener
            release()
            l?.onError()
        }
    }

    @JvmStatic
    fun pause() {
        val mp = player ?: return
        if (status == Status.play) {
            mp.pause()
            setStatus(Status.pause)
        }
    }

    /** 暂停后继续播放。 */
    @JvmStatic
    fun resume() {
        val mp = player ?: return
        if (status == Status.pause) {
            mp.start()
            setStatus(Status.play)
            listener?.onPlay()
        }
    }

    @JvmStatic
    fun seekTo(positionMs: Int) {
        val mp = player ?: return
        if (status == Status.play || status == Status.pause) mp.seekTo(positionMs)
    }

    /** 暂停状态下跳到位置并继续播放。 */
    @JvmStatic
    fun seekWhilePaused(positionMs: Int) {
        seekTo(positionMs)
        resume()
    }

    /** 停止播放并通知监听者 onStop。 */
    @JvmStatic
    fun stop() {
        val l = listener
        val wasActive = player != null
        release()
        if (wasActive) l?.onStop()
    }

    private fun release() {
        player?.let {
            try {
                it.reset()
                it.release()
            } catch (e: Exception) {
                LogUtils.eTag("AudioPlayManager", e.message)
            }
        }
        player = null
        listener = null
        currentUrl = null
        abandonFocus()
        setStatus(Status.idle)
    }
}
