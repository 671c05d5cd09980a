package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.questions;
import static com.brasavia.homework.HomeWorkAnswerTest.serverState;
import static com.brasavia.homework.HomeWorkAnswerTest.withText;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.talriMex.CountdownManager;

import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import res.ViewIds;

/**
 * The deadline countdown of timed work (the cloud exam w301, two hours): the last quarter hour is
 * counted down in the answer screen's header, and when the countdown runs out the server's clock
 * decides; here the server still has time left, so the work is not handed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWorkDeadlineTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void lastQuarterHourIsCountedDownAndTheServerClockDecidesTheDeadline() throws Exception {
        signIn("stu01", "Learn2024");
        StuHomeWorkListActivity exams = HomeWorkListTest.openTile("datedu.student.inapp.home.examination", "云考试");
        Intent intent = HomeWorkListTest.tap(exams, 0, "w301_s1");
        assertEquals(DoHomeWorkActivity.class.getName(), intent.getComponent().getClassName());
        long end = ((HomeWorkListBean) intent.getParcelableExtra("KEY_HOMEWORK_LIST_BEAN")).getEndTimeStamp();
        DoHomeWorkActivity answer = Robolectric.buildActivity(DoHomeWorkActivity.class, intent).setup().get();
        questions(answer);

        // the countdown's clock (set from the server's time) ten minutes before the deadline
        CountdownManager.getInstance().elapsedMillis = end - 600_500;
        idle(1000);
        assertNotNull(withText(answer, "09:59后将自动提交"));
        // the exam list counts down on the row too
        TextView badge = HomeWorkAnswerTest.rowView(HomeWorkListTest.rows(exams, 0), 0).findViewById(ViewIds.tv_autosubmit);
        assertEquals("09:59后截止", badge.getText().toString());

        // the countdown reaches the deadline; asked, the server's clock has two hours left
        CountdownManager.getInstance().elapsedMillis = end - 1_500;
        idle(2000);
        waitUntil(() -> end - CountdownManager.getInstance().elapsedMillis > 3600_000L);
        idle(1000);
        assertEquals(0, serverState("w301_s1").getData().getIssubmit());
        assertTrue(answer.findViewById(ViewIds.btn_submit).isShown());
    }
}
