/*
 * Records the screen to an MP4 file for one work id, driving the shared RecordingController from
 * touches on a view and from timers on the main-thread handler. getInstance caches one recorder
 * per work id, and the constructor fixes the output path through the static RecordConfig fields. A
 * touch down starts a recording through a media projection request, or resumes a paused one. Touch
 * up and timer calls re-arm pauseTask, so recording pauses a few seconds after the last activity.
 * Every decision reads the controller state: 2 is recording, 3 is paused, and 0 or 1 allows a new
 * start.
 */
package app.ink;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brasavia.screenrecorder.util.RxMediaProjection;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.DateUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;

import app.event.EventPublisher;

import app.screenrecord.RecordingController;

import app.record.RecordConfig;
import app.record.RecordStateEvent;

import java.util.HashMap;
import java.util.Map;

import app.rx.ValueCallback;

public class Mp4InkRecorder implements View.OnTouchListener, InkRecorder {
    
    private static final String TAG = "InkMP4Recorder";
    
    public static String baseDir =
            Environment.getExternalStorageDirectory() + "/datedu/" + AppUtils.getAppDirName();
    public static String inkRecordDir = baseDir + "/inkRecord";
    
    /**
     * Static cache keyed by work id, so repeated getInstance calls for the same id share one
     * recorder and its timers.
     */
    private static Map<String, InkRecorder> recorders = new HashMap<>();
    
    /**
     * Fetched lazily in start(); while it is null, every method treats the state as 0.
     */
    private RecordingController encoder;
    
    private Handler handler;
    
    private Boolean touchDown = false;
    
    /**
     * 是否响应触摸
     */
    private Boolean touchEnabled = true;
    
    private String workId;
    
    private String outputPath = "";
    
    /**
     * Time in milliseconds of the last start, pause or resume; scheduleResume uses it to keep
     * resumes at least one second after the previous toggle.
     */
    private long lastToggleTime = 0L;
    
