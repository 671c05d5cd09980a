/*
 * Contract the controller uses to start, pause, resume and stop a recording.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;

public interface RecordingBackend {
    void start2(MediaProjection projection, String outputPath);
    void pause();
    void resume();
    void stop();
}
