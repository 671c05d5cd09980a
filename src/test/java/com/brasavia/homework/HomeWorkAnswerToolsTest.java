/*
 * Tests the answer screen's tools against the same server used by the answer tests, reusing
 * HomeWorkAnswerTest's row helpers. Each test signs in as the first student and grants recording,
 * phone state and storage permissions before the screen opens. Time-based steps, such as the
 * length of a recording, are driven with idle, which advances the main looper's clock instead of
 * sleeping. Results are checked in three places: the question beans behind the rows, the local
 * DraftRepository keyed by shwId, and the homework detail the server returns.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.openFromList;
import static com.brasavia.homework.HomeWorkAnswerTest.positionOf;
import static com.brasavia.homework.HomeWorkAnswerTest.questions;
import static com.brasavia.homework.HomeWorkAnswerTest.rowView;
import static com.brasavia.homework.HomeWorkAnswerTest.serverState;
import static com.brasavia.homework.HomeWorkAnswerTest.small;
import static com.brasavia.homework.HomeWorkAnswerTest.withText;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.step;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.flags.ApiUrls;
import app.orientation.DraftRepository;

import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.adapter.HomeWorkResourceViewPageAdapter;
import com.brasavia.homework.dohomework.fragment.HomeWorkDraftActivity;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkDraftBean;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;
import com.brasavia.student.TestLogin;
import com.drabelia.mkbase.http.MkHttp;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import res.ViewIds;

/** The answer screen's tools: the audio recorder, the draft pad over the resources, deleting a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWorkAnswerToolsTest {

    /**
     * Runs before each test. A test that signs in again, as the deleted-audio test does, replaces
     * this student.
     */
    @Before
    public void setUp() throws Exception {
        signIn("stu01", "Learn2024");
        shadowOf(HomeworkTestSupport.app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() {
        TestLogin.settle();
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs every task that falls due.
        // Recording timers and delayed UI updates therefore complete without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void audioAnswerIsRecordedThenSubmittedWithTheWork() throws Exception {
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w209_s1"));
        RecyclerView list = questions(answer);
        rowView(list, positionOf(list, "w209q1")).findViewById(ViewIds.imv_add_audio).performClick();

        // The recorder opens as a popup window rather than an activity, so it is taken from the
        // application shadow's latest popup.
        PopupWindow recorder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(recorder.isShowing());
        View content = recorder.getContentView();
        content.findViewById(ViewIds.img_audio_start).performClick();
        // Advancing 2.1 seconds between start and stop gives a recorded duration of at least 2,
        // which the assertions below rely on.
        idle(2100);
        content.findViewById(ViewIds.cpv_stop).performClick();
        idle(100);

        // the first recording of a question becomes its answer at once
        List<HomeWorkAnswerResBean> res = small(list, "w209q1").getAnswerResList();
        assertEquals(1, res.size());
        // Resource type 3 is the type that audio recordings are stored with, both locally and on
        // the server.
        assertEquals(3, res.get(0).getResType());
        assertTrue("" + res.get(0).getDuration(), res.get(0).getDuration() >= 2);
        assertTrue(res.get(0).getPath(), res.get(0).getPath().endsWith(".mp3"));
        // the host's MediaRecorder writes nothing: the sound the microphone took goes to the file
        Files.write(new File(res.get(0).getPath()).toPath(), new byte[2048]);
        assertEquals(View.VISIBLE, rowView(list, positionOf(list, "w209q1")).findViewById(ViewIds.av_audio_play).getVisibility());

        answer.findViewById(ViewIds.btn_submit).performClick();
        // After the bottom button is tapped, the last shown view with the submit text is the
        // confirm dialog's button.
        withText(answer, "提交").performClick();
        waitUntil(() -> serverState("w209_s1").getData().getIssubmit() == 1);
        HomeWorkDetailModel detail = HomeworkTestSupport.await(MkHttp.get(ApiUrls.getDoHomeworkUrl())
                .add("shwId", "w209_s1").asResponse(HomeWorkDetailModel.class));
        // Work w209 has the audio question as the first small question of the first big question.
        // The stored resource carries a URL after upload, instead of the local path.
        List<HomeWorkAnswerResBean> stored = detail.getBigQuesList().get(0).getSmallQuesList().get(0).getAnswerResList();
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getResType());
        assertTrue(stored.get(0).getUrl(), stored.get(0).getUrl().endsWith(".mp3"));
    }

    @Test
    public void deletedAudioAnswerLeavesTheStoredRecordings() throws Exception {
        signIn("stu02", "111111");
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w209_s2"));
        RecyclerView list = questions(answer);
        rowView(list, positionOf(list, "w209q1")).findViewById(ViewIds.imv_add_audio).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(ViewIds.img_audio_start).performClick();
        idle(2100);
        content.findViewById(ViewIds.cpv_stop).performClick();
        idle(100);
        // The path of the new recording is captured before deletion so it can be looked up in the
        // stored list afterwards.
        String path = small(list, "w209q1").getAnswerResList().get(0).getPath();
        // Each recording is also kept in DraftRepository under the work's shwId. This check
        // establishes that the recording is there before deletion.
        assertTrue(DraftRepository.getAudioList("w209_s2").stream().anyMatch(a -> path.equals(a.getPath())));

        // deleting the answer on its row drops the recording from the stored list too
        rowView(list, positionOf(list, "w209q1")).findViewById(ViewIds.img_delete_audio).performClick();
        idle(100);
        assertTrue(small(list, "w209q1").getAnswerResList().isEmpty());
        assertTrue(DraftRepository.getAudioList("w209_s2").stream().noneMatch(a -> path.equals(a.getPath())));
    }

    @Test
    public void draftPadKeepsTheDrawingOverTheResource() throws Exception {
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w202_s1"));
        questions(answer);
        View draft = answer.findViewById(ViewIds.tv_draft);
        // The draft button is only tapped once it is shown, which happens after the work's
        // resources have loaded.
        waitUntil(draft::isShown);
        draft.performClick();
        Intent padIntent = shadowOf(answer).getNextStartedActivity();
        assertEquals(HomeWorkDraftActivity.class.getName(), padIntent.getComponent().getClassName());

        // The pad is built directly from the started intent. visible() attaches it to a window, so
        // the drawing view is laid out and gets a width.
        HomeWorkDraftActivity pad = Robolectric.buildActivity(HomeWorkDraftActivity.class, padIntent).setup().visible().get();
        idle(100);
        View board = pad.findViewById(ViewIds.mTouchView);
        waitUntil(() -> board.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // All four events share downTime t and form one stroke: press, two moves, then release, on
        // the board's own coordinates.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 150, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 150, 0));
        // Leaving the pad saves the drawing as a draft and finishes the activity.
        pad.findViewById(ViewIds.iv_back).performClick();
        assertTrue(pad.isFinishing());

        // the drawn page is saved as a picture and kept for this homework
        List<HomeWorkDraftBean> drafts = DraftRepository.getDrafts("w202_s1");
        assertEquals(1, drafts.size());
        String drawn = drafts.get(0).getNowPath();
        assertTrue(drawn, drawn.endsWith(".jpg") && new File(drawn).isFile());
        // The draft records both the saved drawing and the URL of the resource image it was drawn
        // over.
        assertTrue(drafts.get(0).getSourceUrl().endsWith("seed/res/w202-task.png"));
        // and the resource panel shows the drawing in place of the teacher's picture
        step();
        HoweWorkResourceView panel = answer.findViewById(ViewIds.layout_resource);
        // mDatas is private, so reflection reads the pages the panel shows. The first page should
        // now be the drawing's file.
        Field shown = HoweWorkResourceView.class.getDeclaredField("mDatas");
        shown.setAccessible(true);
        List<?> pages = (List<?>) shown.get(panel);
        assertEquals(drawn, ((HomeWorkResourceViewPageAdapter.ResourceItem) pages.get(0)).getFilePath());
    }

    @Test
    public void photoAnswerIsDeletedOnTheServerAfterConfirming() throws Exception {
        // returned work: the photo of the earlier attempt is still stored on the server
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w202_s1"));
        RecyclerView list = questions(answer);
        RecyclerView photos = rowView(list, HomeWorkAnswerTest.headerOf(list, "w202b1")).findViewById(ViewIds.quesHeaderRecyclerView);
        waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);   // the photo and the add cell
        // The delete icon is on the photo cell at position 0. The answer is only removed after the
        // confirm dialog's button is tapped.
        rowView(photos, 0).findViewById(ViewIds.dele).performClick();
        withText(answer, "确定").performClick();
        // The count drops to 1, leaving only the add cell, once the server delete has finished and
        // the list has refreshed.
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        HomeWorkDetailModel detail = HomeworkTestSupport.await(MkHttp.get(ApiUrls.getDoHomeworkUrl())
                .add("shwId", "w202_s1").asResponse(HomeWorkDetailModel.class));
        // The first big question of w202 is the photo question. No answer resources remain for it
        // on the server.
        assertEquals(0, detail.getBigQuesList().get(0).getAnswerResList().size());
    }
}
