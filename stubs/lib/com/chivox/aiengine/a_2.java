// A stand-in for the ChiVox speech-scoring SDK (com.chivox.aiengine), which no registry here serves.
package com.chivox.aiengine;

import java.io.File;

/** The audio source of a session. */
public final class a_2 {
    private a_2() {
    }

    /** The microphone recorder of a session; its settings are in a. */
    public static class a_3 {
        public final a_4 a = new a_4();
    }

    /** c bytes per sample (1 or 2), d samples a second, e the WAV file to keep (none when unset or empty). */
    public static class a_4 {
        public int c = 2;
        public int d = 16000;
        public File e;
    }
}
