/*
 * Starts WordWorkActivity the way the homework list does, through its companion start with mode 1,
 * a homework id and a time value, then answers all twenty questions in the pager. Each page is
 * handled by its question type in the adapter: type 5 is follow-read, recorded and then scored on
 * screen; type 4 is spelled on the app's keyboard; any other type is a four-option choice. After
 * the last answer, the result fragment must appear, and the server must report the homework as
 * submitted with a score of 100.
 */
package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.word.adapter.StudyListAdapter;
import com.brasavia.word.fragment.StudyListFragment;
import com.brasavia.word.fragment.WordBrowserFragment;
import com.brasavia.word.model.UnitWordModel;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.Id;

import static org.robolectric.Shadows.shadowOf;

/** Word homework (hwTypeCode 114) as the homework list opens it: answered, follow-read scored, submitted. */
@RunWith(RobolectricTestRunner.class)
public class WordHomeworkTest {

    @Before
    public void setUp() throws Exception {
        WordTestSupport.signIn();
    }

    @Test
    public void aWordHomeworkIsDoneAndSubmitted() throws Exception {
        // What the homework list does for a word homework still open.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The start helper starts an intent from the bare activity; the test reads that intent
        // back and builds the activity itself.
        WordWorkActivity.Companion.start(list, 1, "w114_s1", 3600L);
        Intent intent = shadowOf(list).getNextStartedActivity();
        WordWorkActivity activity = Robolectric.buildActivity(WordWorkActivity.class, intent).setup().get();

        // The adapter must hold all twenty questions before any answering starts.
        waitFor("the homework questions", () -> pager(activity) != null && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getItemCount() == 20);
        // the deadline's countdown, from the reply's end_time and responsetime
        waitFor("the countdown", () -> activity.findViewById(Id.tv_time_down).getVisibility() == View.VISIBLE);
        StudyListAdapter adapter = (StudyListAdapter) pager(activity).getAdapter();
        for (int i = 0; i < 20; i++) {
            final int index = i;
            // Waits until the previous answer has moved the pager to this question and its page is
            // bound.
            waitFor("question " + (i + 1), () -> pager(activity).getCurrentItem() == index && page(activity, index) != null);
            UnitWordModel q = adapter.getData().get(i);
            View page = page(activity, i);
            if (q.getQuestionType() == 5) {
                // Follow-read: the word is played, then the microphone records until the student stops.
                waitFor("the recording", () -> page.findViewById(Id.cl_ripple).getVisibility() == View.VISIBLE);
                // About as long as saying one word takes (the stand-in scores the take's length
                // against 0.6 s for one word; 0.48 s to 0.75 s scores 80 or more).
                Thread.sleep(600);
                // Tapping the ripple stops the recording, which then gets scored.
                page.findViewById(Id.cl_ripple).performClick();
                TextView score = page.findViewById(Id.tv_spell_score);
                waitFor("the score", () -> !score.getText().toString().isEmpty());
                // The score text must parse as an integer of at least 80.
                assertTrue(Integer.parseInt(score.getText().toString()) >= 80);
                Thread.sleep(550);
                // This type is moved on with view_next rather than by answering.
                page.findViewById(Id.view_next).performClick();
            } else if (q.getQuestionType() == 4) {
                // Taps the key for each letter of the model's word, which is the right spelling,
                // then key_done submits it.
                for (char c : q.getWord().toCharArray()) WordTestSupport.key(page, String.valueOf(c)).performClick();
                page.findViewById(Id.key_done).performClick();
            } else {
                RecyclerView options = page.findViewById(Id.rv_recyclerView);
                waitFor("the options", () -> options.getChildCount() == 4);
                Thread.sleep(550);
                // Looks the option up by adapter position, e.g. correct answer B gives position 1.
                options.findViewHolderForAdapterPosition("ABCD".indexOf(q.getCorrectAnswer())).itemView.performClick();
            }
        }

        // A WordBrowserFragment being present means the run has reached its result page.
        waitFor("the result page", () -> activity.findFragment(WordBrowserFragment.class) != null);
        JsonObject shw = asStudent("/homework/stuhomework/getStuHwInfo", "shwId", "w114_s1");
        // An issubmit value of 1 means the server recorded the submission.
        assertEquals(1, shw.getAsJsonObject("data").get("issubmit").getAsInt());
        JsonObject report = asStudent("/word/homework/getReportInfo", "shwId", "w114_s1");
        assertEquals("100", report.getAsJsonObject("data").get("score").getAsString());
    }

    /**
     * Returns null until the question fragment and its view exist, so waits can poll it before the
     * fragment is there.
     */
    private static ViewPager2 pager(WordWorkActivity activity) {
        StudyListFragment f = activity.findFragment(StudyListFragment.class);
        return f == null || f.getView() == null ? null : f.getView().findViewById(Id.view_pager);
    }

    private static View page(WordWorkActivity activity, int index) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; a page is
        // only reachable once a holder is bound at that position, otherwise null is returned.
        RecyclerView inner = (RecyclerView) pager(activity).getChildAt(0);
        RecyclerView.ViewHolder holder = inner.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }
}
