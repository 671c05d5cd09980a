/*
 * Process-wide singleton that creates a recording backend on each start, forwards pause toggling
 * and stop to it, and holds the current state code, which the backends also set themselves.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;
import android.os.Build;

public class RecordingController {
    public static final int IDLE = 1;
    public static final int RECORDING = 2;
    public static final int PAUSED = 3;

    private static RecordingController instance;

    private RecordingController() {
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static RecordingController getInstance() {
        if (instance == null) {
            synchronized (RecordingController.class) {
                if (instance == null) {
                    instance = new RecordingController();
                }
            }
        }
        return instance;
    }
    /**
     * 0 until a backend first sets it; after that it is IDLE, RECORDING or PAUSED.
     */
    private int state = 0;
    private RecordingBackend backend;

    public int getState() {
        return state;
    }

    /**
     * Does nothing without a backend, or in any state other than RECORDING and PAUSED, e.g. after
     * stop has set IDLE.
     */
    public void togglePause() {
        if (backend == null) {
            return;
        }
        if (state == RECORDING) {
            backend.pause();
            state = PAUSED;
        } else if (state == PAUSED) {
            backend.resume();
            state = RECORDING;
        }
    }

    public void start(MediaProjection mediaProjection, String outputPath, boolean withAudio) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            backend=new MediaRecorderBackend(withAudio);
        }else{
            backend=new CodecRecordingBackend(withAudio);
        }
        backend=new CodecRecordingBackend(withAudio);
        backend.start2(mediaProjection,outputPath);
    }

    public void stopRecording() {
        if (backend!=null){
            backend.stop();
        }
    }

    public void setState(int state) {
        this.state = state;
    }
}
