/*
 * Extends Mp3RecorderImpl with a settable error callback. The listener installed at construction
 * forwards only recorder errors to that callback and ignores pause and resume.
 */
package com.brasavia.common.audio.record

import mp3.Mp3Recorder
import mp3.Mp3RecorderImpl

/**
 * 录音对话框用的录音器：可暂停、继续，报告时长与音量；出错时交给 RecordCallback。
 */
class MediaRecordManager : Mp3RecorderImpl() {

    interface RecordCallback {
        fun onRecordError(err: Int)
    }

    private var callback: RecordCallback? = null

    init {
        setRecordStateListener(object : Mp3Recorder.RecordStateListener {
            override fun recordPause() {}
            override fun recordResume() {}
            override fun onRecordError(err: Int) {
                callback?.onRecordError(err)
            }
        })
    }

    fun setRecordCallback(callback: RecordCallback?) {
        this.callback = callback
    }

    /** 已录时长（秒）。 */
    fun currentDuration(): Int = duration()

    fun currentVolume(): Int = volume()

    override fun release() {
        super.release()
        // Cleared after the parent's release, so a late error reaches no dialog; set it again
        // before reusing this recorder.
        callback = null
    }
}
