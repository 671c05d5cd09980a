package app.timer;

import android.os.SystemClock;

/** The length of the current screen recording, counting only the time it was not paused. */
public final class RecordingTimer {
    private static final RecordingTimer INSTANCE = new RecordingTimer();

    private long recorded;
    private long runningSince = -1;

    private RecordingTimer() {
    }

    public static RecordingTimer getInstance() {
        return INSTANCE;
    }

    /** Starts counting from [initial] ms. */
    public synchronized void start(long initial) {
        recorded = initial;
        runningSince = SystemClock.elapsedRealtime();
    }

    public synchronized void pause() {
        if (runningSince >= 0) {
            recorded += SystemClock.elapsedRealtime() - runningSince;
            runningSince = -1;
        }
    }

    public synchronized void resume() {
        if (runningSince < 0) runningSince = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        pause();
    }

    /** Milliseconds recorded so far. */
    public synchronized long getDuration() {
        return runningSince < 0 ? recorded : recorded + SystemClock.elapsedRealtime() - runningSince;
    }
}