    /**
     * Posted with a delay on the main-thread handler and cancelled or re-posted by the timer
     * methods; it does nothing unless the state is 2 when it runs.
     */
    private Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            pauseRecording();
        }
    };
    
    /**
     * Used only by scheduleResume to defer a resume that comes too soon after the last toggle.
     */
    private Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            resumeRecording();
        }
    };
    
    public Mp4InkRecorder(String paramWorkId) {
        // The handler uses the main looper, so pauseTask and resumeTask run on the UI thread.
        this.handler = new Handler(appContext().getMainLooper());
        
        // baseDir must be set before setWorkId, because setWorkId builds outputPath from it.
        RecordConfig.baseDir = buildRecordPath("video");
        
        setWorkId(paramWorkId);
    }

    private Context appContext() {
        return AppContext.getApp().getApplicationContext();
    }
    
    public static String buildRecordPath(String action) {
        return inkRecordDir + "/" + action;
    }
    
    public static InkRecorder getInstance(String workId) {
        if (!recorders.containsKey(workId)) {
            InkRecorder recorder = new Mp4InkRecorder(workId);
            recorders.put(workId, recorder);
        }
        return recorders.get(workId);
    }
    
    @SuppressLint("CheckResult")
    public void startRecording() {
        // In state 0 or 1 this calls start(true), which skips the three-second auto-pause. In
        // state 3 it toggles straight away, without the one-second spacing that scheduleResume
        // enforces.
        int state = encoder == null ? 0
                : encoder.getState();
        if (state == 0 || state == 1) {
            Log.e(TAG, "startRecording initRecording workId: " + workId);
            start(true);
        } else if (state == 3){
            Log.e(TAG, "startRecording resume workId: " + workId);
            encoder.togglePause();
            paused = false;
        }
    }

    private Boolean paused = false;
    
    /**
     * Example: a down touch in state 3 with paused true goes to scheduleResume. In state 0 it goes
     * to startRecording. In state 3 with paused false it also goes to startRecording, which
     * resumes directly.
     */
    private void handleTouch(Boolean isDown, int action) {
        if (touchEnabled) {
            touchDown = isDown;
        }
        if (touchEnabled) {
            if (touchDown) {
                int state = encoder == null ? 0
                        : encoder.getState();
                if (isPaused() || (state != 0 && state != 3)) {
                    scheduleResume();
                } else {
                    startRecording();
                }
            } else if (action == MotionEvent.ACTION_UP) {
                postponeTimer();
            }
        }
    }

    // Pauses an active recording, then stops it once it is paused.
    private void pauseOrStop () {
        // The state is read again after this step, so a recording paused here is then stopped by
        // the second check.
        if (encoder.getState() == 2) { // being in the recording-mode.
            pauseRecording();
        }
        if (encoder.getState() == 3) { // paused: finish the recording.
            encoder.stopRecording();
        }

    }

    
    private void pauseRecording(){
        if (encoder != null && encoder.getState() == 2) {
            encoder.togglePause();
            lastToggleTime = System.currentTimeMillis();
            paused = true;
        }
    }
    
    private void resumeRecording() {
        if (encoder != null && encoder.getState() == 3) {
            encoder.togglePause();
            lastToggleTime = System.currentTimeMillis();
            paused = false;
        }
    }
    
    @Override
    public String getPath() {
        // Returns an empty string if no controller exists, the state is 0, or the file is not on
        // disk.
        String path = "";
        int state = encoder == null ? 0
                : encoder.getState();
        if (state != 0
                && FileUtils.isFileExists(outputPath)) {
            path = outputPath;
        }
        return path;
    }
    
    @Override
    public void stop() {
        if (encoder == null) {
            return;
        }
        if (encoder.getState() == 2) {
            // Cancels the pending auto-pause first, then blocks the calling thread for one second
            // before pausing and stopping.
            handler.removeCallbacks(pauseTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pauseOrStop();
        } else if (encoder.getState() == 3) {
            pauseOrStop();
        }
    }
    
    /**
     * 开始录制，启动自动定时暂停的逻辑
     */
    @Override
    public Boolean start(final Boolean startPaused) {
        if (encoder == null) {
            encoder = RecordingController.getInstance();
        }
        int state = encoder.getState();
        // A new recording begins only in state 0 or 1, and only if the output file exists or can
        // be created; otherwise this returns false.
        if (state == 0 || state == 1) {
            if (FileUtils.createOrExistsFile(outputPath)) {
                Log.e(TAG, "initRecording workId: " + workId);
                RxMediaProjection.requestMediaProjection(appContext(),
                        RxMediaProjection.ACTION.ACTION_RECORD)
                        .subscribe(new ValueCallback<MediaProjection>() {
                            @Override
                            public void accept(MediaProjection mp) {
                                onProjectionReady(mp, startPaused);
                            }
                        }, new ValueCallback<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.log(TAG, throwable.getMessage());
                                EventPublisher.getInstance().post(new
                                        RecordStateEvent(3, ""));
                            }
                        });
                // Returns true once the projection request is subscribed, before recording has
                // actually begun. A failure posts RecordStateEvent(3, "").
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void refreshTimer() {
        if (encoder == null) {
            return;
        }
        // In state 2 this restarts the two-second pause timer. In other non-idle states it first
        // tries to resume, which only acts in state 3, and then arms the same timer.
        if (encoder.getState() != 0
                && encoder.getState() != 1) {
            if (encoder.getState() == 2) {
                handler.removeCallbacks(pauseTask);
                handler.postDelayed(pauseTask, 2000);
            } else {
                resumeRecording();
                handler.removeCallbacks(pauseTask);
                handler.postDelayed(pauseTask, 2000);
            }
        }
    }
    
    @Override
    public void postponeTimer() {
        // Only while recording: each touch up pushes the pause back, so it fires 2000 ms after the
        // last one.
        if (encoder != null && encoder.getState() == 2) {
            handler.removeCallbacks(pauseTask);
            handler.postDelayed(pauseTask, 2000);
        }
    }

    @Override
    public Boolean isPaused() {
        return paused;
    }

    /**
     * Also overwrites the static RecordConfig.fileName. A null or empty id gives a name like
     * inkRecord_ followed by the yyMMddHHmm time of the call.
     */
    public void setWorkId(String message) {
        this.workId = message;
        if (TextUtils.isEmpty(workId)) {
            String nodeId = "inkRecord";
            RecordConfig.fileName = nodeId + "_" +
                    DateUtils.formatNow("yyMMddHHmm");
            this.outputPath = RecordConfig.baseDir + "/" + RecordConfig.fileName + ".mp4";
        } else {
            RecordConfig.fileName = workId;
            this.outputPath = RecordConfig.baseDir + "/" + RecordConfig.fileName + ".mp4";
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event for the view's own handling.
        switch (event.getAction()) {
            //only handle Down and Up events
            case MotionEvent.ACTION_DOWN:
                handleTouch(true, event.getAction());
                break;
            case MotionEvent.ACTION_UP:
                handleTouch(false, event.getAction());
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        return false;
    }
    
    private void onProjectionReady(MediaProjection mp, Boolean startPaused) {
        LogUtils.log(TAG, "initRecording screen to " + outputPath +
                " build = " + Build.VERSION.SDK_INT);
        // The auto-pause is scheduled only if the controller reached state 2. Without startPaused,
        // pauseTask fires after 3000 ms; with it, only the paused flag is set.
        encoder.start(mp, outputPath, false);

        if (encoder.getState() == 2) {
            if (!startPaused) {
                handler.postDelayed(pauseTask, 3000);
                Log.e(TAG, "initRecording pause workId: " +
                            workId);
            } else {
                paused = true;
            }
        }
        // Counts the start as a toggle, so a resume within the next second is deferred.
        lastToggleTime = System.currentTimeMillis();
        showNotification();
    }
    
    private void showNotification() {
        String channelId = "record";
        // On API 26 and later, the "record" channel is created first, because a notification built
        // there names its channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "录屏",
                    NotificationManager.IMPORTANCE_HIGH); //IMPORTANCE_HIGH选项可以让通知自己弹出来
            NotificationManager manager = (NotificationManager)
                    appContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(appContext(), channelId)
                    .setContentTitle("学生互动作业")
                    .setContentText("录屏中...")
                    .setWhen(System.currentTimeMillis()).build();
        } else {
            final Notification notification = new Notification.Builder(appContext())
                    .setContentTitle("学生互动作业")
                    .setContentText("录屏中...")
                    .setWhen(System.currentTimeMillis()).build();
        }
    }

    public void scheduleResume() {
        if (encoder != null && encoder.getState() == 3) {
            handler.removeCallbacks(pauseTask);

            // Example: with the last toggle 400 ms ago, resumeTask runs a full 1000 ms from now,
            // which is 1400 ms after that toggle. At 1000 ms or more, the resume happens
            // immediately.
            long elapsed = System.currentTimeMillis() - lastToggleTime;
            if (elapsed >= 1000L) {
                resumeRecording();
            } else {
                handler.removeCallbacks(resumeTask);
                handler.postDelayed(resumeTask, 1000L);
            }
        }
    }
}
