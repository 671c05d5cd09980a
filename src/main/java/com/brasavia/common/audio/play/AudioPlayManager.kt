package com.brasavia.common.audio.play

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils

/**
 * 全局唯一的音频播放器（单词读音、提示音、作业语音条）。
 *
 * One url plays at a time: playing another url stops the current one, and its listener hears
 * onStop. The listener of the url playing hears onStart (loading), onPrepared(duration) when
 * playback begins, onPlay when a paused url goes on, then onCompletion, onError or onStop.
 */
object AudioPlayManager : AudioManager.OnAudioFocusChangeListener {
    private const val TAG = "AudioPlayManager"

    enum class Status { idle, preparing, playing, pause }

    interface PlaybackListener {
        /** 开始加载 */
        fun onStart()

        /** 被停止（调用 stop 或换了别的音频） */
        fun onStop()

        /** 暂停后继续播放 */
        fun onPlay()

        fun onError()

        fun onDownloaded(path: String?)

        fun onCompletion()

        /** 准备好并开始播放，duration 为时长（毫秒） */
        fun onPrepared(duration: Int)

        fun onAudioFocusChange(focusChange: Int)
    }

    @JvmStatic
    val instance: AudioPlayManager
        get() = this

    private val status = MutableLiveData(Status.idle)
    val statusLiveData: LiveData<Status>
        get() = status

    private var player: MediaPlayer? = null
    private var listener: PlaybackListener? = null
    private var speed = 1f

    /** The url loaded in the player; null when idle. */
    var currentUrl: String? = null
        private set

    @get:JvmName("playing")
    val isPlaying: Boolean
        get() = status.value == Status.playing

    @JvmStatic
    fun isPlaying(): Boolean = isPlaying

    val isPaused: Boolean
        get() = status.value == Status.pause

    val isIdle: Boolean
        get() = status.value == Status.idle

    /** Playback position in ms; 0 while nothing is loaded. */
    val currentPosition: Int
        get() = if (isPlaying || isPaused) player?.currentPosition ?: 0 else 0

    /** Length of the loaded audio in ms; 0 while nothing is loaded. */
    val duration: Int
        get() = if (isPlaying || isPaused) player?.duration ?: 0 else 0

    /**
     * Plays [url] at [speed]. The same url while paused goes on from where it stopped; any other
     * url replaces what is loaded.
     */
    @JvmStatic
    @JvmOverloads
    fun play(url: String?, listener: PlaybackListener?, speed: Float = 1f) {
        if (url.isNullOrEmpty()) {
            listener?.onError()
            return
        }
        if (url == currentUrl && isPaused && player != null) {
            this.listener = listener
            requestFocus()
            player?.start()
            setStatus(Status.playing)
            listener?.onPlay()
            return
        }
        stop()
        this.listener = listener
        this.speed = speed
        currentUrl = url
        val mp = MediaPlayer()
        player = mp
        setStatus(Status.preparing)
        listener?.onStart()
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mp.setOnPreparedListener { onPrepared(it) }
            mp.setOnCompletionListener { if (it === player) finish { l -> l.onCompletion() } }
            mp.setOnErrorListener { p, what, extra ->
                LogUtils.e(TAG, "play $currentUrl error $what/$extra")
                if (p === player) finish { l -> l.onError() }
                true
            }
            mp.setDataSource(url)
            mp.prepareAsync()
        } catch (e: Exception) {
            LogUtils.e(TAG, "play $url failed: ${e.message}")
            finish { l -> l.onError() }
        }
    }

    private fun onPrepared(mp: MediaPlayer) {
        if (mp !== player) return
        if (speed != 1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mp.playbackParams = mp.playbackParams.setSpeed(speed)
            } catch (e: Exception) {
                LogUtils.e(TAG, "speed $speed not applied: ${e.message}")
            }
        }
        requestFocus()
        mp.start()
        setStatus(Status.playing)
        listener?.onPrepared(mp.duration)
    }

    @JvmStatic
    fun pause() {
        if (!isPlaying) return
        player?.pause()
        setStatus(Status.pause)
    }

    /** Stops and unloads; the listener of what was loaded hears onStop. */
    @JvmStatic
    fun stop() {
        if (player == null && isIdle) return
        finish { l -> l.onStop() }
    }

    @JvmStatic
    fun seekTo(position: Int) {
        if (isPlaying) player?.seekTo(position)
    }

    /** Moves the paused position; playback goes on from there at the next play. */
    @JvmStatic
    fun seekWhilePaused(position: Int) {
        if (isPaused) player?.seekTo(position)
    }

    /** Releases the player, goes idle and tells the listener, which is then dropped. */
    private fun finish(tell: (PlaybackListener) -> Unit) {
        val old = listener
        listener = null
        player?.let {
            player = null
            try {
                it.reset()
                it.release()
            } catch (e: Exception) {
                LogUtils.e(TAG, "release failed: ${e.message}")
            }
        }
        currentUrl = null
        abandonFocus()
        setStatus(Status.idle)
        old?.let(tell)
    }

    private fun setStatus(value: Status) {
        if (Looper.myLooper() == Looper.getMainLooper()) status.value = value else status.postValue(value)
    }

    private val audioManager: AudioManager?
        get() = AppContext.getApp().getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    @Suppress("DEPRECATION")
    private fun requestFocus() {
        audioManager?.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @Suppress("DEPRECATION")
    private fun abandonFocus() {
        audioManager?.abandonAudioFocus(this)
    }

    /** Another app took the sound: the listener is told, and a lasting loss stops playback. */
    override fun onAudioFocusChange(focusChange: Int) {
        listener?.onAudioFocusChange(focusChange)
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) stop()
    }
}
