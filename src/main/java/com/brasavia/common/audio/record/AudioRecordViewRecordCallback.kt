/*
 * Listens to MP3RecordManager state. Pause and resume are ignored; any recorder error shows a
 * microphone-permission toast and resets the given AudioRecordView.
 */
package com.brasavia.common.audio.record

import cn.qssq666.voiceutil.record.MP3RecordManager
import com.drabelia.mkbase.utils.ToastUtils

/**
 * 录音出错时提示并把录音控件恢复到初始状态。
 */
class AudioRecordViewRecordCallback(private val view: AudioRecordView) : MP3RecordManager.RecordStateListener {
    override fun recordPause() {}

    override fun recordResume() {}

    override fun onRecordError(err: Int) {
        ToastUtils.show("录音失败，请检查麦克风权限")
        view.reset()
    }
}
