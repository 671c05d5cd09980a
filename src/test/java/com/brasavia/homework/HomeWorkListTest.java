/*
 * Opens StuHomeWorkListActivity the way a tap on a home tile does, then checks each tab by reading
 * the shwIds held in that tab's RecyclerView adapter. Rows load in the background, so every check
 * waits for the ids it needs before asserting. openTile, rows and tap are package-visible, and the
 * resource and upload tests reuse them. tap clears the click throttle first, taps one row and
 * polls for up to 3 s for an activity start. select and collect search a popup's views by their
 * text. setUp signs in stu01 before each test.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.rowView;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkListFragmentAdapter;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.homework.stuhomeworklist.view.TagView;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.brasavia.word.WordWorkActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

/**
 * The homework list as the home tile opens it (ThemeOpenApp): tabs, subject filter, the history
 * tab's status filter and paging, the cloud-exam tile, and what a tap on each kind of row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkListTest {

    /**
     * Every test here uses the list of the same student, so the student signs in before each one.
     */
    @Before
    public void setUp() throws Exception {
        signIn("stu01", "Learn2024");
    }

    /** Taps the home tile with this app id, as HomeFragment does, and starts the screen it opens. */
    static StuHomeWorkListActivity openTile(String appId, String name) {
        // A bare FragmentActivity plays the home screen. openApp starts its screen from this
        // activity, and Robolectric only records that start.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppPackageName(appId);
        tile.setAppName(name);
        tile.setAppType("app_inside");
        // The tile carries only a package name, a name and a type, and openApp decides from these
        // which screen to start.
        ThemeOpenApp.INSTANCE.openApp(home, tile);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The tile has to lead to the homework list. Building that list from the recorded intent
        // gives the list screen the extras that openApp put in.
        assertEquals(StuHomeWorkListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(StuHomeWorkListActivity.class, started).setup().get();
    }

    private static StuHomeWorkListActivity open() {
        // The homework tile, which is also the one the resource test opens.
        return openTile("datedu.student.inapp.home.homework", "作业");
    }

    /** The page of a tab (the pager's children are in the order they were made, not by tab). */
    private static View page(StuHomeWorkListActivity activity, int tab) {
        ViewPager pager = activity.findViewById(ViewIds.hwListViewPager);
        // Fragments are looked up by tab index in the adapter's own list, because the order of the
        // pager's children does not match the tabs. The result is that fragment's view.
        return ((StuHomeWorkListFragmentAdapter) pager.getAdapter()).getFragments().get(tab).getView();
    }

    static RecyclerView rows(StuHomeWorkListActivity activity, int tab) {
        return page(activity, tab).findViewById(ViewIds.homeWorkRecyclerView);
    }

    private static List<String> shownShwIds(StuHomeWorkListActivity activity, int tab) {
        // The ids are read from the adapter's data and not from views on screen, so rows that are
        // not laid out still count. The order is the adapter's order.
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) rows(activity, tab).getAdapter();
        List<String> ids = new ArrayList<>();
        for (HomeWorkListBean bean : adapter.getData()) ids.add(bean.getShwId());
        return ids;
    }

    /** Waits for the row of shwId in a tab, taps it and returns what it started (null if nothing). */
    static Intent tap(StuHomeWorkListActivity activity, int tab, String shwId) throws Exception {
        // a second tap within a second is ignored as a repeat: the student takes their time
        HomeworkTestSupport.freshClickThrottle();
        // Rows arrive from the network, so the test waits for this one before looking up its
        // position.
        waitUntil(() -> shownShwIds(activity, tab).contains(shwId));
        RecyclerView list = rows(activity, tab);
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) list.getAdapter();
        // Adapter positions count the header rows before the data. For example, index 2 in the
        // data with 1 header row is tapped at position 3.
        rowView(list, shownShwIds(activity, tab).indexOf(shwId) + adapter.getHeaderLayoutCount()).performClick();
        Intent[] started = {null};
        // Polls for 3 s (3,000,000,000 ns) and runs the looper between checks, because some taps
        // only start a screen after a request returns. A row that starts nothing makes the method
        // return null once the time runs out.
        long until = System.nanoTime() + 3_000_000_000L;
        while (started[0] == null && System.nanoTime() < until) {
            HomeworkTestSupport.step();
            started[0] = shadowOf(activity).getNextStartedActivity();
        }
        return started[0];
    }

    private static String opened(Intent intent) {
        // Returns null for a null intent, so a tap that started nothing can still be compared in
        // an assertion.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void select(PopupWindow popup, String text) {
        List<View> found = new ArrayList<>();
        collect(popup.getContentView(), text, found);
        // Fails with the missing text in the message instead of throwing on an empty list.
        assertFalse("no \"" + text + "\" in the popup", found.isEmpty());
        View row = found.get(0);
        // the row's click listener sits on the item view holding the text
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
    }

    private static void collect(View view, String text, List<View> out) {
        // contentEquals compares the CharSequence directly, so styled text matches too. The search
        // is depth-first, so the first match in a popup is the topmost one in the view tree.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    private static PopupWindow latestPopup() {
        // This is null while no popup has been shown yet, which is why the subject test checks for
        // null before isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeTileOpensPendingAndCompletedTabs() {
        StuHomeWorkListActivity activity = open();
        // Waits for a row that belongs on the pending tab, so the list has loaded before the next
        // checks run.
        waitUntil(() -> shownShwIds(activity, 0).contains("w202_s1"));
        List<String> pending = shownShwIds(activity, 0);
        assertTrue(pending.contains("w104_s1"));
        // Tab 0 must leave out submitted work, cloud exams and work from another class.
        assertFalse("submitted work is not pending", pending.contains("w205_s1"));
        assertFalse("cloud exams are listed apart", pending.contains("w301_s1"));
        assertFalse("another class's work is not listed", pending.contains("w207_s1"));

        ViewPager pager = activity.findViewById(ViewIds.hwListViewPager);
        // Moves to tab 1, which holds completed work. The pager must have three tabs here.
        pager.setCurrentItem(1);
        waitUntil(() -> shownShwIds(activity, 1).contains("w205_s1"));
        assertFalse(shownShwIds(activity, 1).contains("w202_s1"));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void cloudExamTileListsOnlyExamsInTwoTabs() {
        // Opening the examination tile gives the same list activity with only the exam row and two
        // tabs.
        StuHomeWorkListActivity activity = openTile("datedu.student.inapp.home.examination", "云考试");
        waitUntil(() -> shownShwIds(activity, 0).contains("w301_s1"));
        assertEquals(List.of("w301_s1"), shownShwIds(activity, 0));
        assertEquals(2, ((ViewPager) activity.findViewById(ViewIds.hwListViewPager)).getAdapter().getCount());
    }

    @Test
    public void subjectFilterKeepsThatSubjectsWork() {
        StuHomeWorkListActivity activity = open();
        waitUntil(() -> shownShwIds(activity, 0).contains("w104_s1"));
        activity.findViewById(ViewIds.tv_subject).performClick();
        // The popup opens first, and its subject entries fill in later, so the test waits for each
        // before selecting.
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        waitUntil(() -> {
            List<View> found = new ArrayList<>();
            collect(latestPopup().getContentView(), "语文", found);
            return !found.isEmpty();
        });
        select(latestPopup(), "语文");
        // After the subject is picked, tab 0 must hold exactly one row, and the filter's label
        // must show the chosen subject.
        waitUntil(() -> List.of("w202_s1").equals(shownShwIds(activity, 0)));
        assertEquals("语文", ((TextView) activity.findViewById(ViewIds.tv_subject)).getText().toString());
    }

    @Test
    public void historyTabPagesOnScrollAndFiltersByStatus() {
        StuHomeWorkListActivity activity = open();
        ((ViewPager) activity.findViewById(ViewIds.hwListViewPager)).setCurrentItem(2);
        // the school years are loaded and the current one chosen, then a page of 10 rows of that
        // year is shown
        TagView year = page(activity, 2).findViewById(ViewIds.ll_year);
        // The year tag reads a loaded school year once the years are in, and the first page then
        // holds at least 10 rows.
        waitUntil(() -> year.getTagText().endsWith("学年") && shownShwIds(activity, 2).size() >= 10);
        // The status filter starts on its all-status label.
        assertEquals("全部状态", ((TagView) page(activity, 2).findViewById(ViewIds.ll_complete)).getTagText());
        RecyclerView list = rows(activity, 2);
        // Binding the tenth row counts as reaching the end of the page, which must load more rows.
        rowView(list, 9);   // the end of the page asks for the next one
        waitUntil(() -> shownShwIds(activity, 2).size() > 10);
        List<String> all = shownShwIds(activity, 2);
        assertTrue(all.contains("w202_s1") && all.contains("w205_s1"));

        page(activity, 2).findViewById(ViewIds.ll_complete).performClick();
        // Choosing the completed status must drop w202_s1, keep w205_s1 and leave fewer rows than
        // before.
        select(latestPopup(), "已完成");
        waitUntil(() -> !shownShwIds(activity, 2).contains("w202_s1"));
        List<String> done = shownShwIds(activity, 2);
        assertTrue(done.contains("w205_s1"));
        assertTrue(done.size() < all.size());
    }

    @Test
    public void eachKindOfRowOpensItsScreen() throws Exception {
        StuHomeWorkListActivity activity = open();
        // Each row kind is tapped on the tab that lists it, and the screen started must match that
        // kind.
        assertEquals(DoHomeWorkActivity.class.getName(), opened(tap(activity, 0, "w202_s1")));          // answer card (photo)
        // timed question-bank work asks the server's clock first
        assertEquals(DoTikuHomeWorkQuesActivity.class.getName(), opened(tap(activity, 0, "w104_s1")));
        // Work past its deadline starts nothing, so tap returns null once its 3 s run out, and a
        // toast says why.
        assertNull(tap(activity, 0, "w206_s1"));                                                        // past its deadline
        assertEquals("已过期作业，不支持作答", ShadowToast.getTextOfLatestToast());

        // word dictation opens the word screen, to answer it or for its report (the word tests
        // of the same run may have handed it in)
        int wordTab = HomeWorkAnswerTest.serverState("w114_s1").getData().getIssubmit();
        ((ViewPager) activity.findViewById(ViewIds.hwListViewPager)).setCurrentItem(wordTab);
        assertEquals(WordWorkActivity.class.getName(), opened(tap(activity, wordTab, "w114_s1")));

        ((ViewPager) activity.findViewById(ViewIds.hwListViewPager)).setCurrentItem(1);
        // On the completed tab, each kind of work opens its own report screen.
        assertEquals(HomeWorkReportActivity.class.getName(), opened(tap(activity, 1, "w205_s1")));      // answer-card report
        assertEquals(TikuHomeWorkReportActivity.class.getName(), opened(tap(activity, 1, "w102_s1")));  // question-bank report
    }
}
