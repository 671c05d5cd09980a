/*
 * Checks a homework's resources, reached from the list, and two parts of the report screen, each
 * in isolation. The first test goes from the completed tab to the report, then to the resource
 * preview, and then downloads and opens a document. Each hop is checked by the intent it starts
 * before the next activity is built from that intent. The other two tests build their data with
 * Gson and have no sign-in. One sends an ExcellentAnswerEntity through a Parcel. The other binds a
 * reused AnswerAdapter row twice.
 */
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.homework.dohomework.HomeWorkResourceActivity;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.adapter.AnswerAdapter;
import com.brasavia.homework.homeworkreport.model.AnswerModel;
import com.brasavia.homework.homeworkreport.model.AnswerSectionItem;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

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
        // Storage permissions are granted up front, so permission checks on the way to the
        // downloaded file pass.
        shadowOf(HomeworkTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        StuHomeWorkListActivity list = HomeWorkListTest.openTile("datedu.student.inapp.home.homework", "作业");
        ((ViewPager) list.findViewById(ViewIds.hwListViewPager)).setCurrentItem(1);
        // The report of a completed work comes from its row on tab 1, through the same tap helper
        // the list tests use.
        Intent reportIntent = HomeWorkListTest.tap(list, 1, "w205_s1");
        assertEquals(HomeWorkReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        HomeWorkReportActivity report = Robolectric.buildActivity(HomeWorkReportActivity.class, reportIntent).setup().get();

        // the homework's resources: a picture and a document
        View work = report.findViewById(ViewIds.wv_ques);
        // The report loads before its resource section shows.
        waitUntil(work::isShown);
        assertFalse(report.findViewById(ViewIds.wv_answer).isShown()); // it has no answer resources
        RecyclerView resources = work.findViewById(ViewIds.rl_work_body);
        // Two resources are expected, and they fill in after the report's data arrives.
        waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getItemCount() == 2);
        // Tapping the second resource must open the preview, and the preview must start on that
        // same resource (page 1 of 2).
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
        // The assignment inside the lambda keeps the intent that the download starts once it is
        // done.
        waitUntil(() -> (open[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // The file is opened with a generic view intent typed as PDF, and the intent's data must
        // end with the resource's file name.
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        assertTrue(open[0].getData().toString(), open[0].getData().toString().endsWith("rs205b.pdf"));
    }

    @Test
    public void anExcellentAnswerKeepsItsQuestionsThroughAParcel() {
        // Gson builds the entity with a student id and one question. That question list is what
        // must survive the parcel.
        ExcellentAnswerEntity sent = new com.google.gson.Gson().fromJson("{\"stuId\":\"s2\",\"qs\":[{\"smallId\":\"q1\"}]}", ExcellentAnswerEntity.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds to 0, so that reading starts from the first byte written and not from the end of
        // the data.
        parcel.setDataPosition(0);
        ExcellentAnswerEntity got = ExcellentAnswerEntity.CREATOR.createFromParcel(parcel);
        assertEquals("s2", got.getStuId());
        assertEquals(1, got.getQs().size());
    }

    @Test
    public void aReusedAudioAnswerRowOpensItsOwnQuestionsComment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeWorkInfoBean work = new HomeWorkInfoBean();
        List<AnswerSectionItem> rows = new ArrayList<>();
        // Two audio questions share the same resource id and differ only in their comment, so only
        // the bound question can tell them apart.
        for (String comment : new String[]{"读得很好", "注意重音"}) {
            HomeWorkSmallQuesBean question = new com.google.gson.Gson().fromJson("{\"typeId\":\"4\",\"comment\":\"" + comment
                    + "\",\"answerResList\":[{\"resId\":\"r1\",\"url\":\"a.mp3\",\"resType\":3}]}", HomeWorkSmallQuesBean.class);
            rows.add(new AnswerSectionItem(new AnswerModel(work, question)));
        }
        // The adapter is used without a screen. Rows are created and bound by hand in the
        // RecyclerView built below.
        AnswerAdapter adapter = new AnswerAdapter(0, work, rows, false, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // One holder is created and bound to row 0, then rebound to row 1, which is how a recycled
        // row is reused.
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);   // the row scrolled off and came back for the second question
        RecyclerView audio = row.getView(ViewIds.rl_answer_body);
        // The nested audio list lays out its child holders only after it has been measured and
        // laid out: 720 px exactly wide, at most 1200 px high.
        audio.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        audio.layout(0, 0, 720, audio.getMeasuredHeight());
        audio.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.av_audio_play).performClick();
        // The started screen gets the comments in the HOME_WORK_RES_COMMENT_LIST extra, and these
        // must be the second question's comments.
        String opened = shadowOf(host).getNextStartedActivity().getStringExtra("HOME_WORK_RES_COMMENT_LIST");
        assertTrue(opened, opened.contains("注意重音"));
    }
}
