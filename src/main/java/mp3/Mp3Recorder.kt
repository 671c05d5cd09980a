/*
 * Recorder contract: start records for at most maxSeconds, and stop ends the take early. Listeners
 * receive elapsed time while recording, pause, resume and errors, and a call once the take has
 * finished.
 */
package mp3

import java.io.File

/**
 * 录音器：录到 AudioFileManager 给出的文件，最长 maxSeconds 秒，到时自动结束。
 */
interface Mp3Recorder {

    /** 录音中，每隔一小段时间回调已录时长（毫秒）。 */
    interface OnMRecordListener {
        fun onRecording(duration: Int)
    }

    interface RecordStateListener {
        fun recordPause()
        fun recordResume()
        fun onRecordError(err: Int)
    }

    /** 录到的文件。 */
    val file: File

    /**
     * In Mp3RecorderImpl, a value of zero or less means there is no time limit.
     */
    fun start(maxSeconds: Int)

    fun stop()

    fun isRecording(): Boolean

    /** 已录时长（秒）。 */
    fun duration(): Int

    /** 录音结束（手动停止或到达最长时长）时回调。 */
    fun setOnFinishListener(listener: () -> Unit)

    fun setOnRecordingListener(listener: OnMRecordListener?)

    fun setRecordStateListener(listener: RecordStateListener?)

    /** 录音中回调已录时长（毫秒）。 */
    fun setOnProgressListener(listener: ((Int) -> Unit)?)
}
