package app.record;

/** A change of the screen recording: its state (3 = the recording could not start) and file. */
public class RecordStateEvent {
    private final int state;
    private final String path;

    public RecordStateEvent(int state, String path) {
        this.state = state;
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public String getPath() {
        return path;
    }
}
