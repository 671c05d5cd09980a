package com.brasavia.camera;

import static media.MediaTestSupport.field;
import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brasavia.camera.ui.TakeVideoXActivity;
import com.brasavia.camera.ui.VideoPreviewActivity;
import com.brasavia.lib_camera.R;
import com.drabelia.cameraview.CameraView;
import com.drabelia.mkbase.oss.OssHelper;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video recorded, previewed and uploaded; a test clip stands for the camera's encoder. */
@RunWith(RobolectricTestRunner.class)
public class TakeVideoXActivityTest {

    @Test
    public void recordPreviewUpload() throws Exception {
        MediaTestSupport.loginStu01();
        Intent start = new Intent(MediaTestSupport.app(), TakeVideoXActivity.class).putExtra("KEY_MAX_DURATION", 60L);
        TakeVideoXActivity video = Robolectric.buildActivity(TakeVideoXActivity.class, start).setup().get();
        CameraView camera = video.findViewById(R.id.camera_view);
        assertEquals("最多支持录制1分钟", ((TextView) video.findViewById(R.id.max_time)).getText().toString());

        video.findViewById(R.id.iv_start_or_stop).performClick();
        waitUntil(camera::isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.findViewById(R.id.iv_start_or_stop).performClick();
        assertTrue("a recording under 3 s is not stopped", camera.isRecording());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:56", ((TextView) video.findViewById(R.id.tv_time_remaining)).getText().toString());
        byte[] clip = "ftyp-test-clip-0123456789".repeat(100).getBytes();
        Files.write(new File((String) field(camera, "recordingPath")).toPath(), clip);
        video.findViewById(R.id.iv_start_or_stop).performClick();
        waitUntil(() -> shadowOf(video).peekNextStartedActivityForResult() != null);
        assertFalse(camera.isRecording());

        Intent previewIntent = shadowOf(video).peekNextStartedActivityForResult().intent;
        assertEquals(VideoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.tv_complete).performClick();
        waitUntil(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent uploaded = shadowOf(preview).getResultIntent();
        String key = uploaded.getStringExtra("KEY_OBJECT_KEY");
        assertTrue(key.startsWith("aliba/resources/") && key.endsWith(".mp4"));
        assertArrayEquals(clip, MediaTestSupport.download(OssHelper.urlOf(key)));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(clip)));
        assertEquals(md5, uploaded.getStringExtra("KEY_VIDEO_MD5"));
        assertEquals(String.valueOf(clip.length), uploaded.getStringExtra("KEY_VIDEO_SIZE"));

        Intent request = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(request, shadowOf(preview).getResultCode(), uploaded);
        assertTrue(video.isFinishing());
        assertEquals(key, shadowOf(video).getResultIntent().getStringExtra("KEY_OBJECT_KEY"));
    }
}
