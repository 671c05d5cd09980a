package com.brasavia.homework;

import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import res.ViewIds;

/** The homework list from the home tile: tabs, subject filter, paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkListTest {

    @Before
    public void setUp() throws Exception {
        signIn("stu01", "Learn2024");
    }

    private static StuHomeWorkListActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StuHomeWorkListActivity.launchHomework(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<StuHomeWorkListActivity> controller =
                Robolectric.buildActivity(StuHomeWorkListActivity.class, started).setup();
        return controller.get();
    }

    private static List<String> shownShwIds(StuHomeWorkListActivity activity, int tab) {
        ViewPager pager = activity.findViewById(ViewIds.hwListViewPager);
        RecyclerView list = pager.getChildAt(tab).findViewById(ViewIds.homeWorkRecyclerView);
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (HomeWorkListBean bean : adapter.getData()) ids.add(bean.getShwId());
        return ids;
    }

    @Test
    public void pendingAndCompletedTabsShowTheSeededHomework() {
        StuHomeWorkListActivity activity = open();
        waitUntil(() -> shownShwIds(activity, 0).contains("w202_s1"));
        List<String> pending = shownShwIds(activity, 0);
        assertTrue(pending.contains("w202_s1"));
        assertFalse("submitted work is not pending", pending.contains("w205_s1"));
        assertFalse("cloud exams are listed apart", pending.contains("w301_s1"));

        ViewPager pager = activity.findViewById(ViewIds.hwListViewPager);
        pager.setCurrentItem(1);
        waitUntil(() -> shownShwIds(activity, 1).contains("w205_s1"));
        assertFalse(shownShwIds(activity, 1).contains("w202_s1"));
        assertEquals(3, pager.getAdapter().getCount());
    }
}
