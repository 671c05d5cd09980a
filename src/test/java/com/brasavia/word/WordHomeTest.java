package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.shows;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.word.fragment.BookSelectFragment;
import com.brasavia.word.fragment.WordMainFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.Id;

/** The word home as the home tile opens it: book choice, the learning tab, the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class WordHomeTest {

    @Before
    public void setUp() throws Exception {
        WordTestSupport.signIn();
        // No book chosen yet.
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601", "catchList", "");
    }

    @Test
    public void aBookIsChosenAndItsLessonsShow() throws Exception {
        ActivityController<WordDictationActivity> controller =
                Robolectric.buildActivity(WordDictationActivity.class).setup();
        WordDictationActivity activity = controller.get();
        waitFor("the main fragment", () -> activity.findFragment(WordMainFragment.class) != null);
        View root = activity.getWindow().getDecorView();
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
        list.getChildAt(0).performClick();

        waitFor("back on the home with the book", () -> activity.findFragment(BookSelectFragment.class) == null
                && shows(root, "英语 八年级 上册"));
        JsonObject cache = asStudent("/word/cache/getCommonCatch", "uId", "s1", "appType", "601");
        assertTrue(cache.getAsJsonObject("data").get("catch_list").getAsString().contains("bk8a"));
        waitFor("the lesson picker", () -> shows(root, "Unit 1 Section A"));
        assertEquals(View.VISIBLE, root.findViewById(Id.tv_start).getVisibility());
    }
}
