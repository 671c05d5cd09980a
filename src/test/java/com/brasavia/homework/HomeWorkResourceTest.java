package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.rowView;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.homework.dohomework.HomeWorkResourceActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import res.ViewIds;

/**
 * The teacher's resources of a homework, from its report: the preview pages through them and a
 * document is downloaded, then handed to an app that opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWorkResourceTest {

    @Test
    public void reportResourceOpensInThePreviewAndADocumentIsDownloadedThenOpened() throws Exception {
        signIn("stu01", "Learn2024");
        shadowOf(HomeworkTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        StuHomeWorkListActivity list = HomeWorkListTest.openTile("datedu.student.inapp.home.homework", "作业");
        ((ViewPager) list.findViewById(ViewIds.hwListViewPager)).setCurrentItem(1);
        Intent reportIntent = HomeWorkListTest.tap(list, 1, "w205_s1");
        assertEquals(HomeWorkReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        HomeWorkReportActivity report = Robolectric.buildActivity(HomeWorkReportActivity.class, reportIntent).setup().get();

        // the homework's resources: a picture and a document
        View work = report.findViewById(ViewIds.wv_ques);
        waitUntil(work::isShown);
        assertFalse(report.findViewById(ViewIds.wv_answer).isShown()); // it has no answer resources
        RecyclerView resources = work.findViewById(ViewIds.rl_work_body);
        waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getItemCount() == 2);
        rowView(resources, 1).findViewById(ViewIds.img_work).performClick();
        Intent previewIntent = shadowOf(report).getNextStartedActivity();
        assertEquals(HomeWorkResourceActivity.class.getName(), previewIntent.getComponent().getClassName());

        HomeWorkResourceActivity preview = Robolectric.buildActivity(HomeWorkResourceActivity.class, previewIntent).setup().get();
        ViewPager pages = preview.findViewById(ViewIds.resource).findViewById(ViewIds.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        View doc = preview.findViewById(ViewIds.docIcon);
        while (!doc.hasOnClickListeners()) doc = (View) doc.getParent();
        doc.performClick();
        Intent[] open = {null};
        waitUntil(() -> (open[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        assertTrue(open[0].getData().toString(), open[0].getData().toString().endsWith("rs205b.pdf"));
    }

    @Test
    public void anExcellentAnswerKeepsItsQuestionsThroughAParcel() {
        ExcellentAnswerEntity sent = new com.google.gson.Gson().fromJson("{\"stuId\":\"s2\",\"qs\":[{\"smallId\":\"q1\"}]}", ExcellentAnswerEntity.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ExcellentAnswerEntity got = ExcellentAnswerEntity.CREATOR.createFromParcel(parcel);
        assertEquals("s2", got.getStuId());
        assertEquals(1, got.getQs().size());
    }
}
