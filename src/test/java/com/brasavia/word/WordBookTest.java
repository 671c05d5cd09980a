/*
 * Exercises the word module's personal tab against the test server. Each test first seeds state
 * with asStudent calls (wrong answers, favourites, the chosen book), then opens the UI, drives it
 * by clicks, and checks the outcome on screen and again through the server. openSettings opens the
 * word home, waits for exactly two tabs and selects the second. fragmentOf searches one level of
 * child fragments because the settings fragment sits inside a top-level fragment, while pages
 * pushed later are found with findFragment. Rows are matched by displayed text through rowOf and
 * shows, and the tall screen qualifier matters because getChildCount counts only rows that are
 * laid out.
 */
package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.shows;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.word.fragment.LearnedWordFragment;
import com.brasavia.word.fragment.StudyListFragment;
import com.brasavia.word.fragment.WordSettingFragment;
import com.brasavia.word.fragment.WrongWordBookFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.Id;

import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab: the wrong-word book, the favourites, the learned words, the challenge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h2000dp")
public class WordBookTest {

    /**
     * Each test starts signed in with book bk8a saved as the chosen book under appType 601.
     */
    @Before
    public void setUp() throws Exception {
        WordTestSupport.signIn();
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601",
                "catchList", "{\"book_id\":\"bk8a\",\"book_name\":\"英语 八年级 上册\"}");
    }

    /**
     * Takes the word id as the text before the first underscore, e.g. wd8_1 gives wd8, then asks
     * the server for that word's type-1 question and returns its correct letter; an id with no
     * underscore makes substring throw, because indexOf returns -1.
     */
    private static String rightLetter(String questionId) throws Exception {
        String wordId = questionId.substring(0, questionId.indexOf('_'));
        JsonObject q = asStudent("/word/word/getQuestionListByWordIds", "wordIds", wordId, "questionTypes", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        return q.get("correctAnswer").getAsString();
    }

    /** Opens the word home and its "我的" tab. */
    private static WordDictationActivity openSettings() throws Exception {
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The tab bar must exist and hold exactly two children before index 1 can be clicked.
        waitFor("the tabs", () -> root.findViewById(Id.word_tab) != null
                && ((ViewGroup) root.findViewById(Id.word_tab)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(Id.word_tab)).getChildAt(1).performClick();
        // Being visible is not enough: the settings content must also show its learn-words text
        // before the fragment counts as ready.
        waitFor("the settings tab", () -> {
            WordSettingFragment f = fragmentOf(activity, WordSettingFragment.class);
            return f != null && f.isVisible() && shows(f.getView(), "学习单词");
        });
        return activity;
    }

    @Test
    public void wrongWordsAreListedDeletedAndMasteredOnesShownApart() throws Exception {
        // Three wrong answers with Z, which is not among the letters A to D that the options use,
        // put wd7, wd10 and wd8 in the wrong-word book.
        asStudent("/word/answer/submitAnswer", "studentId", "s1",
                "answerJson", "[{\"questionId\":\"wd7_1\",\"wordId\":\"wd7\",\"studentAnswer\":\"Z\"},"
                        + "{\"questionId\":\"wd10_1\",\"wordId\":\"wd10\",\"studentAnswer\":\"Z\"},"
                        + "{\"questionId\":\"wd8_1\",\"wordId\":\"wd8\",\"studentAnswer\":\"Z\"}]");
        // wd8 is then answered right from the wrong-word book: mastered.
        asStudent("/word/answer/submitWrongBookAnswer", "studentId", "s1", "origin", "2",
                "answerJson", "[{\"questionId\":\"wd8_1\",\"wordId\":\"wd8\",\"studentAnswer\":\"" + rightLetter("wd8_1") + "\"}]");

        WordDictationActivity activity = openSettings();
        View settings = fragmentOf(activity, WordSettingFragment.class).getView();
        settings.findViewById(Id.cl_wrong_word).performClick();
        // Waits until both remaining wrong words appear; the mastered word is expected on the
        // learned page instead.
        waitFor("the wrong-word book", () -> {
            WrongWordBookFragment f = activity.findFragment(WrongWordBookFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "teacher") && shows(f.getView(), "classroom");
        });
        View book = activity.findFragment(WrongWordBookFragment.class).getView();
        assertTrue(shows(book, "错词本"));
        // student is the word later answered right, so it must be absent from this unmastered
        // list.
        assertFalse(shows(book, "student"));

        // 按字母: the rows by their letters.
        RecyclerView list = book.findViewById(Id.emRecyclerView);
        // Letter sort must give exactly two rows, with classroom before teacher.
        book.findViewById(Id.tv_letter_sort).performClick();
        waitFor("the rows by letters", () -> list.getChildCount() == 2 && shows(list.getChildAt(0), "classroom")
                && shows(list.getChildAt(1), "teacher"));

        // The row's swipe menu: delete "teacher".
        View row = rowOf(list, "teacher");
        // The delete button belongs to the row's swipe menu but is clicked directly, with no
        // swipe.
        row.findViewById(Id.delete).performClick();
        waitFor("the row removed", () -> rowOf(list, "teacher") == null);
        // The server's unmastered list (master 0) must no longer contain the word, so the delete
        // reached the server and not only the adapter.
        assertFalse(asStudent("/word/wrong/getWrongWordList", "studentId", "s1", "master", "0").toString().contains("teacher"));

        // The learned-words page is where the mastered word has to show.
        book.findViewById(Id.stv_learned_word).performClick();
        waitFor("the learned words", () -> {
            LearnedWordFragment f = activity.findFragment(LearnedWordFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "student");
        });
    }

    @Test
    public void chosenFavouritesAreChallengedAndDeleted() throws Exception {
        // Two favourites are added through the API; wd12 is the word challenged below as look
        // after.
        asStudent("/word/collect/collectWord", "studentId", "s1", "wordId", "wd12");
        asStudent("/word/collect/collectWord", "studentId", "s1", "wordId", "wd11");

        WordDictationActivity activity = openSettings();
        fragmentOf(activity, WordSettingFragment.class).getView().findViewById(Id.cl_collect_word).performClick();
        waitFor("the favourites", () -> {
            WrongWordBookFragment f = activity.findFragment(WrongWordBookFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "look after") && shows(f.getView(), "take off");
        });
        View book = activity.findFragment(WrongWordBookFragment.class).getView();
        assertTrue(shows(book, "我的收藏"));
        RecyclerView list = book.findViewById(Id.emRecyclerView);

        // Challenge "look after": choose it, pick the English-meaning type, answer right.
        book.findViewById(Id.stv_learning).performClick();
        // In choose mode each row shows its cl_word check area; waiting for it to be visible
        // ensures the mode switch has been applied to the rows.
        waitFor("the choice boxes", () -> rowOf(list, "look after") != null
                && rowOf(list, "look after").findViewById(Id.cl_word).getVisibility() == View.VISIBLE);
        rowOf(list, "look after").findViewById(Id.cl_word).performClick();
        // In choose mode this button opens a popup for picking the question type, read back as the
        // app's latest popup.
        book.findViewById(Id.tv_delete_word).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(Id.ll_english_select).performClick();
        popup.getContentView().findViewById(Id.tv_sure).performClick();
        // The challenge is ready once the pager's page shows four option rows.
        waitFor("the challenge", () -> {
            StudyListFragment f = activity.findFragment(StudyListFragment.class);
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(Id.view_pager).findViewById(Id.rv_recyclerView)) != null
                    && ((RecyclerView) f.getView().findViewById(Id.view_pager).findViewById(Id.rv_recyclerView)).getChildCount() == 4;
        });
        RecyclerView options = activity.findFragment(StudyListFragment.class).getView().findViewById(Id.rv_recyclerView);
        // A fixed pause before tapping the answer, the same delay the other word tests use
        // wherever options are tapped.
        Thread.sleep(550);
        // The correct letter's index in ABCD picks the child, e.g. C gives child 2.
        options.getChildAt("ABCD".indexOf(rightLetter("wd12_1"))).performClick();
        // The challenge's refresh puts the list back in its browsing layout ("编辑" again); a
        // selection made before it lands is dropped with the old rows.
        waitFor("back on the refreshed favourites", () -> activity.findFragment(StudyListFragment.class) == null
                && activity.findFragment(WrongWordBookFragment.class).isVisible()
                && "编辑".contentEquals(((TextView) book.findViewById(Id.tv_edit)).getText()));

        // Delete "take off" from the favourites with the edit mode.
        book.findViewById(Id.tv_edit).performClick();
        // Edit mode shows the same check areas, so the same visibility wait applies.
        waitFor("the choice boxes", () -> rowOf(list, "take off") != null
                && rowOf(list, "take off").findViewById(Id.cl_word).getVisibility() == View.VISIBLE);
        rowOf(list, "take off").findViewById(Id.cl_word).performClick();
        // In edit mode the same button deletes the chosen rows, and the popup it opens is a
        // confirmation.
        book.findViewById(Id.tv_delete_word).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(Id.tv_sure).performClick();
        // Both conditions are needed: the deleted row is gone and the other favourite still shows,
        // so an empty list does not pass.
        waitFor("the list refreshed", () -> rowOf(list, "take off") == null && rowOf(list, "look after") != null);
        // The server's favourites must agree with the screen.
        String favourites = asStudent("/word/collect/getCollectWordList", "studentId", "s1").toString();
        assertFalse(favourites.contains("take off"));
        assertTrue(favourites.contains("look after"));
    }

    /**
     * Checks only the children of each top-level fragment, not the top level itself or deeper
     * levels; returns the first instance of the type, or null.
     */
    private static <T extends androidx.fragment.app.Fragment> T fragmentOf(WordDictationActivity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    /**
     * Returns the first laid-out row whose text contains the word, or null; rows scrolled out of
     * view are not searched.
     */
    private static View rowOf(RecyclerView list, String word) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), word)) return list.getChildAt(i);
        }
        return null;
    }
}
