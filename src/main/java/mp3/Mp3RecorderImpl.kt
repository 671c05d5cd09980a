/*
 * Records the microphone with MediaRecorder as AAC in an MPEG-4 container, and supports pause,
 * resume and amplitude sampling. start opens the recorder and posts a main-thread ticker. Every
 * 100 ms the ticker samples the amplitude, reports the elapsed milliseconds and ends the take at
 * the limit. stop or release tears everything down. Elapsed time is the time since start minus the
 * summed pause spans, so startedAt, pausedAt and pausedTotal must change together with the paused
 * flag.
 */
package mp3

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import audiofile.AudioFileManager
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils
import java.io.File

/**
 * 用系统 MediaRecorder（AAC）录音；支持暂停、继续与音量（振幅）读取。
 */
open class Mp3RecorderImpl : Mp3Recorder {

    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    /**
     * The limit in milliseconds; at zero or less the ticker never stops the take.
     */
    private var maxMillis = 0L
    private var startedAt = 0L
    private var pausedAt = 0L
    /**
     * The sum of finished pause spans. An open pause is left out because elapsedMillis then
     * measures up to pausedAt.
     */
    private var pausedTotal = 0L
    private var recording = false
    private var paused = false
    private var lastVolume = 0

    private var finishListener: (() -> Unit)? = null
    private var recordingListener: Mp3Recorder.OnMRecordListener? = null
    private var stateListener: Mp3Recorder.RecordStateListener? = null
    private var progressListener: ((Int) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main thread as a single chain of 100 ms reposts. While paused it keeps firing
     * with elapsed frozen, so listeners get the same value again. Example: start(60) gives
     * maxMillis 60000, and the first tick at or past 60000 ms calls stop instead of reposting.
     */
    private val ticker = object : Runnable {
        override fun run() {
            if (!recording) return
            val elapsed = elapsedMillis()
            // With no recorder, or when maxAmplitude throws, the volume reads as 0.
            lastVolume = try {
                recorder?.maxAmplitude ?: 0
            } catch (e: Exception) {
                0
            }
            recordingListener?.onRecording(elapsed.toInt())
            progressListener?.invoke(elapsed.toInt())
            if (maxMillis > 0 && elapsed >= maxMillis) {
                stop()
            } else {
                handler.postDelayed(this, 100)
            }
        }
    }

    override val file: File get() = recordFile ?: File("")

    private fun elapsedMillis(): Long {
        // Zero before any start.
        if (startedAt == 0L) return 0L
        val now = if (paused) pausedAt else SystemClock.elapsedRealtime()
        // Example: started at 1000 and paused at 4000 after an earlier 500 ms pause gives 4000 -
        // 1000 - 500 = 2500.
        return now - startedAt - pausedTotal
    }

    override fun start(maxSeconds: Int) {
        // A second start while recording is ignored, and the running file and limit stay as they
        // are.
        if (recording) return
        val target = AudioFileManager.newRecordFile("mp3")
        target.parentFile?.mkdirs()
        recordFile = target
        maxMillis = maxSeconds * 1000L
        @Suppress("DEPRECATION")
        val mr = MediaRecorder()
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC)
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // Sampling at 16 kHz with a 64 kbps bit rate.
            mr.setAudioSamplingRate(16000)
            mr.setAudioEncodingBitRate(64000)
            mr.setOutputFile(target.absolutePath)
            mr.prepare()
            mr.start()
        } catch (e: Exception) {
            LogUtils.eTag("Mp3Recorder", "录音启动失败", e.message)
            // On failure the recorder is released and recording stays false, even though
            // recordFile and maxMillis already point at the new take.
            mr.release()
            stateListener?.onRecordError(-1)
            return
        }
        recorder = mr
        recording = true
        paused = false
        // Timing starts only after MediaRecorder.start succeeds, and pausedTotal is cleared for
        // the new take.
        startedAt = SystemClock.elapsedRealtime()
        pausedTotal = 0L
        handler.post(ticker)
    }

    override fun stop() {
        if (!recording) return
        // Taken before paused is cleared. A take stopped while paused must end at pausedAt, or the
        // open pause would be counted as recorded time.
        val elapsed = elapsedMillis()
        recording = false
        paused = false
        handler.removeCallbacks(ticker)
        var stopFailed = false
        // If MediaRecorder.stop throws, the file is deleted and onRecordError(-1) is sent instead
        // of the finish listener.
        try {
            recorder?.stop()
        } catch (e: Exception) {
            LogUtils.eTag("Mp3Recorder", "录音停止失败", e.message)
            stopFailed = true
        }
        // The recorder is released whether or not stop succeeded.
        recorder?.release()
        recorder = null
        finalDuration = elapsed
        if (stopFailed) {
            recordFile?.delete()
            stateListener?.onRecordError(-1)
            return
        }
        // This is also reached when the ticker stops the take at its limit; the listener runs on
        // the UI thread.
        AppContext.runOnUiThread { finishListener?.invoke() }
    }

    /**
     * Elapsed milliseconds of the last stopped take, read by duration() once recording is false.
     */
    private var finalDuration = 0L

    fun pause() {
        // Acts only while recording and not yet paused. A failing pause sends -2 and leaves the
        // state unchanged.
        if (!recording || paused) return
        try {
            recorder?.pause()
        } catch (e: Exception) {
            stateListener?.onRecordError(-2)
            return
        }
        paused = true
        // Freezes elapsedMillis until resume.
        pausedAt = SystemClock.elapsedRealtime()
        stateListener?.recordPause()
    }

    fun resume() {
        // A failing resume sends -3 and leaves the take paused.
        if (!recording || !paused) return
        try {
            recorder?.resume()
        } catch (e: Exception) {
            stateListener?.onRecordError(-3)
            return
        }
        // Example: paused at 4000 and resumed at 6500 adds 2500 to pausedTotal.
        pausedTotal += SystemClock.elapsedRealtime() - pausedAt
        paused = false
        stateListener?.recordResume()
        // Removing before posting keeps a single ticker chain.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun isRecording(): Boolean = recording

    fun isPaused(): Boolean = paused

    /**
     * Whole seconds, truncated: 2500 ms reads as 2.
     */
    override fun duration(): Int = ((if (recording) elapsedMillis() else finalDuration) / 1000).toInt()

    /** 最近的音量（振幅 0–32767）。 */
    fun volume(): Int = lastVolume

    /**
     * The top of the range maxAmplitude reports, used to scale volume().
     */
    fun maxVolume(): Int = 32767

    override fun setOnFinishListener(listener: () -> Unit) {
        finishListener = listener
    }

    override fun setOnRecordingListener(listener: Mp3Recorder.OnMRecordListener?) {
        recordingListener = listener
    }

    override fun setRecordStateListener(listener: Mp3Recorder.RecordStateListener?) {
        stateListener = listener
    }

    /** 录音中回调已录时长（毫秒）。 */
    override fun setOnProgressListener(listener: ((Int) -> Unit)?) {
        progressListener = listener
    }

    /** 停止并放开录音器与回调。 */
    open fun release() {
        // Stops without setting finalDuration or calling the finish listener. A failed stop is
        // only logged, and the file is kept.
        if (recording) {
            recording = false
            handler.removeCallbacks(ticker)
            try {
                recorder?.stop()
            } catch (e: Exception) {
                LogUtils.eTag("Mp3Recorder", e.message)
            }
            recorder?.release()
            recorder = null
        }
        // Listeners are dropped even when nothing is recording, so no later callback reaches the
        // owner.
        finishListener = null
        recordingListener = null
        stateListener = null
        progressListener = null
    }
}
