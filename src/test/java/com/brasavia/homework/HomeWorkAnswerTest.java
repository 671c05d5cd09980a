/*
 * Drives the homework answer screen as a student would, under Robolectric, and checks the results
 * against the server's stored state. openFromList opens the list from the home screen, taps a row
 * and returns the intent that row starts. questions, positionOf, headerOf and rowView then find
 * question rows in the screen's RecyclerView, translating between data indexes and adapter
 * positions, which include the adapter's header views. serverState and answerOnServer read the
 * work back through the same HTTP client the app uses. The class keeps one piece of shared state,
 * lastList, so later steps can look at the list screen that openFromList opened.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeworkTestSupport.await;
import static com.brasavia.homework.HomeworkTestSupport.signIn;
import static com.brasavia.homework.HomeworkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.flags.ApiUrls;
import hwinfo.HwInfoApi;

import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter;
import com.brasavia.homework.dohomework.talrimex.HomeWorkTalriMexActivity;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkQuesItemModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.adapter.AnswerAdapter;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkListFragmentAdapter;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.brasavia.student.TestLogin;
import com.drabelia.mkbase.http.MkHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import res.ViewIds;

/**
 * Answering card homework from the list: single/multiple choice and judge taps, save (school code
 * 074) and reopen, then submit with the objective answers scored by the server, and the report's
 * micro lesson on a question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HomeWorkAnswerTest {

    /** The list screen openFromList last opened. */
    static StuHomeWorkListActivity lastList;

    /** The rows a tab of the list shows. */
    static List<HomeWorkListBean> listRows(StuHomeWorkListActivity list, int tab) {
        // Reads the data through the pager's fragment for the tab rather than through pager
        // children. This works for any tab that the adapter has already created, such as tab 1
        // once the pager has been switched to it.
        ViewPager pager = list.findViewById(ViewIds.hwListViewPager);
        View page = ((StuHomeWorkListFragmentAdapter) pager.getAdapter()).getFragments().get(tab).getView();
        RecyclerView rows = page.findViewById(ViewIds.homeWorkRecyclerView);
        return ((StuHomeWorkRecyclerViewAdapter) rows.getAdapter()).getData();
    }

    /**
     * Returns the first bean whose shwId matches, or null when the tab has no such row yet.
     * Callers use the null as a condition to keep polling.
     */
    static HomeWorkListBean listRow(StuHomeWorkListActivity list, int tab, String shwId) {
        for (HomeWorkListBean bean : listRows(list, tab)) if (shwId.equals(bean.getShwId())) return bean;
        return null;
    }

    /** Opens the list from the home tile and taps the row of shwId; returns the answer screen's intent. */
    static Intent openFromList(String shwId) {
        Activity home = TestLogin.open(Activity.class);
        StuHomeWorkListActivity.launchHomework(home);
        StuHomeWorkListActivity list = TestLogin.open(StuHomeWorkListActivity.class,
                shadowOf(home).getNextStartedActivity());
        // Stored so that the submit test can watch this same list instance react to the submit
        // event after the answer screen closes.
        lastList = list;
        ViewPager pager = list.findViewById(ViewIds.hwListViewPager);
        // Only the first page (tab 0) is searched. A shwId that appears only on another tab would
        // leave the wait below polling.
        RecyclerView rows = pager.getChildAt(0).findViewById(ViewIds.homeWorkRecyclerView);
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) rows.getAdapter();
        // A one-element array lets the lambda write the index it finds. Without a break, the last
        // matching index wins if a shwId repeats.
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (shwId.equals(adapter.getData().get(i).getShwId())) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Adapter data index plus the header count gives the RecyclerView position. For example,
        // data index 3 with one header view is position 4.
        rowView(rows, at[0] + adapter.getHeaderLayoutCount()).performClick();
        Intent[] started = {null};
        // Polls until the row's click handler has started an activity. The started intent is
        // returned without opening it, so the caller can first assert which screen it targets.
        waitUntil(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Scrolls first because a holder only exists for laid-out rows. The position is an adapter
     * position, so header offsets must already be added.
     */
    static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View[] view = {null};
        waitUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // findViewHolderForAdapterPosition stays null until a layout pass binds the row.
            // Polling waits for that pass instead of failing at once.
            view[0] = holder == null ? null : holder.itemView;
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * Waits for the adapter to be attached and non-empty, that is, until the homework detail has
     * loaded and been turned into rows.
     */
    static RecyclerView questions(Activity answer) {
        RecyclerView list = answer.findViewById(ViewIds.questionRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    static int positionOf(RecyclerView list, String smallId) {
        HomeWorkQuestionRecyclerViewAdapter adapter = (HomeWorkQuestionRecyclerViewAdapter) list.getAdapter();
        List<HomeWorkQuesItemModel> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Header rows carry big questions, so they are skipped. The instanceof check skips any
            // non-header row whose payload is not a small question.
            if (!data.get(i).isHeader && data.get(i).t instanceof HomeWorkSmallQuesBean
                    && smallId.equals(((HomeWorkSmallQuesBean) data.get(i).t).getSmallId())) {
                return i + adapter.getHeaderLayoutCount();
            }
        }
        // A missing id fails the test with the id in the message, instead of returning -1 and
        // tapping a wrong row.
        throw new AssertionError("no row for " + smallId);
    }

    static int headerOf(RecyclerView list, String bigId) {
        HomeWorkQuestionRecyclerViewAdapter adapter = (HomeWorkQuestionRecyclerViewAdapter) list.getAdapter();
        List<HomeWorkQuesItemModel> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // The cast assumes every header row holds a big question bean.
            if (data.get(i).isHeader && bigId.equals(((HomeWorkBigQuesBean) data.get(i).t).getBigId())) {
                return i + adapter.getHeaderLayoutCount();
            }
        }
        throw new AssertionError("no header for " + bigId);
    }

    static HomeWorkSmallQuesBean small(RecyclerView list, String smallId) {
        HomeWorkQuestionRecyclerViewAdapter adapter = (HomeWorkQuestionRecyclerViewAdapter) list.getAdapter();
        // Converts positionOf's adapter position back to a data index by subtracting the same
        // header count. The bean is the live object the adapter shows, so answers tapped on screen
        // are visible here.
        return (HomeWorkSmallQuesBean) adapter.getData().get(positionOf(list, smallId) - adapter.getHeaderLayoutCount()).t;
    }

    /** Taps option index (0 = A) of a choice row. */
    static void tapOption(RecyclerView list, String smallId, int option) {
        // The option list inside the row is its own RecyclerView without header views. The option
        // index is used directly as its position, so 0 is the first option and 2 the third.
        View row = rowView(list, positionOf(list, smallId));
        RecyclerView options = row.findViewById(ViewIds.ques1RecyclerView);
        rowView(options, option).performClick();
    }

    /** Finds a shown view with this text under the activity's window (dialogs attach there). */
    static View withText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        // When several shown views carry the text, the view visited last in a depth-first walk of
        // the decor view is returned.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View view, String text, List<View> out) {
        // contentEquals compares character content, so styled text such as a Spanned still
        // matches. isShown also excludes views that are hidden or sit under a hidden parent.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    static StuHwInfoResponse serverState(String shwId) {
        // await blocks until the request completes, so the assertions see the server state at the
        // time of the call.
        return await(MkHttp.get(HwInfoApi.getStuHwInfoUrl()).add("shwId", shwId).asObject(StuHwInfoResponse.class));
    }

    @After
    public void settle() {
        TestLogin.settle();
    }

    @Test
    public void answersAreSavedThenSubmittedAndScoredByTheServer() throws Exception {
        // Only the bitmap and the result intent stand in for the camera. The photo question's
        // answer arrives through receiveResult just as a camera app's result would.
        signIn("stu01", "Learn2024");
        shadowOf(HomeworkTestSupport.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = openFromList("w201_s1");
        assertEquals(DoHomeWorkActivity.class.getName(), intent.getComponent().getClassName());

        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, intent);
        RecyclerView list = questions(answer);
        assertEquals(View.GONE, answer.findViewById(ViewIds.noDataTipView).getVisibility());
        // Polls the shown text rather than advancing the clock, so the loop runs until the timer's
        // own ticks produce the value.
        waitUntil(() -> withText(answer, "00:02") != null);   // the answer timer counts on each second
        tapOption(list, "w201q1", 0);           // A, right
        tapOption(list, "w201q2", 2);           // C, right
        tapOption(list, "w201q3", 0);           // A, the key is B
        tapOption(list, "w201q4", 2);           // multiple choice: C, then A
        // The multiple-choice answer joins the tapped options in option order, not tap order: C
        // and then A gives "A,C".
        tapOption(list, "w201q4", 0);
        rowView(list, positionOf(list, "w201q5")).findViewById(ViewIds.ll_option_true).performClick();
        // the photo question (answered as a whole): the add cell opens the camera, the picture
        // taken is the answer
        RecyclerView photos = rowView(list, headerOf(list, "w201b4")).findViewById(ViewIds.quesHeaderRecyclerView);
        rowView(photos, 0).performClick();
        Intent[] camera = {null};
        waitUntil(() -> (camera[0] = shadowOf(answer).getNextStartedActivity()) != null);
        // A small 40 by 30 JPEG in the cache directory is enough to exercise the upload. Its path
        // is handed back under the "images" extra.
        File photo = new File(HomeworkTestSupport.app().getCacheDir(), "answer-q6.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> shot = new ArrayList<>();
        shot.add(photo.getAbsolutePath());
        shadowOf(answer).receiveResult(camera[0], Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", shot));
        // Runs pending main-thread work so the result handler has updated the photo list before it
        // is counted.
        HomeworkTestSupport.step();
        assertEquals(2, photos.getAdapter().getItemCount());   // the photo and the add cell
        assertEquals("A", small(list, "w201q1").getStuAnswer());
        assertEquals("A,C", small(list, "w201q4").getStuAnswer());
        assertEquals("A", small(list, "w201q5").getStuAnswer());

        // 保存 (code 074 is on for the school): stored on the server, not submitted
        View save = withText(answer, "保存");
        assertNotNull(save);
        save.performClick();
        // Polls until the save reaches the server. The check on getData guards the first polls,
        // before a record exists.
        waitUntil(() -> serverState("w201_s1").getData() != null
                && "A".equals(answerOnServer("w201_s1", "w201q1")));
        assertEquals(0, serverState("w201_s1").getData().getIssubmit());

        // reopened, the saved answers are shown again
        DoHomeWorkActivity again = TestLogin.open(DoHomeWorkActivity.class, intent);
        RecyclerView list2 = questions(again);
        assertEquals("A,C", small(list2, "w201q4").getStuAnswer());

        // submit: 1 of 7 unanswered (the fill-in) is allowed after a warning
        again.findViewById(ViewIds.btn_submit).performClick();
        // Looked up after tapping the bottom button, so the last shown match is the warning
        // dialog's confirm button.
        View submit = withText(again, "提交");
        assertNotNull(withText(again, "还有 1题 尚未作答，确定提交吗？"));
        assertNotNull(submit);
        submit.performClick();
        waitUntil(() -> serverState("w201_s1").getData().getIssubmit() == 1);
        // 3 + 3 + 0 + 4 + 2: the third answer is wrong
        assertEquals(12, serverState("w201_s1").getData().getTotal_score());
        // the photo went up with the work
        HomeWorkDetailModel detail = await(MkHttp.get(ApiUrls.getDoHomeworkUrl()).add("shwId", "w201_s1")
                .asResponse(HomeWorkDetailModel.class));
        // The photo question is the fourth big question. Exactly one answer resource shows that
        // the one picture taken was uploaded.
        assertEquals("w201b4", detail.getBigQuesList().get(3).getBigId());
        assertEquals(1, detail.getBigQuesList().get(3).getAnswerResList().size());

        // the submit event reaches the list: the row is marked submitted, and once reloaded the
        // work is in the completed tab with the server's score
        StuHomeWorkListActivity rows = lastList;
        // Polls the list kept by openFromList: the row in tab 0 is updated in place before the
        // list reloads.
        waitUntil(() -> listRow(rows, 0, "w201_s1").getIsSubmit() == 1);
        ((ViewPager) rows.findViewById(ViewIds.hwListViewPager)).setCurrentItem(1);
        waitUntil(() -> listRow(rows, 1, "w201_s1") != null);
        // The score is a float on the list bean, so it is compared within a 0.01 tolerance.
        assertEquals(12f, listRow(rows, 1, "w201_s1").getTotalScore(), 0.01);

        // its report: the row of the solution question offers the teacher's micro lesson on it
        Intent reportIntent = HomeWorkListTest.tap(rows, 1, "w201_s1");
        HomeWorkReportActivity report = TestLogin.open(HomeWorkReportActivity.class, reportIntent);
        RecyclerView answers = report.findViewById(ViewIds.mRecyclerView);
        // Waits until the report has replaced its adapter with the answer adapter, which happens
        // once the report data has loaded.
        waitUntil(() -> answers.getAdapter() instanceof AnswerAdapter);
        AnswerAdapter adapter = (AnswerAdapter) answers.getAdapter();
        int at = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Rows of the report without a small question are skipped. The position found includes
            // the adapter's header views, as rowView expects.
            HomeWorkSmallQuesBean q = adapter.getData().get(i).t.mHomeWorkSmallQuesBean;
            if (q != null && "w201q6".equals(q.getSmallId())) at = i + adapter.getHeaderLayoutCount();
        }
        TextView lesson = rowView(answers, at).findViewById(ViewIds.tv_micro_lesson);
        assertTrue(lesson.isShown());
        assertEquals("学习微课(1)", lesson.getText().toString());
        lesson.performClick();
        // Checks the intent the tap started without opening the micro lesson screen.
        Intent opened = shadowOf(report).getNextStartedActivity();
        assertEquals(MicroLessonActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The student's stored answer of one small question, as the detail endpoint returns it. */
    static String answerOnServer(String shwId, String smallId) {
        // Walks every big question and then its small questions, and returns the first stored
        // answer for the id. It returns null when the id is absent, which keeps the caller's wait
        // polling.
        HomeWorkDetailModel detail = await(MkHttp.get(ApiUrls.getDoHomeworkUrl()).add("shwId", shwId)
                .asResponse(HomeWorkDetailModel.class));
        for (HomeWorkBigQuesBean big : detail.getBigQuesList()) {
            for (HomeWorkSmallQuesBean small : big.getSmallQuesList()) {
                if (smallId.equals(small.getSmallId())) return small.getStuAnswer();
            }
        }
        return null;
    }

    @Test
    public void fillInFromTheEditorAndUnderTwoThirdsAnsweredIsNotSubmitted() throws Exception {
        signIn("stu02", "111111");
        // Signs in as a second student with a separate copy of the same work, so this test does
        // not share answers with the first one.
        DoHomeWorkActivity answer = TestLogin.open(DoHomeWorkActivity.class, openFromList("w201_s2"));
        RecyclerView list = questions(answer);
        tapOption(list, "w201q1", 1);

        // the fill-in blank opens the editor; for maths its web keyboard hands the answer back
        RecyclerView blanks = rowView(list, positionOf(list, "w201q7")).findViewById(ViewIds.ques7RecyclerView);
        // The tap target is the answer text of the first blank. That blank opens the editor
        // activity, whose intent is checked before the editor is built.
        rowView(blanks, 0).findViewById(ViewIds.tv_answer).performClick();
        Intent editorIntent = shadowOf(answer).getNextStartedActivity();
        assertEquals(HomeWorkTalriMexActivity.class.getName(), editorIntent.getComponent().getClassName());
        HomeWorkTalriMexActivity editor = TestLogin.open(HomeWorkTalriMexActivity.class, editorIntent);
        // The WebView's last URL points into the app's assets. The asset path is taken from the
        // URL path with the "/android_asset/" prefix removed, and opening it fails the test if the
        // keyboard page is not packaged.
        assertNotNull(editor.getAssets().open(Uri.parse(shadowOf((WebView) editor.findViewById(ViewIds.mWebView)).getLastLoadedUrl()).getPath().substring("/android_asset/".length())));  // its keyboard page is there
        // The shadow WebView keeps the objects registered with addJavascriptInterface. The bridge
        // under "Android" is the one the keyboard page calls.
        Object bridge = shadowOf((WebView) editor.findViewById(ViewIds.mWebView)).getJavascriptInterface("Android");
        Method setAnswer = bridge.getClass().getMethod("setAnswer", String.class);
        // setAccessible allows the public method to be invoked reflectively even when the bridge
        // class itself is not public.
        setAnswer.setAccessible(true);
        // The call passes the same JSON the keyboard page sends: one blank answered "5" with no
        // formula. The editor turns it into its result and finishes, which the next assertions
        // check.
        setAnswer.invoke(bridge, "{\"detailAnswer\":[{\"blankAnswer\":\"5\",\"answerAddress\":\"\",\"containFormula\":false}]}");
        HomeworkTestSupport.step();
        assertTrue(editor.isFinishing());
        // Hands the editor's result intent to the answer screen as if the editor had returned
        // normally.
        shadowOf(answer).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        HomeworkTestSupport.step();
        // The small question stores the fill-in as JSON text. The assertion message prints the
        // whole stored answer if the blank's value is missing.
        assertTrue(small(list, "w201q7").getStuAnswer(), small(list, "w201q7").getStuAnswer().contains("\"stuAnswer\":\"5\""));

        answer.findViewById(ViewIds.btn_submit).performClick();
        // 5 of 7 open (q3 kept from the returned attempt; the fill-in has a second blank): only
        // "continue answering" is offered
        assertNotNull(withText(answer, "还有 5题 尚未作答，继续作答"));
        // The only shown view with the submit text is the screen's own button, which shows that
        // the dialog adds none.
        assertEquals(ViewIds.btn_submit, withText(answer, "提交").getId());  // the dialog has no submit button
        HomeworkTestSupport.step();
        // After one more main-thread step the server still reports the work as not submitted.
        assertEquals(0, serverState("w201_s2").getData().getIssubmit());
    }
}
