/*
 * Drives wrong-question upload work on DoHomeWorkActivity and checks the result through server
 * state and the report screen. uploadWrongView polls the fragment manager until
 * UploadWrongFragment has a view. Both tests first press the screen's own submit button, which
 * opens that fragment, and then press the fragment's submit button. In the first test, stu01 ticks
 * a question, gets a dialog, adds a photo through a faked camera result and submits; the score and
 * the stored resource are then read back from the server. In the second test, stu02 submits with
 * nothing ticked and opens the report from the completed tab. TestLogin.settle runs after each
 * test.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.openFromList;
import static com.brasavia.homework.HomeWorkAnswerTest.rowView;
import static com.brasavia.homework.HomeWorkAnswerTest.serverState;
import static com.brasavia.homework.HomeWorkAnswerTest.withText;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.step;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.flags.ApiUrls;

import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.student.TestLogin;
import com.drabelia.mkbase.http.MkHttp;
import com.brasavia.homework.dohomework.uploadwrong.UploadWrongFragment;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import res.ViewIds;

/**
 * Wrong-question upload homework (203): after the paper, the student ticks the wrong questions,
 * photographs the corrections and submits; the server scores the ticked ones 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWorkUploadWrongTest {

    /**
     * The fragment can exist before it has a view, so the test waits for both. The one-slot array
     * carries the match out of the lambda.
     */
    private static View uploadWrongView(DoHomeWorkActivity activity) {
        Fragment[] found = {null};
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UploadWrongFragment && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    @After
    public void settle() {
        // Runs after every test, even one that failed, before the next test signs in.
        TestLogin.settle();
    }

    @Test
    public void tickedQuestionWithItsPhotoIsSubmittedAndScoredZero() throws Exception {
        signIn("stu01", "Learn2024");
        // Camera and storage permissions are granted up front, so opening the camera and writing
        // the photo are not held up by a permission request.
        shadowOf(HomeworkTestSupport.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w203_s1"));
        TextView done = answer.findViewById(ViewIds.btn_submit);
        // The button's label is checked only once the questions have loaded.
        waitUntil(() -> ((RecyclerView) answer.findViewById(ViewIds.questionRecyclerView)).getAdapter() != null);
        assertEquals("确认完成作业", done.getText().toString());
        done.performClick();

        View page = uploadWrongView(answer);
        RecyclerView bigs = page.findViewById(ViewIds.rv_upload_wrong);
        View big = rowView(bigs, 1);                 // row 0 is the "作业题号" header
        RecyclerView smalls = big.findViewById(ViewIds.rv_small_list);
        rowView(smalls, 1).performClick();           // the second question was wrong
        // The count label updates straight after the tick.
        assertEquals("已选择1道错题", ((TextView) bigs.findViewById(ViewIds.tv_wrong_count)).getText().toString());

        // a ticked question needs a photo first
        page.findViewById(ViewIds.btn_submit).performClick();
        // Submitting with a ticked question that has no photo brings up this dialog. The test
        // confirms the dialog and runs the looper before going on.
        assertNotNull(withText(answer, "选择题\n请拍照"));
        withText(answer, "确定").performClick();
        step();

        RecyclerView images = big.findViewById(ViewIds.rv_image_list);
        rowView(images, 0).performClick();           // the add cell opens the camera
        Intent[] camera = {null};
        // The add cell starts an activity for a result. That recorded intent is what the faked
        // result below has to answer.
        waitUntil(() -> (camera[0] = shadowOf(answer).getNextStartedActivity()) != null);
        File photo = new File(HomeworkTestSupport.app().getCacheDir(), "wrong-2.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG goes into the cache directory, so the path handed back points to a
            // file that exists and decodes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> shot = new ArrayList<>();
        shot.add(photo.getAbsolutePath());
        // Returns the result to the activity as the camera would, with the paths listed under the
        // "images" key.
        shadowOf(answer).receiveResult(camera[0], Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", shot));
        step();
        assertEquals(2, images.getAdapter().getItemCount());   // the photo and the add cell

        // With the photo in place, submitting gets past the photo check and asks for a final
        // confirmation.
        page.findViewById(ViewIds.btn_submit).performClick();
        assertNotNull(withText(answer, "提交后不可修改，确定提交吗？"));
        withText(answer, "提交").performClick();
        // The submit finishes in the background, so the test waits until the server shows the work
        // as handed in.
        waitUntil(() -> serverState("w203_s1").getData().getIssubmit() == 1);
        // 5 + 0 + 5: the ticked question scores nothing
        assertEquals(10, serverState("w203_s1").getData().getTotal_score());
        // the photo went up with the work
        HomeWorkDetailModel detail = HomeworkTestSupport.await(MkHttp.get(ApiUrls.getDoHomeworkUrl())
                .add("shwId", "w203_s1").asResponse(HomeWorkDetailModel.class));
        assertEquals(1, detail.getBigQuesList().get(0).getAnswerResList().size());
    }

    @Test
    public void withNoWrongQuestionTheReportShowsTitleScoreAndWellDone() throws Exception {
        signIn("stu02", "111111");
        // A different student and work, so this submit does not meet the one above.
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w203_s2"));
        waitUntil(() -> ((RecyclerView) answer.findViewById(ViewIds.questionRecyclerView)).getAdapter() != null);
        answer.findViewById(ViewIds.btn_submit).performClick();
        // Nothing is ticked here, so pressing submit goes straight to the confirmation for work
        // with no wrong questions.
        uploadWrongView(answer).findViewById(ViewIds.btn_submit).performClick();
        assertNotNull(withText(answer, "本次作业没有错题，确定提交？"));
        withText(answer, "提交").performClick();
        waitUntil(() -> serverState("w203_s2").getData().getIssubmit() == 1);

        // its report from the completed tab
        StuHomeWorkListActivity rows = HomeWorkAnswerTest.lastList;
        ((ViewPager) rows.findViewById(ViewIds.hwListViewPager)).setCurrentItem(1);
        // tap returns the report intent, which TestLogin.open then starts.
        HomeWorkReportActivity report = TestLogin.open(HomeWorkReportActivity.class,
                HomeWorkListTest.tap(rows, 1, "w203_s2"));
        // The closing message comes after the report loads, so the test waits for it before
        // checking the title.
        waitUntil(() -> withText(report, "本次作业完成得很好，请继续保持~") != null);
        assertNotNull(withText(report, "力与运动 错题上传"));
        // The score text is compared exactly, line break included.
        assertEquals("0题/\n3题", ((TextView) report.findViewById(ViewIds.tv_score)).getText().toString());
        // the no-data tip and the analysis's empty note are for a failed load and unpublished answers;
        // the ranking dial, which this report never fills, stays out of the way
        assertFalse(report.findViewById(ViewIds.noDataTipView).isShown());
        assertFalse(report.findViewById(ViewIds.mRankingView).isShown());
        assertFalse(report.findViewById(ViewIds.cl_all_empty).isShown());
    }
}
