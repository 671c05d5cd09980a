// A stand-in for the qssq666 voice util's recorder factory (here i.b_2), which no registry here serves.
package i;

import cn.qssq666.voiceutil.record.MP3RecordManager;

/** Hands out the recorder and takes it back. */
public final class b_2 {
    private b_2() {
    }

    public static MP3RecordManager getMp3RecordInstance() {
        return new MP3RecordManager();
    }

    /** Stops the recorder if it runs and drops its listeners. */
    public static void b(MP3RecordManager manager) {
        if (manager != null) manager.release();
    }
}
