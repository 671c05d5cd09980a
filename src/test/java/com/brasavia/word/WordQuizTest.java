/*
 * Drives the word-dictation screen under Robolectric against a local server. Each test seeds
 * server and cache state through asStudent, builds WordDictationActivity, and taps views found by
 * resource id. It then pumps the main looper with waitFor until the expected screen state appears,
 * and reads server statistics back to check what was sent. setUp signs in, saves book bk8a
 * (appType 601) and sends an empty lesson cache (appType 602). The pager and page helpers return
 * null while the quiz isn't built yet, which is what lets them sit inside waitFor conditions.
 */
package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.shows;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.word.adapter.StudyListAdapter;
import com.brasavia.word.adapter.StudyQuesAdapter;
import com.brasavia.word.fragment.StudyListFragment;
import com.brasavia.word.fragment.WordReportFragment;
import com.brasavia.word.model.UnitWordModel;
import com.brasavia.word.view.SpellingView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.Id;

/** A lesson from the learning tab: types chosen, every question answered, the report. */
@RunWith(RobolectricTestRunner.class)
public class WordQuizTest {

    @Before
    public void setUp() throws Exception {
        // Must run first: the server has to be up before any call, and asStudent sends the token
        // that signIn saves.
        WordTestSupport.signIn();
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601",
                "catchList", "{\"book_id\":\"bk8a\",\"book_name\":\"英语 八年级 上册\"}");
        // An empty lesson cache means no question types are saved, so the first test's start tap
        // opens the type dialog.
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "602", "catchList", "");
    }

    @Test
    public void aLessonIsAnsweredWithEveryTypeAndReported() throws Exception {
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("the lesson picker", () -> shows(root, "Unit 1 Section A"));

        // Start: no types chosen yet, so the type dialog comes first.
        root.findViewById(Id.tv_start).performClick();
        // The type chooser is a PopupWindow, not a view under root, so it is taken from the
        // application shadow as the most recently shown popup.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View dialog = popup.getContentView();
        RecyclerView types = dialog.findViewById(Id.rv_type_list);
        waitFor("the four types", () -> types.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            final int at = i;
            // Each wait makes sure child i is bound to adapter position i before it is tapped, so
            // the taps choose types 1 to 4 in order; the "[1,2,3,4]" assert below depends on that.
            waitFor("type " + (i + 1), () -> types.getChildAdapterPosition(types.getChildAt(at)) == at);
            types.getChildAt(i).performClick();
        }
        dialog.findViewById(Id.tv_sure).performClick();
        // The fragment, its view, the pager and its adapter appear at different moments after the
        // confirm tap, so each is checked before the item count of 12 for this lesson with four
        // types.
        waitFor("the quiz", () -> activity.findFragment(StudyListFragment.class) != null && pager(activity) != null
                && pager(activity).getAdapter() != null && pager(activity).getAdapter().getItemCount() == 12);
        // The first entry of the book's statistics must carry the types just chosen, showing that
        // starting the lesson sent them to the server.
        JsonObject task = asStudent("/word/book/getBookStatistics", "studentId", "s1", "bookId", "bk8a");
        assertEquals("[1,2,3,4]", task.getAsJsonArray("data").get(0).getAsJsonObject().get("questionTypes").getAsString());

        StudyListAdapter adapter = (StudyListAdapter) pager(activity).getAdapter();
        for (int i = 0; i < 12; i++) {
            final int index = i;
            // The pager moves on by itself after each answer; waiting for both the current item
            // and a bound page keeps each answer on the right question.
            waitFor("question " + (i + 1), () -> pager(activity).getCurrentItem() == index && page(activity, index) != null);
            UnitWordModel q = adapter.getData().get(i);
            View page = page(activity, i);
            // The branch is keyed on type and index together, so the order the questions come in
            // fixes which spelling is sent empty (9) and which is given up (10).
            if (q.getQuestionType() == 4 && i == 9) {
                // The first spelling is sent empty: the spelling box shows it wrong.
                page.findViewById(Id.key_done).performClick();
                View sign = page.findViewById(Id.sv_spell).findViewById(Id.iv_choose);
                assertEquals(View.VISIBLE, sign.getVisibility());
            } else if (q.getQuestionType() == 4) {
                // Each letter is typed by tapping the on-screen key whose label matches it,
                // ignoring case; key() throws AssertionError when no key matches. For "apple" this
                // taps a, p, p, l, e.
                for (char c : q.getWord().toCharArray()) WordTestSupport.key(page, String.valueOf(c)).performClick();
                if (i == 10) {
                    // 不会 gives the word up whatever was typed: it counts wrong and shows the spelling.
                    TextView giveUp = page.findViewById(Id.tv_next);
                    assertEquals("不会", giveUp.getText().toString());
                    giveUp.performClick();
                    assertEquals(View.VISIBLE, page.findViewById(Id.sv_spell).findViewById(Id.iv_choose).getVisibility());
                } else page.findViewById(Id.key_done).performClick();
            } else {
                RecyclerView options = page.findViewById(Id.rv_recyclerView);
                waitFor("the options", () -> options.getChildCount() == 4);
                // The correct answer is a letter A to D, and its index in "ABCD" is the option's
                // adapter position, e.g. "C" gives 2.
                int right = "ABCD".indexOf(q.getCorrectAnswer());
                // The first question is answered wrong on purpose.
                final int pick = i == 0 ? (right + 1) % 4 : right;
                // Taps closer than half a second are taken as one (DeviceUtil.isRapidRepeat).
                Thread.sleep(550);
                // The holder is looked up by adapter position rather than child index, so the tap
                // lands on the option that was chosen.
                options.findViewHolderForAdapterPosition(pick).itemView.performClick();
                if (i == 0) {
                    // The wrong pick is marked with the mistake sign before the page moves on.
                    waitFor("the wrong answer marked", () -> options.findViewHolderForAdapterPosition(pick) != null
                            && options.findViewHolderForAdapterPosition(pick).itemView.findViewById(Id.iv_choose)
                            .getVisibility() == View.VISIBLE);
                    // Besides the mark on screen, the adapter's model for the picked option must
                    // record it as not right.
                    assertFalse(((com.brasavia.word.model.StudyListModel) ((StudyQuesAdapter) options.getAdapter())
                            .getData().get(pick)).isRight());
                }
            }
        }

        // Waiting for "满分" makes sure the report's texts are laid out before the score and pass
        // count are read.
        waitFor("the report", () -> activity.findFragment(WordReportFragment.class) != null
                && activity.findFragment(WordReportFragment.class).getView() != null
                && shows(activity.findFragment(WordReportFragment.class).getView(), "满分"));
        View report = activity.findFragment(WordReportFragment.class).getView();
        // 9 of 12 right: 75 points; the first word (wrong twice) and the given-up one are not passed: 1 of 3.
        assertTrue(shows(report, "75"));
        assertTrue(shows(report, "1/3"));
        // With master 0, the wrong-word list must name both the word answered wrong first and the
        // word given up at index 10.
        JsonObject wrong = asStudent("/word/wrong/getWrongWordList", "studentId", "s1", "master", "0");
        assertTrue(wrong.getAsJsonObject("data").toString().contains(adapter.getData().get(0).getWord()));
        assertTrue(wrong.getAsJsonObject("data").toString().contains(adapter.getData().get(10).getWord()));
    }

    @Test
    public void noQuestionTypeChosenAsksForOne() throws Exception {
        // Replaces the saved book with bk7b, whose picker shows "Module 1 Unit 1"; the lesson
        // cache from setUp is still empty, so start opens the type dialog.
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601",
                "catchList", "{\"book_id\":\"bk7b\",\"book_name\":\"英语 七年级 下册\"}");
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("the lesson picker", () -> shows(root, "Module 1 Unit 1"));
        root.findViewById(Id.tv_start).performClick();
        View dialog = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        dialog.findViewById(Id.tv_sure).performClick();
        assertEquals("请先选择题型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Lets 200 ms pass on the main looper so that any delayed step would have run before
        // checking that no quiz fragment was added.
        WordTestSupport.idle(200);
        assertEquals(null, activity.findFragment(StudyListFragment.class));
    }

    @Test
    public void leavingALessonKeepsWhatWasAnswered() throws Exception {
        // Opens lesson l2 on the server with type 1 only, so there is a started, unsubmitted task
        // to continue.
        asStudent("/word/task/studentStartWordTask", "studentId", "s1", "bookId", "bk8a", "unitId", "u1",
                "lessonId", "l2", "quesTypes", "[1]", "type", "2");
        // The same lesson and typeSelectList [1] saved in the lesson cache let start skip the type
        // dialog and open the quiz at once.
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "602", "catchList",
                "{\"unitName\":\"Unit 1 Fruits\",\"unitId\":\"u1\",\"lesson\":\"Section B\",\"lessonId\":\"l2\","
                        + "\"bookId\":\"bk8a\",\"typeSelectList\":[1]}");
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("the lesson picker", () -> shows(root, "Unit 1 Section B"));
        root.findViewById(Id.tv_start).performClick();
        waitFor("the quiz", () -> pager(activity) != null && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getItemCount() == 2 && page(activity, 0) != null);
        UnitWordModel first = ((StudyListAdapter) pager(activity).getAdapter()).getData().get(0);
        RecyclerView options = page(activity, 0).findViewById(Id.rv_recyclerView);
        waitFor("the options", () -> options.getChildCount() == 4);
        Thread.sleep(550);
        // Taps by child index rather than adapter position, which relies on the four option rows
        // being laid out in adapter order.
        options.getChildAt("ABCD".indexOf(first.getCorrectAnswer())).performClick();
        waitFor("the second word", () -> pager(activity).getCurrentItem() == 1);

        // Back: what was answered is sent, the lesson stays open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("back home", () -> activity.findFragment(StudyListFragment.class) == null);
        // Entry 1 of the statistics is lesson l2: leftCount 1 is the one word not answered, and
        // isSubmit 0 means the lesson is still open.
        JsonObject l2 = asStudent("/word/book/getBookStatistics", "studentId", "s1", "bookId", "bk8a")
                .getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals(1, l2.get("leftCount").getAsInt());
        assertEquals(0, l2.get("isSubmit").getAsInt());

        // Starting again goes on with the word left.
        waitFor("the stats again", () -> shows(root, "Unit 1 Section B"));
        root.findViewById(Id.tv_start).performClick();
        // Continuing rebuilds the quiz with only the word left, so the adapter holds one item
        // instead of two.
        waitFor("the rest of the quiz", () -> pager(activity) != null && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aBackspaceAfterASpaceErasesTheLetterBeforeIt() {
        // "ab c": a and b typed, the selection has moved past the space to the blank c.
        SpellingView spell = new SpellingView(org.robolectric.RuntimeEnvironment.getApplication());
        spell.setWord("ab c");
        spell.setItemText(spell.getFocusPosition(), "a");
        spell.setItemText(spell.getFocusPosition(), "b");
        spell.setFocusPosition(spell.getFocusPosition());
        // The expected "a " shows that b is erased while a and the space stay, and the blank c
        // adds nothing.
        assertEquals("a ", spell.getAnswer());
    }

    /**
     * Null until the fragment and its view exist, which is what lets it sit inside waitFor
     * conditions.
     */
    private static ViewPager2 pager(WordDictationActivity activity) {
        StudyListFragment f = activity.findFragment(StudyListFragment.class);
        return f == null || f.getView() == null ? null : f.getView().findViewById(Id.view_pager);
    }

    private static View page(WordDictationActivity activity, int index) {
        // ViewPager2 keeps its pages in a RecyclerView at child 0. Call this only once pager is
        // non-null, as the waitFor conditions check first.
        RecyclerView inner = (RecyclerView) pager(activity).getChildAt(0);
        RecyclerView.ViewHolder holder = inner.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }
}
