/*
 * Shows one media file in a VideoView with a MediaController. start() puts the address and title
 * into the intent, and onCreate reads them back, shows the title and starts playback. Playback
 * pauses in onPause and stops in onDestroy. Both of those check that the view was set up, because
 * an empty address finishes the screen before that happens.
 */
package com.brasavia.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R

/**
 * Plays one video or audio file (extras VIDEO_PATH: its address or local path, VIDEO_TITLE) with
 * the system player controls.
 */
class SimpleVideoPlayActivity : Activity() {

    companion object {
        const val VIDEO_PATH = "VIDEO_PATH"
        const val VIDEO_TITLE = "VIDEO_TITLE"

        @JvmStatic
        fun start(context: Context, title: String?, url: String) {
            val intent = Intent(context, SimpleVideoPlayActivity::class.java)
                .putExtra(VIDEO_PATH, url)
                .putExtra(VIDEO_TITLE, title ?: "")
            // A context that is not an Activity has no task for the new screen to join, so Android
            // needs FLAG_ACTIVITY_NEW_TASK to start it from there.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_video_play)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(VIDEO_TITLE) ?: ""
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        val path = intent.getStringExtra(VIDEO_PATH)
        if (path.isNullOrEmpty()) {
            ToastUtils.show("视频地址为空")
            finish()
            return
        }
        videoView = findViewById(R.id.video_view)
        videoView.setMediaController(MediaController(this))
        videoView.setOnErrorListener { _, _, _ ->
            ToastUtils.show("视频无法播放")
            // Returning true marks the error as handled, so VideoView shows only this toast and
            // not its own error dialog.
            true
        }
        // A path that starts with "/" is a local file and becomes a file URI; anything else, such
        // as an http address, is parsed as given.
        videoView.setVideoURI(if (path.startsWith("/")) Uri.fromFile(java.io.File(path)) else Uri.parse(path))
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) videoView.pause()
    }

    override fun onDestroy() {
        if (::videoView.isInitialized) videoView.stopPlayback()
        super.onDestroy()
    }
}
