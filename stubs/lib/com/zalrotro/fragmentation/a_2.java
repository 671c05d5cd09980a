// A stand-in for Fragmentation's setup builder (here a_2), which no registry here serves.
package com.zalrotro.fragmentation;

/** a_2.a().i(stackViewMode).g(debug).h(): the library's global settings. */
public final class a_2 {
    private static volatile int stackViewMode;
    private static volatile boolean debug;

    private int mode;
    private boolean debugging;

    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }

    /** How the debug stack view shows (0 none, 1 shake, 2 bubble); only used when debugging. */
    public a_2 i(int mode) {
        this.mode = mode;
        return this;
    }

    public a_2 g(boolean debug) {
        this.debugging = debug;
        return this;
    }

    /** Applies the settings. */
    public void h() {
        stackViewMode = mode;
        debug = debugging;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static int getStackViewMode() {
        return stackViewMode;
    }
}
