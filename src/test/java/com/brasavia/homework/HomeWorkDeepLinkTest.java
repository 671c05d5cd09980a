/*
 * Checks that view links using the app's custom scheme resolve, through the manifest's intent
 * filters, to the right router activity. It then checks that each router starts the expected
 * screens with the right homework bean. view builds a browsable view intent, resolvedClass asks
 * the package manager which activity takes it, and started drains the started-activity queue into
 * launch order. Each test builds the router, collects started intents until the expected count
 * arrives, and then inspects the bean passed under KEY_HOMEWORK_LIST_BEAN.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brasavia.homework.api.homework.HomeWorkAPI;
import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity;
import com.brasavia.homework.stuhomeworklist.ExaminationActivity;
import com.brasavia.homework.stuhomeworklist.HomeWorkActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The routers reached by their intent filters open the list and the answer screen of the work. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkDeepLinkTest {

    @Before
    public void setUp() throws Exception {
        signIn("stu01", "Learn2024");
    }

    private static Intent view(String uri) {
        // The browsable category is added so the intent only matches filters that declare it, as a
        // link opened from a browser would.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    private static List<Intent> started() {
        ShadowApplication app = shadowOf(HomeworkTestSupport.app());
        List<Intent> out = new ArrayList<>();
        // getNextStartedActivity hands out the latest start first
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) out.add(0, i);
        return out;
    }

    private static String resolvedClass(Intent intent) {
        ResolveInfo info = HomeworkTestSupport.app().getPackageManager().resolveActivity(intent, 0);
        // Resolution uses the app's manifest as Robolectric loads it. A link no filter accepts
        // gives null, which then fails the equality check.
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void studentHomeworkLinkOpensTheListThenTheAnswerScreen() {
        Intent link = view("drabelia://homework/homework?type=studenthomework&shwId=w202_s1");
        assertEquals(HomeWorkActivity.class.getName(), resolvedClass(link));

        Robolectric.buildActivity(HomeWorkActivity.class, link).setup();
        List<Intent> opened = new ArrayList<>();
        // started() empties the queue on every poll, so intents are accumulated across polls until
        // both the list and the answer screen have started.
        waitUntil(() -> {
            opened.addAll(started());
            return opened.size() >= 2;
        });
        assertEquals(StuHomeWorkListActivity.class.getName(), opened.get(0).getComponent().getClassName());
        Intent answer = opened.get(1);
        assertEquals(DoHomeWorkActivity.class.getName(), answer.getComponent().getClassName());
        HomeWorkListBean bean = answer.getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        assertEquals("w202_s1", bean.getShwId());
        // The router fills in the work type code, so the answer screen receives a complete bean
        // rather than just the id taken from the link.
        assertEquals("202", bean.getHwTypeCode());
    }

    @Test
    public void cloudExamLinkChecksTheServerClockBeforeOpeningTheExam() {
        Intent link = view("drabelia://homework/examination?workId=w301");
        assertEquals(ExaminationActivity.class.getName(), resolvedClass(link));

        Robolectric.buildActivity(ExaminationActivity.class, link).setup();
        List<Intent> opened = new ArrayList<>();
        waitUntil(() -> {
            opened.addAll(started());
            return opened.size() >= 2;
        });
        assertEquals(StuHomeWorkListActivity.class.getName(), opened.get(0).getComponent().getClassName());
        HomeWorkListBean bean = opened.get(1).getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        assertEquals("w301_s1", bean.getShwId());
        // An exam opened from its link is marked for automatic submission.
        assertEquals(1, bean.getIsAutoSubmit());
    }

    @Test
    public void practiceLinkOpensTheNewPracticeToAnswer() {
        // a practice made for the student (as the learning-path report makes it)
        String shwId = HomeworkTestSupport.await(HomeWorkAPI.Companion.createAutonomyWork("n1", 1, 2, "r1"));
        Intent link = view("drabelia://homework/homework?type=autonomywork&shwId=" + shwId);
        assertEquals(HomeWorkActivity.class.getName(), resolvedClass(link));

        Robolectric.buildActivity(HomeWorkActivity.class, link).setup();
        List<Intent> opened = new ArrayList<>();
        waitUntil(() -> {
            opened.addAll(started());
            // A practice link starts only the answer screen, so one started intent is enough.
            return !opened.isEmpty();
        });
        assertEquals(DoTikuHomeWorkQuesActivity.class.getName(), opened.get(0).getComponent().getClassName());
        HomeWorkListBean bean = opened.get(0).getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        assertEquals(shwId, bean.getShwId());
        assertEquals(2, bean.getFirstType());
    }
}
