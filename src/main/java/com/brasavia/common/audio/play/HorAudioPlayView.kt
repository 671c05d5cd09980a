/*
 * A horizontal audio player row that shows and controls playback through the shared
 * AudioPlayManager object rather than owning a player itself. setLayoutId, called from init,
 * inflates the layout and fills the lateinit views, so it must run before any other member touches
 * them. togglePlay passes this view to the manager as its PlaybackListener, and the callbacks that
 * follow (onStart, onPrepared, onPlay, onCompletion, onError) drive the button, spinner and seek
 * bar. While this view's URL is the one playing, progressTask polls the manager every 30 ms and
 * moves the seek bar forward. bindAudio restores the UI from the manager's state when a view is
 * reused for a clip.
 */
package com.brasavia.common.audio.play

import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import api.ThemeColor

import res.DrawableRes2
import res.IdRes2
import res.MipmapRes
import res.RLayout
import res.RStyleable

import com.brasavia.common.utils.NetworkUtils
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.invisible
import com.drabelia.mkbase.ext.loadDrawable
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.ToastUtils

/**
 * 水平语音播放控件
 */
class HorAudioPlayView @JvmOverloads constructor(context: Context,
                       attrs: AttributeSet? = null,
                       defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr),
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        AudioPlayManager.PlaybackListener {

    /**
     * 播放按钮
     */
    private lateinit var btnPlay: ImageButton
    /**
     * 加载进度条
     */
    private lateinit var progressLoading: ProgressBar
    /**
     * 进度条背景
     */
    private lateinit var seekBarBackGround: View
    /**
     * 进度条
     */
    private lateinit var audioSeekbar: SeekBar
    /**
     * 播放时长
     */
    private lateinit var tvPlayTime: TextView
    /**
     * 音频 url
     */
    private var audioUrl: String? = null
    /**
     * 主进度条 handler
     */
    private val handler = Handler()
    /**
     * 音频时长
     */
    private var duration: Int = 0
    /**
     * Whether the status observer has already been registered for this view
     */
    private var isStatusObserved = false

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches a LifecycleOwner, so the
     * view must sit in a context that is, or wraps, one.
     */
    private fun getLifecycleOwner(): LifecycleOwner {
        var ctx: Context? = context
        while (ctx !is LifecycleOwner) {
            ctx = (ctx as ContextWrapper).baseContext
        }
        return ctx
    }

    /**
     * 主进度条的任务
     */
    private val progressTask: Runnable = object : Runnable {
        // Resets the UI and ends the loop once the manager is idle or has moved to another URL;
        // otherwise it runs again every 30 ms.
        override fun run() {
            if (audioUrl != AudioPlayManager.currentUrl || AudioPlayManager.isIdle) {
                resetUi()
                return
            }
            // Rescheduling comes before the pressed check so the loop keeps running while the user
            // drags the thumb, and the drag is not overwritten.
            handler.postDelayed(this, 30)
            if (audioSeekbar.isPressed) return
            if (AudioPlayManager.isPlaying) {
                val currentPosition = AudioPlayManager.currentPosition
                // The bar only moves forward here: a bar at 5000 with a reported position of 4980
                // stays at 5000. After a backward seek the bar already sits at the lower value, so
                // updates resume.
                if (currentPosition > audioSeekbar.progress) {
                    audioSeekbar.progress = currentPosition
                    tvPlayTime.text = formatProgressText(currentPosition, duration)
                }
            }
        }
    }

    /**
     * Builds "minute:second / minute:second" from the DateUtils minute and second parts of the
     * progress and then the duration.
     */
    private fun formatProgressText(progress: Int, duration: Int): String {
        return String.format("%s:%s / %s:%s", DateUtils.formatMinute(progress.toLong()), DateUtils.formatSecond(progress.toLong()),
                DateUtils.formatMinute(duration.toLong()), DateUtils.formatSecond(duration.toLong()))
    }

    /**
     * Returns the view to its not-playing look and stops polling; the label shows zero against the
     * stored duration.
     */
    private fun resetUi() {
        btnPlay.isSelected = false
        audioSeekbar.isEnabled = false
        audioSeekbar.progress = 0
        audioSeekbar.gone()
        btnPlay.visible()
        progressLoading.gone()
        handler.removeCallbacks(progressTask)
        tvPlayTime.text = formatProgressText(0, duration)
    }

    /**
     * 播放按钮点击事件
     */
    fun togglePlay() {
        // With no connection it only shows a toast, and the manager is not touched.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show("请检查网络")
            return
        }

        val url = audioUrl
        val instance = AudioPlayManager
        // If another clip is current, stopping it first means isPlaying below is false, so this
        // clip starts instead of the other being paused.
        if (url != instance.currentUrl) {
            instance.stop()
        }
        if (instance.isPlaying) {
            instance.pause()
            btnPlay.isSelected = false
            handler.removeCallbacks(progressTask)
        } else {
            // This view becomes the listener, so the manager's later callbacks update this row.
            instance.play(audioUrl, this)
        }
    }

    /**
     * 绑定一条语音
     * @param url 音频 url
     * @param duration 音频时长
     */
    fun bindAudio(url: String?, duration: Int) {
        // The passed duration is kept unless this URL is the manager's current one; in that case
        // the manager's own duration replaces it.
        audioUrl = url
        this.duration = duration

        val instance = AudioPlayManager
        val isSameAudio = url == instance.currentUrl

        if (isSameAudio) {
            val progress = instance.currentPosition  // 播放进度
            this.duration = instance.duration        // 播放时长
            val isPlaying = instance.isPlaying       // 是否在播放

            // Any state other than idle counts as active here, so a paused clip keeps an enabled
            // seek bar and its position, with the button not selected.
            if (!instance.isIdle) {
                // 不是空闲状态
                audioSeekbar.isEnabled = true          // 可点击进度条
                btnPlay.isSelected = isPlaying
                audioSeekbar.visible()       // 显示进度条
                audioSeekbar.max = this.duration
                audioSeekbar.progress = progress
                tvPlayTime.text = formatProgressText(progress, this.duration)    // 显示播放时长
                if (isPlaying) {
                    // 防抖
                    handler.removeCallbacks(progressTask)
                    handler.postDelayed(progressTask, 30)
                }
            } else {
                resetUi()
            }
        } else {
            tvPlayTime.text = formatProgressText(0, duration)
            resetUi()
        }

        // 这里只监听音频的暂停状态更新 UI
        if (!isStatusObserved) {
            // The flag keeps each view from adding more than one observer across repeated
            // bindAudio calls. The observer is tied to the hosting lifecycle owner and only clears
            // the button's selected state on pause.
            isStatusObserved = true
            instance.statusLiveData.observe(
                getLifecycleOwner()
            ) { status ->
                if (status === AudioPlayManager.Status.pause) {
                    btnPlay.isSelected = false
                    // 暂停按钮播放变成开始按钮
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Polling resumes when a row whose clip is still playing comes back on screen, because
        // detaching removed the task.
        if (audioUrl == AudioPlayManager.currentUrl && AudioPlayManager.isPlaying) {
            handler.removeCallbacks(progressTask)
            handler.postDelayed(progressTask, 30)
        }
    }

    override fun onDetachedFromWindow() {
        // Removing the task here keeps the handler from updating a view that is off screen.
        handler.removeCallbacks(progressTask)
        super.onDetachedFromWindow()
    }

    override fun onStop() {
        resetUi()
    }

    /**
     * Between the start of loading and onPrepared, the spinner takes the button's place; invisible
     * keeps the button's space in the layout.
     */
    override fun onStart() {
        btnPlay.invisible()
        progressLoading.visible()
    }

    override fun onPlay() {
        btnPlay.isSelected = true
        // 防抖
        handler.removeCallbacks(progressTask)
        handler.postDelayed(progressTask, 30)
    }

    override fun onError() {
        resetUi()
    }

    override fun onDownloaded(url: String?) {}

    override fun onCompletion() {
        resetUi()
    }

    /**
     * Preparation sets the bar's max to the clip length so bar values and playback positions use
     * the same scale, then starts polling.
     */
    override fun onPrepared(duration: Int) {
        btnPlay.visible()
        btnPlay.isSelected = true
        progressLoading.gone()
        this.duration = duration
        audioSeekbar.visible()
        audioSeekbar.max = duration
        audioSeekbar.progress = 0
        tvPlayTime.text = formatProgressText(0, duration)
        audioSeekbar.isEnabled = true
        // 防抖
        handler.removeCallbacks(progressTask)
        handler.postDelayed(progressTask, 30)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Any of the three focus-loss codes resets the UI; focus gains are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            resetUi()
        }
    }

    override fun onClick(v: View) {
        // Only the play button's id is handled; clicks on other views do nothing.
        when (v.id) {
            IdRes2.play_btn -> {
                // 切换播放状态
                togglePlay()
            }
            else -> {
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * The seek is sent only when the finger lifts, not on each change. A playing clip uses seekTo,
     * a paused one seekWhilePaused, and in any other state only the label changes.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val progress = seekBar.progress
        tvPlayTime.text = formatProgressText(progress, duration)
        val instance = AudioPlayManager
        if (instance.isPlaying) {
            instance.seekTo(progress)
        } else if (instance.isPaused) {
            instance.seekWhilePaused(progress)
        }
    }

    /**
     * 修改布局文件
     */
    fun setLayoutId(@LayoutRes layout: Int, @DrawableRes progressRes: Int? = null, @DrawableRes thumb: Int? = null) {
        // All children are removed and inflated again, so every view reference is looked up anew
        // from the new layout, which must contain all five ids.
        removeAllViews()
        LayoutInflater.from(context).inflate(layout, this)

        btnPlay = findViewById(IdRes2.play_btn)
        progressLoading = findViewById(IdRes2.progress_bar)
        seekBarBackGround = findViewById(IdRes2.audio_seek_bg)
        audioSeekbar = findViewById(IdRes2.audio_seekbar)
        tvPlayTime = findViewById(IdRes2.audio_play_time)

        if (progressRes != null) {
            seekBarBackGround.setBackgroundResource(progressRes)
            // The replacement drawable takes over the old one's bounds so it draws at the same
            // size before the next layout pass.
            val drawable = progressRes.loadDrawable()?.apply {
                bounds = audioSeekbar.progressDrawable.bounds
            }
            audioSeekbar.progressDrawable = drawable
        }
        if (thumb != null) {
            audioSeekbar.thumb = thumb.loadDrawable()?.apply {
                bounds = audioSeekbar.thumb.bounds
            }
        }
    }

    init {
        // A missing attribute falls back to the default layout, and to teacher or student
        // drawables chosen by ThemeColor.isTeaSystem().
        val typedArray = context.obtainStyledAttributes(attrs, RStyleable.HorAudioPlayView, 0, 0)
        val layout = typedArray.getResourceId(RStyleable.HorAudioPlayView_child_layout, RLayout.layout_hor_audio_play_view)
        val progressRes = typedArray.getResourceId(RStyleable.HorAudioPlayView_progress_bg, if (ThemeColor.isTeaSystem()) DrawableRes2.background_audio_progress_teacher else DrawableRes2.background_audio_progress_student)
        val thumb = typedArray.getResourceId(RStyleable.HorAudioPlayView_thumb_drawable, if (ThemeColor.isTeaSystem()) MipmapRes.icon_huadong_teacher else MipmapRes.icon_huadong_student)
        setLayoutId(layout, progressRes, thumb)
        typedArray.recycle()

        setBackgroundResource(DrawableRes2.background_home_work_audio_play)
        // Listeners are attached after setLayoutId so that they bind to the views it just
        // inflated.
        btnPlay.setOnClickListener(this)
        audioSeekbar.setOnSeekBarChangeListener(this)
    }

    companion object
}
