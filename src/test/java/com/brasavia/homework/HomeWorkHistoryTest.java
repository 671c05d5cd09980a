/*
 * Opens returned homework on DoHomeWorkActivity, first as stu01 and then as stu02. Each test uses
 * the intent that openFromList builds for one list row, gets the question rows with questions,
 * taps a view in one row and checks what the tap brings up. The first test reads the popup the
 * shadow application recorded last. The second polls the fragment manager until
 * HwHistoryAnswerFragment has a view, then waits for its answer text. TestLogin.settle runs after
 * every test.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.openFromList;
import static com.brasavia.homework.HomeWorkAnswerTest.questions;
import static com.brasavia.homework.HomeWorkAnswerTest.rowView;
import static com.brasavia.homework.HomeWorkAnswerTest.withText;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.step;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.history.HwHistoryAnswerFragment;
import com.brasavia.student.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import res.ViewIds;

/**
 * Work the teacher sent back: the answer screen offers the teacher's comment (w202, dictation by
 * photo) and each question's answer in the earlier attempt (w201 of stu02).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWorkHistoryTest {

    /**
     * Runs after each test, including one that failed an assertion, so the next test never starts
     * before TestLogin.settle has run.
     */
    @After
    public void settle() {
        TestLogin.settle();
    }

    @Test
    public void returnedPhotoWorkShowsTheTeachersComment() throws Exception {
        // Sign-in has to come first, because the screen below is opened for the signed-in student.
        signIn("stu01", "Learn2024");
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w202_s1"));
        RecyclerView list = questions(answer);
        // Returned work has an extra header entry, found by its exact label text anywhere in the
        // activity.
        assertNotNull("returned work offers its earlier report in the header", withText(answer, "历史作答"));

        // Row 0 is the first question, and it carries the comment mark for this work.
        View commentMark = rowView(list, 0).findViewById(ViewIds.tv_comment_mark);
        assertEquals(View.VISIBLE, commentMark.getVisibility());
        commentMark.performClick();
        // The click only posts its work, so the looper has to run before getLatestPopupWindow can
        // return the popup the click opened.
        step();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView words = popup.getContentView().findViewById(ViewIds.tv_comment_word);
        // The popup must show the teacher's comment word for word.
        assertEquals("第三句有错别字，请改正后重新提交。", words.getText().toString());
    }

    @Test
    public void returnedWorkShowsEachQuestionsEarlierAnswer() throws Exception {
        signIn("stu02", "111111");
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w201_s2"));
        RecyclerView list = questions(answer);
        // positionOf looks up where question w201q3 sits, so the test keeps working if the order
        // of the rows changes.
        View history = rowView(list, HomeWorkAnswerTest.positionOf(list, "w201q3")).findViewById(ViewIds.tv_history_answer);
        assertEquals(View.VISIBLE, history.getVisibility());
        history.performClick();

        // A one-slot array, because the lambda below can only capture effectively final locals but
        // still has to hand back the fragment it finds.
        Fragment[] page = {null};
        waitUntil(() -> {
            for (Fragment f : answer.getSupportFragmentManager().getFragments()) {
                // A fragment can be added before it has a view, and the lookup below needs that
                // view, so only a fragment with a view counts as found.
                if (f instanceof HwHistoryAnswerFragment && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        });
        TextView earlier = page[0].getView().findViewById(ViewIds.tv_answer);
        // The earlier answer is filled in after the page appears, so the test waits for it to read
        // exactly "A".
        waitUntil(() -> "A".contentEquals(earlier.getText()));
        // The label of the attempt must appear somewhere in the activity.
        assertNotNull(withText(answer, "第1次作答"));
    }
}
