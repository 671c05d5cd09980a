/*
 * Defines the controls for a screen recording that pauses and resumes on its own timer.
 */
package app.ink;

/**
 * 录屏控制接口
 */
public interface InkRecorder {

    String getPath();

    void stop();

    /**
     * 开始录制，启动自动定时暂停的逻辑
     */
    Boolean start(Boolean startPaused);

    void refreshTimer();

    void postponeTimer();

    Boolean isPaused();
}
