package com.brasavia.homework.dotikuhomework;

import static com.brasavia.homework.HomeworkTestSupport.app;
import static com.brasavia.homework.HomeworkTestSupport.await;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.step;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.flags.ApiUrls;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.adapter.HighScoreAdapter;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.http.PageList;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import res.ViewIds;

/**
 * The question-bank homework jobs as the homework list opens them (its rows, then the report's
 * own entries), signed in as stu01 against the backend stand-in. The question pages run no
 * JavaScript here, so the page's calls into the app (window.Android.setQuesStuAnswer …) are made
 * on the interface object the app registered.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TikuJobsTest {

    /** The screen the homework list is opened from (the home tile). */
    private static Activity host;

    @Before
    public void setUp() throws Exception {
        signIn("stu01", "Learn2024");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ------------------------------------------------------------------ jobs

    /** J1: the answers given through the question pages are submitted and scored by the server. */
    @Test
    public void questionBankHomeworkIsAnsweredAndSubmitted() throws Exception {
        Activity activity = open(fromList("w101_s1", 0), DoTikuHomeWorkQuesActivity.class);
        waitUntil(() -> "1/3".equals(text(activity, ViewIds.tv_quesNum)));
        // its choice questions have one answer: type 8 in the app's ids, headed 单选题
        List<String> headings = texts(activity.getWindow().getDecorView(), ViewIds.tv_title);
        assertTrue(headings.toString(), headings.contains("单选题") && !headings.contains("多选题"));

        answer(activity, "w101q1", "A");
        activity.findViewById(ViewIds.btn_next).performClick();
        waitUntil(() -> "2/3".equals(text(activity, ViewIds.tv_quesNum)));
        answer(activity, "w101q2", "B");
        activity.findViewById(ViewIds.btn_next).performClick();
        waitUntil(() -> "3/3".equals(text(activity, ViewIds.tv_quesNum)));
        answer(activity, "w101q3", "A");
        assertEquals("提交", text(activity, ViewIds.btn_next));
        activity.findViewById(ViewIds.btn_next).performClick();
        step();
        View confirm = activity.getWindow().getDecorView().findViewById(id("tv_confirm"));
        assertNotNull("submit confirmation shown", confirm);
        confirm.performClick();

        waitUntil(() -> detail("w101_s1").getAsJsonObject("workInfo").get("isSubmit").getAsInt() == 1);
        finishedUpload("w101_s1");
        JsonObject info = detail("w101_s1").getAsJsonObject("workInfo");
        assertEquals(10.0, info.get("stuScore").getAsDouble(), 0.001);
    }

    /** J2: the report of a submitted question-bank homework shows the score the server computed. */
    @Test
    public void reportShowsTheComputedScore() throws Exception {
        Activity activity = open(fromList("w102_s1", 1), TikuHomeWorkReportActivity.class);
        waitUntil(() -> text(activity, ViewIds.tv_score).contains("分/"));
        // s1 answered B and A where the keys are A and D, and the teacher gave 4 of 10 for the
        // photographed answer: 4 of 20.
        assertTrue(text(activity, ViewIds.tv_score), text(activity, ViewIds.tv_score).startsWith("4分/20分"));
        // of the others who handed it in, 陈子航 has 5 and 赵一鸣 0: she beat half
        waitOn(activity, () -> text(activity, ViewIds.tv_work_details_time).contains("超过年级"));
        assertTrue(text(activity, ViewIds.tv_work_details_time), text(activity, ViewIds.tv_work_details_time).endsWith("超过年级50%的同学"));
        // the knowledge point (all three questions), on the 学情分析 tab: her 4, the class average (4 + 5 + 0) / 3
        activity.findViewById(ViewIds.tv_analysis_situation).performClick();
        View points = activity.findViewById(ViewIds.rv_point);
        waitOn(activity, () -> texts(points, ViewIds.tv_ques_name).contains("实数的运算"));
        assertEquals(java.util.Arrays.asList("题号", "1,2,3"), texts(points, ViewIds.tv_my_sort));
        assertEquals(java.util.Arrays.asList("我的得分", "4"), texts(points, ViewIds.tv_my_score));
        assertEquals(java.util.Arrays.asList("班级均分", "3"), texts(points, ViewIds.tv_class_score));
    }

    /**
     * J3: a question tapped on the report shows the student's answer next to the key (a smart-pen
     * homework: the question pages of other homework show the key inside the question page).
     */
    @Test
    public void questionReportShowsMyAnswerAndTheKey() throws Exception {
        Activity report = open(fromList("w601_s1", 1), TikuHomeWorkReportActivity.class);
        Activity activity = open(tapQuestion(report, "w601q1"), TikuHomeWorkQuesReportActivity.class);
        // pen work (firstType 6): the report's tiles are labelled with the questions' sortName
        assertEquals(java.util.Arrays.asList("1", "2"), texts(report.getWindow().getDecorView(), ViewIds.tv_sq_title));
        View root = activity.getWindow().getDecorView();
        waitOn(activity, () -> texts(root, ViewIds.tv_correct_obj_answer).contains("A"));
        // w601: 林小雨 wrote A for the first question (key A) and B for the second (key D); the
        // small-question pages show each answer beside its key.
        assertEquals(java.util.Arrays.asList("A", "B"), nonEmpty(texts(root, ViewIds.tv_obj_answer)));
        assertEquals(java.util.Arrays.asList("A", "D"), nonEmpty(texts(root, ViewIds.tv_correct_obj_answer)));
    }

    /**
     * J3, revision: the report of a homework the teacher asks to revise counts the questions to
     * correct; the revision pages take a new photo for the wrong one, and the revision goes to
     * the server.
     */
    @Test
    public void wrongQuestionIsRevisedAndSubmitted() throws Exception {
        grantCamera();
        HomeWorkListBean bean = row("w102", 2);
        assertEquals(1, bean.getIsRevise());
        Intent reportIntent = fromList(bean.getShwId(), 1);
        assertEquals(TikuHomeWorkReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<TikuHomeWorkReportActivity> reportScreen =
                Robolectric.buildActivity(TikuHomeWorkReportActivity.class, reportIntent).setup();
        Activity report = reportScreen.get();
        // Only the photographed answer (4 of 10) is to be revised; the choice questions are not.
        waitOn(report, () -> text(report, ViewIds.btn_submit).contains("共有1题待订正"));
        report.findViewById(ViewIds.btn_submit).performClick();
        step();

        Intent reviseIntent = shadowOf(report).getNextStartedActivity();
        assertNotNull("revision pages opened", reviseIntent);
        assertEquals(TikuHomeWorkQuesReportActivity.class.getName(), reviseIntent.getComponent().getClassName());
        assertTrue(reviseIntent.getBooleanExtra("isRevise", false));
        org.robolectric.android.controller.ActivityController<TikuHomeWorkQuesReportActivity> reviseScreen =
                Robolectric.buildActivity(TikuHomeWorkQuesReportActivity.class, reviseIntent).setup();
        Activity revise = reviseScreen.get();
        step();
        // The revision pages hold the one question to revise.
        waitOn(revise, () -> "1/1".equals(text(revise, ViewIds.tv_quesNum)));

        // The student taps the add tile under the question and takes a photo.
        waitUntil(() -> addTile(revise) != null);
        addTile(revise).performClick();
        step();
        takePhoto(revise, "revise-w102q3.png");

        // Back on the report, nothing is left to revise: the button submits the revision.
        reviseScreen.pause().stop().destroy();
        reportScreen.pause().resume();
        step();
        waitOn(report, () -> "提交订正".equals(text(report, ViewIds.btn_submit)));
        report.findViewById(ViewIds.btn_submit).performClick();
        step();
        View confirm = dialogView(report, id("tv_confirm"));
        assertNotNull("revision confirmation shown", confirm);
        confirm.performClick();

        waitUntil(() -> detail(bean.getShwId()).getAsJsonObject("workInfo").get("reviseState").getAsInt() == 1);
        finishedUpload(bean.getShwId());
        JsonObject q3 = detail(bean.getShwId()).getAsJsonArray("bigQuesList").get(1).getAsJsonObject()
                .getAsJsonArray("smallQuesList").get(0).getAsJsonObject();
        assertEquals("w102q3", q3.get("smallId").getAsString());
        com.google.gson.JsonArray corrections = q3.getAsJsonArray("correctList");
        assertEquals(1, corrections.size());
        assertEquals(8, corrections.get(0).getAsJsonObject().get("resType").getAsInt());
        assertTrue(corrections.get(0).getAsJsonObject().get("url").getAsString().length() > 0);
    }

    /**
     * J4: similar-question practice opens for a question and saves the answer given on its page.
     * The question report's button for it shows only when SchoolConfigHelper.isNeverEnabled(),
     * which is false in the first commit, so the practice is started here as that button would,
     * from the question report of w102's first question.
     */
    @Test
    public void similarPracticeOpensAndSubmits() throws Exception {
        HomeWorkListBean bean = row("w102", 2);
        Activity report = open(fromList(bean.getShwId(), 1), TikuHomeWorkReportActivity.class);
        Activity quesReport = open(tapQuestion(report, "w102q1"), TikuHomeWorkQuesReportActivity.class);
        HomeWorkDetailModel detail = await(MkHttp.get(ApiUrls.getDoHomeworkTkUrl())
                .add("shwId", bean.getShwId()).add("queryType", "2").add("num", 0)
                .asObject(HomeWorkDetailModel.class));
        TikuSimilarQuesActivity.start(quesReport, bean, detail.getWorkInfo(), "qb1");
        waitUntil(() -> shadowOf(quesReport).peekNextStartedActivity() != null);
        Activity activity = open(shadowOf(quesReport).getNextStartedActivity(), TikuSimilarQuesActivity.class);
        waitUntil(() -> text(activity, ViewIds.tv_ques_title).startsWith("1、"));

        // An objective question is answered on its small-question page.
        Predicate<Object> smallPage = b -> b.getClass().getName().contains("TikuSimilarSmallQues");
        waitUntil(() -> hasBridge(activity, smallPage));
        Object page = bridge(activity, smallPage);
        call(page, "callHtmlData");
        call(page, "setQuesStuAnswer", "A");
        step();
        activity.findViewById(ViewIds.btn_submit).performClick();
        waitUntil(() -> activity.findViewById(ViewIds.btn_submit).getVisibility() == View.GONE);

        JsonObject list = get("/questionbank/17question/similarQuestionByStu", "stuId", StuUserHelper.getUserId(),
                "subId", bean.getBankId(), "questionId", "qb1", "page", "1", "limit", "5");
        JsonObject record = list.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("stuSimilarRecords");
        assertEquals("qb5", record.get("questionId").getAsString());
        assertEquals("{\"0\":\"A\"}", record.get("stuAnswerList").getAsString());
        assertEquals("5", record.get("stuScore").getAsString());
    }

    /** J5: the honor page lists the class's results, best first. */
    @Test
    public void honorPageListsTheClassResults() throws Exception {
        Activity report = open(fromList("w205_s1", 1), HomeWorkReportActivity.class);
        // The honor entry is live once the title shows the score.
        waitOn(report, () -> text(report, ViewIds.tv_score).contains("分/"));
        report.findViewById(ViewIds.tv_view_honor).performClick();
        step();
        Activity activity = open(shadowOf(report).getNextStartedActivity(), HomeWorkHonorActivity.class);
        waitUntil(() -> !highScoreNames(activity).isEmpty());
        List<String> names = highScoreNames(activity);
        // w205: 林小雨 and 陈子航 submitted; the list is ordered by score.
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.contains("林小雨"));
        // The rows are laid out on the screen: the pager under the tabs has room, so its list
        // shows its rows.
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof HighScoreAdapter && v.isShown(), lists, v -> (RecyclerView) v);
        assertTrue("pager height", activity.findViewById(ViewIds.ViewPager_glory).getHeight() > 0);
        assertTrue("rows laid out", !lists.isEmpty() && lists.get(0).getChildCount() == 2
                && lists.get(0).getChildAt(0).getHeight() > 0);

        // 优秀作答: 陈子航's answer to 第4题 shows its picture, which opens in the image browser.
        List<View> tab = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof TextView && "优秀作答".contentEquals(((TextView) v).getText()), tab, v -> v);
        tab.get(0).performClick();
        step();
        View excellent = shownRow(activity, com.brasavia.homework.homeworkreport.adapter.ExcellentAnswerAdapter.class, "陈子航");
        excellent.performClick();
        step();
        View picture = shownRow(activity, com.brasavia.homework.homeworkreport.adapter.AnswerDetailsAdapter.class, null);
        assertEquals(View.VISIBLE, picture.findViewById(ViewIds.img_answer_details).getVisibility());
        picture.performClick();
        assertEquals(com.renmenex.mango.ImageBrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first row on screen of a list with that adapter (showing that text), once it is there. */
    private static View shownRow(Activity activity, Class<?> adapter, String text) {
        List<View> rows = new ArrayList<>();
        waitUntil(() -> {
            List<RecyclerView> lists = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown()
                    && adapter.isInstance(((RecyclerView) v).getAdapter()), lists, v -> (RecyclerView) v);
            rows.clear();
            for (RecyclerView list : lists) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (text == null || texts(row, ViewIds.tv_name).contains(text)) rows.add(row);
                }
            }
            return !rows.isEmpty();
        });
        return rows.get(0);
    }

    /** J6: the answer photo tapped on the report opens with the teacher's written comment, which packs up and expands. */
    @Test
    public void resourceViewerShowsTheTeachersComment() throws Exception {
        Activity report = open(fromList("w205_s1", 1), HomeWorkReportActivity.class);
        waitOn(report, () -> answerPhoto(report) != null);
        answerPhoto(report).performClick();
        step();
        Activity activity = open(shadowOf(report).getNextStartedActivity(), HomeWorkResCommentActivity.class);
        waitUntil(() -> text(activity, ViewIds.stv_indicator).startsWith("1/"));
        assertEquals("步骤完整，注意最后一步的化简。", text(activity, ViewIds.tv_comment_word));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.layout_comment).getVisibility());

        // Packed up, the comment opens again with the expand button.
        activity.findViewById(ViewIds.stv_pack_up).performClick();
        assertEquals(View.GONE, activity.findViewById(ViewIds.layout_comment).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.stv_expand).getVisibility());
        activity.findViewById(ViewIds.stv_expand).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.layout_comment).getVisibility());
        assertEquals("步骤完整，注意最后一步的化简。", text(activity, ViewIds.tv_comment_word));
    }

    /** J7: an answer-card homework's report opens through HomeWorkReportActivity with the server's score. */
    @Test
    public void answerCardReportOpensThroughHomeWorkReportActivity() throws Exception {
        HomeWorkListBean bean = row("w205", 2);
        Activity activity = open(fromList(bean.getShwId(), 1), HomeWorkReportActivity.class);
        waitOn(activity, () -> text(activity, ViewIds.tv_score).contains("分/"));
        JsonObject stats = get("/homework/statsanalysis/getStuWorkStats", "shwId", bean.getShwId()).getAsJsonObject("data");
        String score = stats.get("totalScore").getAsString().replace(".0", "");
        assertTrue(text(activity, ViewIds.tv_score), text(activity, ViewIds.tv_score).startsWith(score + "分/"));
    }

    /**
     * J7, revision: on an answer-card homework's report the wrong photo answer gets a new photo
     * and the revision goes to the server.
     */
    @Test
    public void answerCardRevisionIsSubmitted() throws Exception {
        grantCamera();
        HomeWorkListBean bean = row("w205", 2);
        Activity report = open(fromList(bean.getShwId(), 1), HomeWorkReportActivity.class);
        waitOn(report, () -> report.findViewById(ViewIds.btn_submit).isShown() && addTile(report) != null);
        // Only the photographed answer (12 of 15) is to be revised: submitting now is refused.
        report.findViewById(ViewIds.btn_submit).performClick();
        step();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "",
                dialogShows(report, "还有 1题 尚未订正"));
        // "继续订正" closes the notice.
        dialogView(report, id("tv_confirm")).performClick();
        waitUntil(() -> dialogView(report, id("tv_confirm")) == null);

        addTile(report).performClick();
        step();
        takePhoto(report, "revise-w205q4.png");

        report.findViewById(ViewIds.btn_submit).performClick();
        step();
        View confirm = dialogView(report, id("tv_confirm"));
        assertNotNull("revision confirmation shown", confirm);
        confirm.performClick();

        waitUntil(() -> detail(bean.getShwId()).getAsJsonObject("workInfo").get("reviseState").getAsInt() == 1);
        finishedUpload(bean.getShwId());
        JsonObject q4 = detail(bean.getShwId()).getAsJsonArray("bigQuesList").get(1).getAsJsonObject()
                .getAsJsonArray("smallQuesList").get(0).getAsJsonObject();
        assertEquals("w205q4", q4.get("smallId").getAsString());
        com.google.gson.JsonArray corrections = q4.getAsJsonArray("correctList");
        assertEquals(1, corrections.size());
        assertEquals(8, corrections.get(0).getAsJsonObject().get("resType").getAsInt());
        assertTrue(corrections.get(0).getAsJsonObject().get("url").getAsString().length() > 0);
    }

    // ------------------------------------------------------------------ helpers

    /** waitUntil, telling on a timeout what the screen shows. */
    private static void waitOn(Activity activity, java.util.function.BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            List<String> shown = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown(), shown,
                    v -> app().getResources().getResourceEntryName(v.getId() == View.NO_ID ? android.R.id.text1 : v.getId())
                            + "=" + ((TextView) v).getText());
            List<String> lists = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView, lists,
                    v -> app().getResources().getResourceEntryName(v.getId() == View.NO_ID ? android.R.id.text1 : v.getId()) + ":"
                            + (((RecyclerView) v).getAdapter() == null ? "null" : ((RecyclerView) v).getAdapter().getClass().getSimpleName()
                            + "/" + ((RecyclerView) v).getAdapter().getItemCount() + "/" + ((RecyclerView) v).getChildCount() + "/" + v.isShown()));
            throw new AssertionError("timed out on " + activity.getClass().getSimpleName() + ": " + lists + " " + shown
                    + " toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> nonEmpty(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) if (!t.isEmpty()) out.add(t);
        return out;
    }

    /** The add tile of the answer-photo grid on the revision pages, once it is laid out. */
    private static View addTile(Activity activity) {
        List<RecyclerView> grids = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown(), grids, v -> (RecyclerView) v);
        for (RecyclerView grid : grids) {
            if (!(grid.getAdapter() instanceof com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt)) continue;
            List<HomeWorkAnswerResBean> items = ((com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt) grid.getAdapter()).getData();
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isAddButton()) continue;
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                if (holder != null) return holder.itemView;
            }
        }
        return null;
    }

    private static void grantCamera() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The camera the screen opened hands back one photo (a small white picture). */
    private static void takePhoto(Activity screen, String name) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("camera opened", request);
        java.io.File photo = new java.io.File(app().getExternalFilesDir(null), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.WHITE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> images = new ArrayList<>(Collections.singletonList(photo.getPath()));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        step();
    }

    /** A view of the screen's popup or of the dialog shown last. */
    private static View dialogView(Activity screen, int id) {
        View v = screen.getWindow().getDecorView().findViewById(id);
        if (v != null) return v;
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /** Whether a shown popup or dialog carries the text. */
    private static boolean dialogShows(Activity screen, String text) {
        List<String> shown = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown(), shown, v -> ((TextView) v).getText().toString());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), v -> v instanceof TextView, shown, v -> ((TextView) v).getText().toString());
        }
        for (String s : shown) if (s.contains(text)) return true;
        return false;
    }

    /** The names in the honor page's high-score list. */
    private static List<String> highScoreNames(Activity activity) {
        List<String> names = new ArrayList<>();
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v.getId() == ViewIds.rlv_resource, lists, v -> (RecyclerView) v);
        for (RecyclerView list : lists) {
            if (list.getAdapter() instanceof HighScoreAdapter) {
                for (HighScoreEntity entity : ((HighScoreAdapter) list.getAdapter()).getData()) names.add(entity.getDisplayName());
            }
        }
        return names;
    }

    /** The row of the homework list (type 1 to do, 2 done) the list screen would pass on. */
    private static HomeWorkListBean row(String workId, int type) {
        PageList<HomeWorkListBean> page = await(MkHttp.get(ApiUrls.getStuWorkListUrl())
                .add("type", type).add("page", 1).add("limit", 50).add("firstType", 0)
                .add("userId", StuUserHelper.getUserId())
                .asResponsePageList(HomeWorkListBean.class));
        for (HomeWorkListBean bean : page.rows) {
            if (workId.equals(bean.getWorkId())) return bean;
        }
        throw new AssertionError(workId + " not in list " + type);
    }

    /**
     * The homework list as the home tile opens it: the tab (0 to do, 1 done) is shown and the row
     * of shwId tapped. Returns what the list started.
     */
    private static Intent fromList(String shwId, int tab) {
        StuHomeWorkListActivity.launchHomework(host);
        StuHomeWorkListActivity list = Robolectric.buildActivity(StuHomeWorkListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = list.findViewById(ViewIds.hwListViewPager);
        pager.setCurrentItem(tab);
        step();
        RecyclerView rows = pager.getChildAt(tab).findViewById(ViewIds.homeWorkRecyclerView);
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) rows.getAdapter();
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (shwId.equals(adapter.getData().get(i).getShwId())) at[0] = i + adapter.getHeaderLayoutCount();
            }
            return at[0] >= 0;
        });
        rows.scrollToPosition(at[0]);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(at[0]) != null);
        rows.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        Intent[] started = {null};
        try {
            waitUntil(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError("row " + shwId + " opened nothing; toast: "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
        return started[0];
    }

    /** The activity an intent of the app starts, created as the system would. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        step();
        return activity;
    }

    /** Taps a question in the report's answer grid (tab "答题详情"); returns what the report started. */
    private static Intent tapQuestion(Activity report, String smallId) {
        RecyclerView grid = report.findViewById(ViewIds.quesRecyclerView);
        waitOn(report, () -> grid.getAdapter() instanceof com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter);
        report.findViewById(ViewIds.tv_answer_detail).performClick();
        step();
        com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter adapter =
                (com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter) grid.getAdapter();
        int at = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i).t;
            if (item instanceof HomeWorkSmallQuesBean && smallId.equals(((HomeWorkSmallQuesBean) item).getSmallId())) {
                at = i + adapter.getHeaderLayoutCount();
            }
        }
        assertTrue(smallId + " in the grid", at >= 0);
        int position = at;
        grid.scrollToPosition(position);
        waitOn(report, () -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        step();
        return shadowOf(report).getNextStartedActivity();
    }

    /** The first answer photo (not the add tile) in a report's photo grids, once laid out. */
    private static View answerPhoto(Activity activity) {
        List<RecyclerView> grids = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown(), grids, v -> (RecyclerView) v);
        for (RecyclerView grid : grids) {
            if (!(grid.getAdapter() instanceof com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt)) continue;
            List<HomeWorkAnswerResBean> items = ((com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt) grid.getAdapter()).getData();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isAddButton()) continue;
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                if (holder != null) return holder.itemView;
            }
        }
        return null;
    }

    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString().replace("\n", "") : "";
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, v -> v.getId() == id && v instanceof TextView && v.isShown(), out, v -> ((TextView) v).getText().toString());
        return out;
    }

    private static <R> void collect(View view, Predicate<View> match, List<R> out, java.util.function.Function<View, R> map) {
        if (match.test(view)) out.add(map.apply(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), match, out, map);
        }
    }

    /** The interface objects ("Android") the question pages of the activity were given. */
    private static List<Object> bridges(Activity activity) {
        List<Object> bridges = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof WebView
                        && shadowOf((WebView) v).getJavascriptInterface("Android") != null, bridges,
                v -> shadowOf((WebView) v).getJavascriptInterface("Android"));
        return bridges;
    }

    private static boolean hasBridge(Activity activity, Predicate<Object> test) {
        for (Object b : bridges(activity)) if (test.test(b)) return true;
        return false;
    }

    private static Object bridge(Activity activity, Predicate<Object> test) {
        for (Object b : bridges(activity)) if (test.test(b)) return b;
        throw new AssertionError("no question page bridge");
    }

    /** Answers a small question as its page would: it loads, then reports the option tapped. */
    private static void answer(Activity activity, String smallId, String answer) throws Exception {
        Predicate<Object> isTheQuestion = b -> {
            Object bean = field(b, "bean");
            return bean instanceof HomeWorkSmallQuesBean && smallId.equals(((HomeWorkSmallQuesBean) bean).getSmallId());
        };
        waitUntil(() -> hasBridge(activity, isTheQuestion));
        Object page = bridge(activity, isTheQuestion);
        HomeWorkSmallQuesBean question = (HomeWorkSmallQuesBean) field(page, "bean");
        // The question comes from the bank (by its questionId) before the page can show it.
        waitUntil(() -> question.getQuestionWebModel() != null);
        call(page, "callHtmlData");
        call(page, "setQuesStuAnswer", answer);
        step();
    }

    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void call(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                step();
                return;
            }
        }
        throw new AssertionError("the page interface has no " + method);
    }

    /**
     * The app has taken the server's answer to a submit: the row no longer reads as uploading
     * (a later test of the same run opens the row from the list again).
     */
    private static void finishedUpload(String shwId) {
        waitUntil(() -> app.talriMex.SubmitHomeWorkHelper.getSubmitState(shwId) == 0);
    }

    /** The homework detail as the report reads it (queryType 2). */
    private static JsonObject detail(String shwId) {
        return get("/homework/stuhomework/stuDoHomework_TK", "shwId", shwId, "queryType", "2").getAsJsonObject("data");
    }

    private static JsonObject get(String path, String... kv) {
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get("https://main.release.example" + path).newBuilder();
        for (int i = 0; i < kv.length; i += 2) url.addQueryParameter(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(url.build()).header("token", StuUserHelper.getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
