package app.record;

/** Where the screen recording is written: the folder and the file name (without ".mp4"). */
public final class RecordConfig {
    public static String baseDir = "";
    public static String fileName = "";

    private RecordConfig() {
    }
}
