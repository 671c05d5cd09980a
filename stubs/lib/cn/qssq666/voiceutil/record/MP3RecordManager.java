// A stand-in for the qssq666 voice util's MP3RecordManager (cn.qssq666.voiceutil.record), which no registry here serves.
package cn.qssq666.voiceutil.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * A voice recorder over MediaRecorder (AAC in an MPEG-4 file in the app's cache). c(max) starts
 * it for at most max seconds, d() stops it; while it runs, the progress listener (b) gets the
 * elapsed milliseconds every 100 ms, and when it stops the finish listener (g) is told. f() is
 * the recorded length in seconds, u() the current loudness out of t().
 */
public class MP3RecordManager {
    /** The elapsed milliseconds while recording. */
    public interface OnProgressListener {
        void onProgress(int durationMillis);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface RecordStateListener {
        void recordPause();

        void recordResume();

        void onRecordError(int err);
    }

    private static final int MAX_AMPLITUDE = 32767;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startedAt;
    private long durationMillis;
    private int maxSeconds;
    private OnProgressListener progressListener;
    private OnFinishListener finishListener;
    private RecordStateListener stateListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int elapsed = (int) (System.currentTimeMillis() - startedAt);
            if (progressListener != null) progressListener.onProgress(elapsed);
            if (maxSeconds > 0 && elapsed >= maxSeconds * 1000L) d();
            else handler.postDelayed(this, 100);
        }
    };

    public void b(OnProgressListener listener) {
        progressListener = listener;
    }

    public void g(OnFinishListener listener) {
        finishListener = listener;
    }

    public void a(RecordStateListener listener) {
        stateListener = listener;
    }

    /** Starts recording for at most maxSeconds (0 = no limit) into a new file. */
    public void c(int maxSeconds) throws IOException {
        if (recorder != null) return;
        this.maxSeconds = maxSeconds;
        file = new File(System.getProperty("java.io.tmpdir"), "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            if (stateListener != null) stateListener.onRecordError(-1);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = r;
        startedAt = System.currentTimeMillis();
        durationMillis = 0;
        handler.post(tick);
    }

    /** Stops recording and keeps the file. */
    public void d() {
        if (recorder == null) return;
        handler.removeCallbacks(tick);
        durationMillis = System.currentTimeMillis() - startedAt;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            if (stateListener != null) stateListener.onRecordError(-2);
        }
        recorder.release();
        recorder = null;
        if (finishListener != null) finishListener.onFinish();
    }

    public boolean h() {
        return recorder != null;
    }

    /** The recorded length in whole seconds (so far, while recording). */
    public int f() {
        long millis = recorder != null ? System.currentTimeMillis() - startedAt : durationMillis;
        return (int) (millis / 1000);
    }

    public File getFile() {
        return file;
    }

    /** The loudness now, 0 to t(). */
    public int u() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    public int t() {
        return MAX_AMPLITUDE;
    }

    /** Stops without telling anyone and forgets the listeners. */
    public void release() {
        handler.removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
        progressListener = null;
        finishListener = null;
        stateListener = null;
    }
}
