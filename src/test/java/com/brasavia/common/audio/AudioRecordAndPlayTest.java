/*
 * Robolectric tests drive the recording dialog and the horizontal voice player inside a bare
 * FragmentActivity. setUp signs in, grants the phone-state permission and marks the active network
 * as reaching the internet, all before each test. The tests then move the main looper's clock
 * forward in fixed steps with idle, so that the timers and callbacks behind recording and playback
 * run at known moments. The recording tests click start, let simulated time pass, and check the
 * stop control, the level bars, the refused early stop, and the duration and file that the finish
 * callback receives, including when a PHONE_STATE broadcast arrives. The player test registers
 * media info for a URL with ShadowMediaPlayer so the player can prepare and play a 65-second clip.
 */
package com.brasavia.common.audio;

import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.common.R;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.audio.record.MediaRecordDialog;

import java.time.Duration;

import media.MediaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The voice recorder of the web pages and the voice player of the homework screens. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordAndPlayTest {
    /**
     * The activity is built fresh in setUp. It hosts each dialog and player, and its context sends
     * the phone-state broadcasts.
     */
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.loginStu01();
        // The permission is granted before any test sends the PHONE_STATE broadcasts that the
        // recording tests use to end a recording.
        shadowOf(MediaTestSupport.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The pad is on a network that reaches the internet.
        ConnectivityManager cm = page.getSystemService(ConnectivityManager.class);
        // A capabilities object holding NET_CAPABILITY_INTERNET is attached to whichever network
        // cm reports as active, so connectivity checks through ConnectivityManager see an internet
        // connection.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due by then.
     * Posted and delayed main-thread work in these tests only runs when the clock is moved this
     * way.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recordingUnderASecondGoesOnThenFinishesWithItsFile() throws Exception {
        // The lambda writes into one-element arrays that the test then reads. The values -1 and
        // null mean the finish callback has not fired.
        int[] seconds = {-1};
        String[] file = {null};
        MediaRecordDialog dialog = new MediaRecordDialog(page, (duration, path) -> {
            seconds[0] = duration;
            file[0] = path;
        });
        dialog.showPopupWindow();
        dialog.findViewById(R.id.img_audio_start).performClick();
        // After 100 ms the recording has started and the stop control is visible.
        idle(100);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cpv_stop).getVisibility());
        // silence lights none of the level bars
        ViewGroup bars = dialog.findViewById(R.id.audio_level_left);
        // Only the first child of the left bar group is checked, by the drawable resource its
        // background was created from.
        assertEquals(res.DrawableRes2.interactive_audio_level_gray_bg, shadowOf(bars.getChildAt(0).getBackground()).getCreatedFromResId());

        // About 700 ms into the recording, stop is refused: the toast appears and the callback
        // stays unfired, so seconds is still -1 and the recording goes on.
        idle(600);
        dialog.findViewById(R.id.cpv_stop).performClick();
        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, seconds[0]);

        // Another 600 ms brings the total to about 1300 ms, and this second stop is accepted. A
        // recording of 1300 ms is reported to the callback as 1 second, together with an .mp3
        // path.
        idle(600);
        dialog.findViewById(R.id.cpv_stop).performClick();
        assertEquals(1, seconds[0]);
        assertTrue(file[0].endsWith(".mp3"));
        // After the accepted stop, the dialog closes itself within 500 ms.
        idle(500);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPhoneCallEndsTheRecording() throws Exception {
        // The callback does nothing, because this test only checks whether the dialog is showing.
        MediaRecordDialog dialog = new MediaRecordDialog(page, (duration, path) -> { });
        dialog.showPopupWindow();
        dialog.findViewById(R.id.img_audio_start).performClick();
        idle(100);
        assertTrue(dialog.isShowing());
        // The broadcast carries no extras. Its arrival alone closes the dialog within 100 ms.
        page.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPhoneCallStopsTheRecorderAndKeepsTheRecording() throws Exception {
        int[] seconds = {-1};
        MediaRecordDialog dialog = new MediaRecordDialog(page, (duration, path) -> seconds[0] = duration);
        dialog.showPopupWindow();
        dialog.findViewById(R.id.img_audio_start).performClick();
        // After 1500 ms of recording, which is longer than the span the first test shows being
        // refused, the broadcast ends the recording and the callback still receives 1 second.
        idle(1500);
        page.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle(100);
        assertEquals(1, seconds[0]);
    }

    @Test
    public void voicePlaysWithItsProgress() throws Exception {
        String url = "https://files.secure.example/seed/audio/comment.mp3";
        // Registers a duration of 65,000 ms and a preparation delay of 0 for this data source, so
        // the shadow player prepares and plays the URL without any network access.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        HorAudioPlayView player = new HorAudioPlayView(page);
        page.setContentView(player);
        // The label uses the length passed here before playback starts: 65,000 ms is shown as
        // 01:05.
        player.bindAudio(url, 65_000);
        TextView time = player.findViewById(res.IdRes2.audio_play_time);
        assertEquals("00:00 / 01:05", time.getText().toString());

        player.findViewById(res.IdRes2.play_btn).performClick();
        SeekBar bar = player.findViewById(res.IdRes2.audio_seekbar);
        // Once playback starts, the seek bar becomes visible and takes the clip length as its max.
        // waitUntil polls until both are true.
        waitUntil(() -> bar.getVisibility() == View.VISIBLE && bar.getMax() == 65_000);
        // After 3 s of looper time, progress is at least 2000 ms and the elapsed part of the label
        // is still under ten seconds.
        idle(3000);
        assertTrue(bar.getProgress() >= 2000);
        assertTrue(time.getText().toString().startsWith("00:0"));

        // A second click on the play button stops playback and clears the button's selected state.
        player.findViewById(res.IdRes2.play_btn).performClick();
        assertFalse(player.findViewById(res.IdRes2.play_btn).isSelected());
    }
}
