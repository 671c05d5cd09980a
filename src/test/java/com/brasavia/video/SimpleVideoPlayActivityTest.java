/*
 * Starts SimpleVideoPlayActivity from an intent built by class name with string extras, the way
 * its callers reach it, and checks the title, the URI handed to the VideoView and its state
 * through ShadowVideoView. With a path, the video is in START state and the back button finishes
 * the activity. With an empty path, the activity finishes at once and shows a toast.
 */
package com.brasavia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabelia.student.R;

import media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The player as its callers start it: by class name with VIDEO_PATH and VIDEO_TITLE (the
 * wrong-book page, the micro lessons, resource previews).
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleVideoPlayActivityTest {

    /**
     * setClassName with the app's package resolves the activity by its fully qualified name, so a
     * renamed class fails here as it would for those callers; the extras use the exact keys
     * VIDEO_PATH and VIDEO_TITLE.
     */
    private static Intent byName(String path) {
        return new Intent().setClassName(MediaTestSupport.app().getPackageName(), "com.brasavia.video.SimpleVideoPlayActivity")
                .putExtra("VIDEO_PATH", path).putExtra("VIDEO_TITLE", "讲解");
    }

    @Test
    public void playsTheVideoItIsGiven() throws Exception {
        MediaTestSupport.loginStu01();
        SimpleVideoPlayActivity player = Robolectric.buildActivity(SimpleVideoPlayActivity.class,
                byName("https://files.secure.example/seed/video/m1.mp4")).setup().get();
        assertEquals("讲解", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // ShadowVideoView records the URI and the last requested playback state, because nothing
        // really plays under Robolectric.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("https://files.secure.example/seed/video/m1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void noAddressClosesWithTheCodesMessage() throws Exception {
        MediaTestSupport.loginStu01();
        // With an empty string as the path, setup() returns an activity that is already finishing.
        SimpleVideoPlayActivity player = Robolectric.buildActivity(SimpleVideoPlayActivity.class, byName("")).setup().get();
        assertTrue(player.isFinishing());
        assertEquals("视频地址为空", ShadowToast.getTextOfLatestToast());
    }
}
