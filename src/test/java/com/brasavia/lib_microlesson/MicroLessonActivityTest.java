/*
 * Tests the micro-lesson screens under Robolectric after logging in stu01. Two tests start
 * MicroLessonActivity by ID, through its start helper or through MicroLessonView's look button,
 * and wait for lessons to load. The third starts it with a ready list and checks how the rows are
 * split between two RecyclerViews. Each start is done from a plain activity, and the captured
 * intent is then used to build the real activity, as the screen would be opened from a report.
 */
package com.brasavia.lib_microlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.lib_microlesson.adapter.MicroLessonAdapter;
import com.brasavia.lib_microlesson.model.MicroLessonModel;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.brasavia.lib_schoolmessage.MessagesTestSupport;
import com.brasavia.video.SimpleVideoPlayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Micro lessons of a question, opened as a question's report opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonActivityTest {

    @Before
    public void login() throws Exception {
        MessagesTestSupport.loginStu01();
    }

    /**
     * Selects the page first so its fragment exists, then instantiateItem returns that page's
     * fragment, whose RecyclerView holds the adapter; requireView throws if the fragment has no
     * view yet.
     */
    private static MicroLessonAdapter lessonList(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        Fragment fragment = (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        return (MicroLessonAdapter) list.getAdapter();
    }

    /**
     * Reduces an adapter's rows to their IDs in list order, so the assertions check both content
     * and order.
     */
    private static List<String> ids(MicroLessonAdapter adapter) {
        return adapter.getData().stream().map(MicroLessonModel::getId).collect(Collectors.toList());
    }

    @Test
    public void questionLessonsLoadInBothTabsAndPlay() throws Exception {
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        // start only calls startActivity on report; the intent is read back and used to build the
        // activity under test.
        MicroLessonActivity.start(report, "qb1");
        Intent intent = shadowOf(report).getNextStartedActivity();
        MicroLessonActivity activity = Robolectric.buildActivity(MicroLessonActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);

        // Page 0 holds the user's own lessons and loads asynchronously, so the test waits for a
        // non-empty list before comparing.
        MicroLessonAdapter mine = lessonList(pager, 0);
        MessagesTestSupport.waitUntil(() -> !mine.getData().isEmpty());
        assertEquals(Arrays.asList("m2"), ids(mine));

        MicroLessonAdapter school = lessonList(pager, 1);
        MessagesTestSupport.waitUntil(() -> !school.getData().isEmpty());
        assertEquals(Arrays.asList("m1"), ids(school));

        // Clicking row 0 of the school tab (m1) opens the video player with a path ending in
        // seed/video/m1.mp4.
        school.getOnItemClickListener().onItemClick(school, null, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleVideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(SimpleVideoPlayActivity.VIDEO_PATH).endsWith("seed/video/m1.mp4"));
    }

    @Test
    public void questionViewShowsOnlyWithLessonsAndOpensThem() throws Exception {
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(report);
        report.setContentView(page);
        MicroLessonView withLessons = new MicroLessonView(report);
        MicroLessonView without = new MicroLessonView(report);
        page.addView(withLessons);
        page.addView(without);
        // Starts GONE so that VISIBLE can only come from initMicroLesson finding lessons for qb1.
        withLessons.setVisibility(View.GONE);
        withLessons.initMicroLesson("qb1", "s1", true);
        // w101q1 has no lessons, so this view must end up GONE.
        without.initMicroLesson("w101q1", "s1", true);
        MessagesTestSupport.waitUntil(() -> withLessons.getVisibility() == View.VISIBLE);
        MessagesTestSupport.waitUntil(() -> without.getVisibility() == View.GONE);

        // The look button starts MicroLessonActivity with the question ID in KEY_QUES_ID.
        withLessons.findViewById(R.id.view_look).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(MicroLessonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("qb1", started.getStringExtra("KEY_QUES_ID"));
    }

    @Test
    public void reportListSplitsOwnAndSchoolLessons() {
        ArrayList<MicroLessonModel> lessons = new ArrayList<>();
        // Row a has empty tenth and eleventh arguments and lands in the common list, while row b,
        // with s1 and a name there, lands in the student list.
        lessons.add(new MicroLessonModel("王老师", "2025-09-20 16:00:00", "a", "", "讲解", "", "", "", "v/a.mp4", "", "", "1"));
        lessons.add(new MicroLessonModel("", "2025-09-21 19:30:00", "b", "", "我的", "", "", "", "v/b.mp4", "s1", "林小雨", "2"));
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        MicroLessonActivity.startWithList(report, lessons, false);
        Intent intent = shadowOf(report).getNextStartedActivity();
        MicroLessonActivity activity = Robolectric.buildActivity(MicroLessonActivity.class, intent).setup().get();
        // With a ready list the screen shows two RecyclerViews instead of the pager; each is read
        // directly, and no waiting is needed because nothing is loaded.
        RecyclerView own = activity.findViewById(R.id.mRecyclerView_student);
        RecyclerView all = activity.findViewById(R.id.mRecyclerView_common);
        assertEquals(Arrays.asList("b"), ids((MicroLessonAdapter) own.getAdapter()));
        assertEquals(Arrays.asList("a"), ids((MicroLessonAdapter) all.getAdapter()));
    }
}
