/*
 * Opens the word home through ThemeOpenApp with a tile built like the home's theme entry, then
 * follows the started intent into WordDictationActivity. From there it walks the book choice:
 * listing the books, filtering by grade, checking that the publisher list follows the grade,
 * resetting to all grades, and choosing a book. Setup clears the saved book (appType 601) and
 * lesson (602) on the server, so the home starts at the choose-a-book prompt. Afterwards the
 * chosen book must be in the server cache, and the lesson picker must show with its start button.
 */
package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.shows;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.brasavia.word.fragment.BookSelectFragment;
import com.brasavia.word.fragment.WordMainFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.Id;

/** The word home as the home tile opens it: book choice, the learning tab, the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class WordHomeTest {

    @Before
    public void setUp() throws Exception {
        WordTestSupport.signIn();
        // No book chosen yet, and no lesson saved (the server outlives earlier test classes).
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601", "catchList", "");
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "602", "catchList", "");
    }

    @Test
    public void aBookIsChosenAndItsLessonsShow() throws Exception {
        // The home's word tile, as the theme JSON gives it, opened the way the home opens it.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tile carries the package name both as a field and inside its datas JSON.
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppPackageName("datedu.student.home.word");
        tile.setAppName("单词默写");
        tile.setAppType("app_inside");
        tile.setDatas("{\"appPackageName\": \"datedu.student.home.word\", \"title\": \"单词默写\"}");
        // The returned message must be the success text followed by the tile name.
        assertEquals("打开成功:单词默写", ThemeOpenApp.INSTANCE.openApp(home, tile).getMessage());
        // openApp starts the activity instead of returning it, so the intent is read back from the
        // shadow and used to build the real activity.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WordDictationActivity.class.getName(), started.getComponent().getClassName());
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class, started).setup().get();
        waitFor("the main fragment", () -> activity.findFragment(WordMainFragment.class) != null);
        View root = activity.getWindow().getDecorView();
        // The header title being visible is the prompt state expected once setUp has cleared the
        // saved book.
        waitFor("the choose-a-book prompt", () -> root.findViewById(Id.cl_header_title).getVisibility() == View.VISIBLE);

        root.findViewById(Id.cl_header_title).performClick();
        waitFor("the book list", () -> {
            BookSelectFragment f = activity.findFragment(BookSelectFragment.class);
            if (f == null || f.getView() == null) return false;
            RecyclerView list = f.getView().findViewById(Id.mRefreshView);
            return list != null && list.getChildCount() > 0;
        });
        BookSelectFragment select = activity.findFragment(BookSelectFragment.class);
        RecyclerView list = select.getView().findViewById(Id.mRefreshView);
        assertTrue(shows(list, "英语 八年级 上册"));
        assertTrue(shows(list, "英语 七年级 下册"));

        // The grade filter: 七年级 leaves the one book of that grade and its publisher.
        // The grades come with the publishers; the grade tag opens its list once they are in.
        waitFor("the grade list", () -> {
            android.widget.PopupWindow latest = org.robolectric.Shadows.shadowOf(
                    org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // When no popup is showing with a list, the grade tag is tapped again and the wait
            // goes on, so the tap repeats until the grade data has loaded; the wait ends when the
            // popup's list holds three grades.
            if (latest == null || !latest.isShowing() || latest.getContentView().findViewById(Id.mRecyclerView) == null) {
                select.getView().findViewById(Id.ll_grade).performClick();
                return false;
            }
            return ((RecyclerView) latest.getContentView().findViewById(Id.mRecyclerView)).getChildCount() == 3;
        });
        // This list view is kept after the popup closes and reused later to choose all grades
        // again.
        RecyclerView gradeList = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(Id.mRecyclerView);
        for (int i = 0; i < gradeList.getChildCount(); i++) {
            // Clicks every row that shows the seventh grade; the loop does not stop at the first
            // match.
            if (shows(gradeList.getChildAt(i), "七年级")) gradeList.getChildAt(i).performClick();
        }
        waitFor("the seventh-grade books", () -> list.getChildCount() == 1 && shows(list, "英语 七年级 下册"));
        select.getView().findViewById(Id.ll_press).performClick();
        // The publisher popup is fetched right after the tap, so the click must show it
        // synchronously.
        View presses = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        RecyclerView pressList = presses.findViewById(Id.mRecyclerView);
        waitFor("the publishers", () -> pressList.getChildCount() == 2);
        assertTrue(shows(pressList, "示例外语出版社"));
        // The other publisher must be filtered out along with the eighth-grade book.
        assertTrue(!shows(pressList, "示例教育出版社"));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // Back to all grades, then the eighth-grade book is chosen.
        select.getView().findViewById(Id.ll_grade).performClick();
        // Reuses gradeList from earlier, which works only if reopening the grade popup shows the
        // same list view.
        for (int i = 0; i < gradeList.getChildCount(); i++) {
            if (shows(gradeList.getChildAt(i), "全部年级")) gradeList.getChildAt(i).performClick();
        }
        // Clearing the filter brings back both books.
        waitFor("all books", () -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "英语 八年级 上册")) list.getChildAt(i).performClick();
        }

        waitFor("back on the home with the book", () -> activity.findFragment(BookSelectFragment.class) == null
                && shows(root, "英语 八年级 上册"));
        // The server cache for appType 601 must now hold the chosen book's id bk8a inside its
        // catch_list string.
        JsonObject cache = asStudent("/word/cache/getCommonCatch", "uId", "s1", "appType", "601");
        assertTrue(cache.getAsJsonObject("data").get("catch_list").getAsString().contains("bk8a"));
        // The first lesson of the chosen book appears in the lesson picker.
        waitFor("the lesson picker", () -> shows(root, "Unit 1 Section A"));
        assertEquals(View.VISIBLE, root.findViewById(Id.tv_start).getVisibility());
    }
}
