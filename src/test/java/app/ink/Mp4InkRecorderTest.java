/*
 * Robolectric tests for the ink screen recorder and the screen-capture consent flow. grant builds
 * the extra that a consent screen returns, avcEncoder registers a video encoder, and touch and
 * idle drive pen events and the main-looper clock. One test walks a recorder through consent,
 * recording, a pause after idle time, a resume on pen down and a stop, checking
 * RecordingController's state at each step. The other checks that leaving the consent screen with
 * Home fails the pending request with no extra undelivered error.
 */
package app.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.screenrecord.RecordingController;

import com.brasavia.screenrecorder.util.RxMediaProjection;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The screen recorded while the student writes: the capture is granted on the system's screen
 * (a stand-in projection), pen down resumes the recording, two idle seconds pause it.
 */
@RunWith(RobolectricTestRunner.class)
public class Mp4InkRecorderTest {

    /** The system's grant of the screen: a projection that takes every call. */
    public static Intent grant() {
        // asBinder returns this binder, and the proxy is attached to it, so code that asks the
        // binder for IMediaProjection gets the proxy back.
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, method, args) -> {
                    // Other methods answer by return type: true for boolean methods and null for
                    // object or void ones.
                    Class<?> t = method.getReturnType();
                    if (method.getName().equals("asBinder")) return binder;
                    if (t == boolean.class) return true;
                    if (t == int.class || t == long.class) return 0;
                    return null;
                });
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        // The binder goes under EXTRA_MEDIA_PROJECTION, the key MediaProjectionManager reads when
        // turning a consent result into a projection.
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
    }

    /** The device's screen encoder: an AVC encoder taking NV12 frames (color format 21), as a phone has. */
    public static void avcEncoder() {
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        // Registering this codec lets the recorder's lookup for an AVC encoder succeed under
        // Robolectric.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{21}).build()).build());
    }

    private static void touch(Mp4InkRecorder recorder, View board, int action) {
        recorder.onTouch(board, MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task posted for that span, so the
        // recorder's delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void penDownResumesIdlePauses() throws Exception {
        Application app = MediaTestSupport.loginStu01();
        avcEncoder();
        Mp4InkRecorder recorder = (Mp4InkRecorder) Mp4InkRecorder.getInstance("w101");
        RecordingController controller = RecordingController.getInstance();
        View board = new View(app);

        // The first pen down opens the consent screen rather than recording at once, as the next
        // assertion checks.
        touch(recorder, board, MotionEvent.ACTION_DOWN);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(RxMediaProjection.ScreenShotActivity.class.getName(), ask.getComponent().getClassName());
        Activity consent = Robolectric.buildActivity(RxMediaProjection.ScreenShotActivity.class, ask).setup().get();
        // The consent activity's own system request is answered with RESULT_OK and the granted
        // binder; idle(10) then lets the projection reach the recorder.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_OK, grant());
        idle(10);
        assertEquals(RecordingController.RECORDING, controller.getState());

        touch(recorder, board, MotionEvent.ACTION_UP);
        // 2100 ms passes the two idle seconds after pen up with 100 ms to spare, so the pause is
        // due.
        idle(2100);
        assertEquals(RecordingController.PAUSED, controller.getState());
        assertTrue(recorder.isPaused());

        touch(recorder, board, MotionEvent.ACTION_DOWN);
        idle(1100);
        assertEquals(RecordingController.RECORDING, controller.getState());

        touch(recorder, board, MotionEvent.ACTION_UP);
        idle(2100);
        assertEquals(RecordingController.PAUSED, controller.getState());

        // stop returns the controller to IDLE and leaves a file named after the id passed to
        // getInstance, here w101.mp4.
        recorder.stop();
        assertEquals(RecordingController.IDLE, controller.getState());
        String mp4 = recorder.getPath();
        assertTrue(mp4.endsWith("/inkRecord/video/w101.mp4"));
        assertTrue(new File(mp4).isFile());
    }

    @Test
    public void homeOnTheConsentScreenRefusesOnce() throws Exception {
        Application app = MediaTestSupport.loginStu01();
        List<Throwable> undelivered = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber are collected here; the last assertion
        // requires none, so the request must fail exactly once.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            RxMediaProjection.release(RxMediaProjection.ACTION.ACTION_RECORD);
            TestObserver<MediaProjection> asked = RxMediaProjection.requestMediaProjection(app,
                    RxMediaProjection.ACTION.ACTION_RECORD).test();
            RxMediaProjection.ScreenShotActivity consent = Robolectric.buildActivity(
                    RxMediaProjection.ScreenShotActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // Home is pressed before the system's result arrives; the later RESULT_CANCELED must
            // not raise a second error.
            consent.onHomeClick();
            // the system's screen, left with Home, then reports its cancel
            shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                    Activity.RESULT_CANCELED, null);
            asked.assertErrorMessage("onHomeClick");
            assertTrue(undelivered.toString(), undelivered.isEmpty());
        } finally {
            // Restores the default error handler so the collecting handler does not leak into
            // other tests.
            RxJavaPlugins.reset();
        }
    }
}
