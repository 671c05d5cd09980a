/*
 * Follows a page's takeossvideo request from the bridge call to the answer. Permissions are
 * requested and granted, TakeVideoXActivity records, and VideoPreviewActivity confirms and
 * uploads. Each screen's result is replayed with receiveResult into the screen that started it.
 * The test writes the clip to the camera's recordingPath before the final stop, so the uploaded
 * object can be compared byte for byte, and idleFor advances the main looper to move the recording
 * clock.
 */
package com.brasavia.camera;

import static media.MediaTestSupport.field;
import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.browser.MKBrowserFragment;
import com.brasavia.browser.WebTestSupport;
import com.brasavia.camera.ui.TakeVideoXActivity;
import com.brasavia.camera.ui.VideoPreviewActivity;
import com.brasavia.lib_camera.R;
import com.drabelia.cameraview.CameraView;
import com.drabelia.mkbase.oss.OssHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import kotlin.Unit;
import media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A video a web page asks for (bridge "takeossvideo"): recorded, previewed and uploaded to the
 * page's object key; a test clip stands for the camera's encoder.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeVideoXActivityTest {

    @Test
    public void pageVideoIsRecordedPreviewedAndUploadedToItsKey() throws Exception {
        MediaTestSupport.loginStu01();
        FragmentActivity opener = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MKBrowserActivity.Companion.open(opener, "https://student-h5.example/pages/microcollege", c -> Unit.INSTANCE);
        MKBrowserActivity browser = Robolectric.buildActivity(MKBrowserActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((MKBrowserFragment) browser.getSupportFragmentManager()
                .findFragmentById(com.drabelia.student.R.id.fl_web_container)).getBridgeWebView();
        // Removes the starts queued while opening, one per call until null.
        while (shadowOf(browser).getNextStartedActivityForResult() != null) {
            // only what the page starts from here on
        }
        String key = "homework/video/w101_s1.mp4";
        // Both permissions start out denied, so the bridge call has to ask for them.
        shadowOf(browser.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WebTestSupport.send(web, "takeossvideo",
                "{\"source\":0,\"maxDuration\":60,\"objectkey\":\"" + key + "\",\"bucketname\":\"datedu\"}", "video");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        // They are asked together, CAMERA first and then RECORD_AUDIO.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        shadowOf(browser.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is made on the application first so that later checks pass; then the callback
        // gets two zeros, which is PERMISSION_GRANTED.
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(TakeVideoXActivity.class.getName(), start.getComponent().getClassName());

        TakeVideoXActivity video = Robolectric.buildActivity(TakeVideoXActivity.class, start).setup().get();
        CameraView camera = video.findViewById(R.id.camera_view);
        // A maxDuration of 60 s is shown as a one-minute limit.
        assertEquals("最多支持录制1分钟", ((TextView) video.findViewById(R.id.max_time)).getText().toString());
        // the record button and, while the take plays back, the pause button show their pictures
        assertNotNull(((ImageView) video.findViewById(R.id.iv_start_or_stop)).getDrawable());
        video.findViewById(R.id.iv_start_or_stop).performClick();
        // Recording does not report started at once on click, so waitUntil polls until the camera
        // says it is recording.
        waitUntil(camera::isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.findViewById(R.id.iv_start_or_stop).performClick();
        assertTrue("a recording under 3 s is not stopped", camera.isRecording());

        // Three more seconds make 4 s recorded in total, and 60 − 4 leaves 00:56 on the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:56", ((TextView) video.findViewById(R.id.tv_time_remaining)).getText().toString());
        byte[] clip = "ftyp-test-clip-0123456789".repeat(100).getBytes();
        // recordingPath is read by reflection; that file gets the clip bytes before stopping, so
        // the upload has known content.
        File recorded = new File((String) field(camera, "recordingPath"));
        Files.write(recorded.toPath(), clip);
        video.findViewById(R.id.iv_start_or_stop).performClick();
        // Stopping starts the preview for result; peek leaves it queued so it can be taken again
        // for receiveResult below.
        waitUntil(() -> shadowOf(video).peekNextStartedActivityForResult() != null);
        assertFalse(camera.isRecording());

        Intent previewIntent = shadowOf(video).peekNextStartedActivityForResult().intent;
        assertEquals(VideoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_resume_or_pause)).getDrawable());
        // Completing on the preview uploads the file to the page's key and finishes with
        // RESULT_OK; waitUntil covers the upload's delay.
        preview.findViewById(R.id.tv_complete).performClick();
        waitUntil(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The bytes fetched from the key's URL must equal the clip.
        assertArrayEquals(clip, MediaTestSupport.download(OssHelper.urlOf(key)));
        assertFalse("the recording is deleted once uploaded", recorded.exists());

        // The preview's result goes back to the recording screen, which then finishes and passes
        // its own result on.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent,
                shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(video.isFinishing());
        // Replaying under the original start intent lets the browser's handler answer the callback
        // id "video".
        shadowOf(browser).receiveResult(start, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        // The answer carries exitcode 1 and echoes the object key and bucket name from the
        // request.
        JsonObject answer = JsonParser.parseString(WebTestSupport.awaitAnswer(web, "video", 5_000)).getAsJsonObject();
        assertEquals("1", answer.get("exitcode").getAsString());
        assertEquals(key, answer.get("objectkey").getAsString());
        assertEquals("datedu", answer.get("bucketname").getAsString());
    }
}
