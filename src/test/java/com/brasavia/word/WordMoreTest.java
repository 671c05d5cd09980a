/*
 * Covers the word home's other pages against the same test server, with each test seeding state
 * through asStudent before opening the UI: an error report on a word, a submitted lesson opened
 * from the report list, a running competition, question-type settings, and the web report page
 * with its JavaScript bridge. homeOn starts a type-1 task for a lesson and saves that lesson as
 * the current one under appType 602, so the home opens on it. pager and page reach the quiz pages
 * inside StudyListFragment's ViewPager2, while the WebView overload of page feeds a bridge message
 * straight to the WebViewClient. rowOf here throws when no row matches.
 */
package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.shows;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.res.Id;
import app.word.api.ApiUrls;
import com.brasavia.word.adapter.StudyListAdapter;
import com.brasavia.word.fragment.StudyListFragment;
import com.brasavia.word.fragment.StudyQuesAddFragment;
import com.brasavia.word.fragment.UnitSelectionFragment;
import com.brasavia.word.fragment.WordBrowserFragment;
import com.brasavia.word.fragment.WordCompetitionFragment;
import com.brasavia.word.fragment.WordErrorReportFragment;
import com.brasavia.word.fragment.WordReportFragment;
import com.brasavia.word.model.UnitWordModel;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The word home's other pages: error report, report list, competitions, type settings, web report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h2000dp")
public class WordMoreTest {

    @Before
    public void setUp() throws Exception {
        WordTestSupport.signIn();
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601",
                "catchList", "{\"book_id\":\"bk8a\",\"book_name\":\"英语 八年级 上册\"}");
    }

    /**
     * Asks the server for the word's question of the given type and returns its correctAnswer
     * letter; an empty data array makes get(0) throw.
     */
    private static String rightLetter(String wordId, int type) throws Exception {
        return asStudent("/word/word/getQuestionListByWordIds", "wordIds", wordId, "questionTypes", String.valueOf(type))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("correctAnswer").getAsString();
    }

    /** The home with the given lesson chosen (its types picked before). */
    private static WordDictationActivity homeOn(String unitId, String unitName, String lessonId, String lesson)
            throws Exception {
        // The task and the saved cache must name the same book, unit and lesson; typeSelectList
        // repeats the [1] given to the task.
        asStudent("/word/task/studentStartWordTask", "studentId", "s1", "bookId", "bk8a", "unitId", unitId,
                "lessonId", lessonId, "quesTypes", "[1]", "type", "2");
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "602", "catchList",
                "{\"unitName\":\"" + unitName + "\",\"unitId\":\"" + unitId + "\",\"lesson\":\"" + lesson
                        + "\",\"lessonId\":\"" + lessonId + "\",\"bookId\":\"bk8a\",\"typeSelectList\":[1]}");
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The home shows the unit name's first six characters, then the lesson, e.g. Unit 2 School
        // with Section A must show Unit 2 Section A; a unit name shorter than six characters makes
        // substring throw.
        waitFor("the lesson", () -> shows(root, unitName.substring(0, 6) + " " + lesson));
        return activity;
    }

    @Test
    public void aWrongWordIsReportedFromTheLastWordPage() throws Exception {
        WordDictationActivity activity = homeOn("u2", "Unit 2 School", "l3", "Section A");
        activity.getWindow().getDecorView().findViewById(Id.tv_start).performClick();
        // Lesson l3 must produce exactly three words, and the first page must be bound.
        waitFor("the quiz", () -> pager(activity) != null && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getItemCount() == 3 && page(activity, 0) != null);
        UnitWordModel first = ((StudyListAdapter) pager(activity).getAdapter()).getData().get(0);
        RecyclerView options = page(activity, 0).findViewById(Id.rv_recyclerView);
        waitFor("the options", () -> options.getChildCount() == 4);
        Thread.sleep(550);
        // A correct answer to the first word moves the pager to the second.
        options.getChildAt("ABCD".indexOf(rightLetter(first.getWordId(), 1))).performClick();
        waitFor("the second word", () -> pager(activity).getCurrentItem() == 1);

        View quiz = activity.findFragment(StudyListFragment.class).getView();
        quiz.findViewById(Id.tv_last_word).performClick();
        // Going back to the answered first word must show the wrong-report button.
        waitFor("the last word again", () -> pager(activity).getCurrentItem() == 0
                && quiz.findViewById(Id.stv_wrong).getVisibility() == View.VISIBLE);
        quiz.findViewById(Id.stv_wrong).performClick();
        waitFor("the error report", () -> {
            WordErrorReportFragment f = activity.findFragment(WordErrorReportFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "词意错误") && shows(f.getView(), first.getWord());
        });
        View report = activity.findFragment(WordErrorReportFragment.class).getView();
        report.findViewById(Id.tv_error_submit).performClick();
        // Submitting with no error type chosen must only toast and leave the page open.
        assertEquals("请先选择错误类型", ShadowToast.getTextOfLatestToast());
        RecyclerView types = report.findViewById(Id.eRecyclerView);
        // Picks the second error type (child 1) before submitting again.
        types.getChildAt(1).performClick();
        report.findViewById(Id.tv_error_submit).performClick();
        // Success needs both the toast and the report page being closed.
        waitFor("sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast())
                && activity.findFragment(WordErrorReportFragment.class) == null);
    }

    @Test
    public void aSubmittedLessonOpensFromTheReportList() throws Exception {
        // Lesson l4 done and submitted: its report is listed.
        StringBuilder answers = new StringBuilder("[");
        // Builds a JSON array of correct type-1 answers with commas only between entries, e.g. the
        // first entry has questionId wd9_1, wordId wd9 and that word's right letter.
        for (String w : new String[]{"wd9", "wd10", "wd11", "wd12"}) {
            if (answers.length() > 1) answers.append(',');
            answers.append("{\"questionId\":\"").append(w).append("_1\",\"wordId\":\"").append(w)
                    .append("\",\"studentAnswer\":\"").append(rightLetter(w, 1)).append("\"}");
        }
        WordDictationActivity activity = homeOn("u2", "Unit 2 School", "l4", "Section B");
        // isSubmit 1 submits the lesson, and answerTime 75 seconds is what the report shows as
        // 01:15.
        asStudent("/word/answer/submitAnswer", "studentId", "s1", "bookId", "bk8a", "unitId", "u2", "lessonId", "l4",
                "isSubmit", "1", "answerTime", "75", "answerJson", answers.append(']').toString());

        activity.getWindow().getDecorView().findViewById(Id.cl_word_report).performClick();
        waitFor("the report list", () -> {
            UnitSelectionFragment f = activity.findFragment(UnitSelectionFragment.class);
            return f != null && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(Id.mRefreshView)).getChildCount() == 4;
        });
        RecyclerView list = activity.findFragment(UnitSelectionFragment.class).getView().findViewById(Id.mRefreshView);
        // The fourth listed row must open the submitted lesson's report.
        list.getChildAt(3).performClick();
        waitFor("the lesson report", () -> {
            WordReportFragment f = activity.findFragment(WordReportFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "满分");
        });
        View report = activity.findFragment(WordReportFragment.class).getView();
        // 4/4 is four right out of four answers.
        assertTrue(shows(report, "4/4"));
        assertTrue(shows(report, "01:15"));
    }

    @Test
    public void aRunningCompetitionIsAnsweredAndSubmitted() throws Exception {
        WordDictationActivity activity = homeOn("u1", "Unit 1 Fruits", "l2", "Section B");
        // The learning tab keeps its competition entry hidden: the competitions start as its tap would.
        assertEquals(View.GONE, activity.getWindow().getDecorView().findViewById(Id.cl_word_competition).getVisibility());
        activity.start(WordCompetitionFragment.Companion.newInstance());
        waitFor("the competitions", () -> {
            WordCompetitionFragment f = activity.findFragment(WordCompetitionFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "单词竞赛（预告）")
                    && shows(f.getView(), "八年级单词竞赛（第一轮）");
        });
        View page = activity.findFragment(WordCompetitionFragment.class).getView();
        RecyclerView list = page.findViewById(Id.mRefreshView);
        // A competition that has not started only shows a toast and opens nothing.
        rowOf(list, "单词竞赛（预告）").performClick();
        assertEquals("竞赛还未开始", ShadowToast.getTextOfLatestToast());

        rowOf(list, "八年级单词竞赛（第一轮）").performClick();
        waitFor("the competition questions", () -> pager(activity) != null && pager(activity).getAdapter() != null
                && pager(activity).getAdapter().getItemCount() == 10);
        StudyListAdapter adapter = (StudyListAdapter) pager(activity).getAdapter();
        // The ten choice questions are answered with each model's own correctAnswer.
        for (int i = 0; i < 10; i++) {
            final int index = i;
            waitFor("question " + (i + 1), () -> pager(activity).getCurrentItem() == index && page(activity, index) != null);
            UnitWordModel q = adapter.getData().get(i);
            RecyclerView options = page(activity, i).findViewById(Id.rv_recyclerView);
            waitFor("the options", () -> options.getChildCount() == 4);
            Thread.sleep(550);
            options.getChildAt("ABCD".indexOf(q.getCorrectAnswer())).performClick();
        }
        // Submission follows the tenth answer with no further tap: the question page must be gone
        // and the success toast shown.
        waitFor("back on the competitions", () -> activity.findFragment(StudyListFragment.class) == null
                && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first row of the server's competition list must be the submitted one, with isSubmit
        // 1 and totalScore 100.
        JsonObject row = asStudent("/word/exam/getCompetitionList", "userId", "s1")
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(1, row.get("isSubmit").getAsInt());
        assertEquals("100", row.get("totalScore").getAsString());
    }

    @Test
    public void questionTypeSettingsAreSaved() throws Exception {
        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        // The settings page is pushed onto the word home directly rather than through a tap.
        activity.start(new StudyQuesAddFragment());
        waitFor("the settings page", () -> activity.findFragment(StudyQuesAddFragment.class) != null
                && activity.findFragment(StudyQuesAddFragment.class).getView() != null);
        // Tapping the spelling row saves at once; the server must then report completeWrite 1 and
        // chineseWordSelection 0.
        activity.findFragment(StudyQuesAddFragment.class).getView().findViewById(Id.cl_word_spelling).performClick();
        waitFor("saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject settings = asStudent("/word/setting/getSettingInfo", "studentId", "s1").getAsJsonObject("data");
        assertEquals(1, settings.get("completeWrite").getAsInt());
        assertEquals(0, settings.get("chineseWordSelection").getAsInt());
    }

    @Test
    public void theWebReportPageOpensPagesItIsAskedTo() throws Exception {
        // The homework list opens a submitted word homework's report page (mode 5).
        String url = ApiUrls.getBaseUrl() + "/detailsForStu?shwId=w114_s1";
        assertTrue(url.startsWith("https://student-h5.example/"));
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WordWorkActivity.Companion.start(list, 5, url, -1L);
        WordWorkActivity activity = Robolectric.buildActivity(WordWorkActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // mBridgeWebView is read directly from the fragment and must be set before any bridge call
        // is sent.
        waitFor("the report page", () -> activity.findFragment(WordBrowserFragment.class) != null
                && activity.findFragment(WordBrowserFragment.class).mBridgeWebView != null);
        WebView web = activity.findFragment(WordBrowserFragment.class).mBridgeWebView;

        // The page asks for another page through the bridge ("pushFrom").
        page(web, "pushFrom", "{\"url\":\"https://student-h5.example/detailsForStu?shwId=w114_s1&q=1\"}");
        // pushFrom must add a second WordBrowserFragment, counted across all of the activity's
        // fragments.
        waitFor("the second page", () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WordBrowserFragment).count() == 2);
        // "back" leaves it again.
        WordBrowserFragment top = (WordBrowserFragment) activity.getTopFragment();
        page(top.mBridgeWebView, "back", "");
        // A fragment that is being removed can still be listed while its removal runs, so those
        // marked removing are not counted.
        waitFor("one page left", () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WordBrowserFragment && !f.isRemoving()).count() == 1);
    }

    /** What a page's bridge script sends: the queued call, fetched through the yy:// address. */
    private static void page(WebView web, String handler, String data) throws Exception {
        // Builds a one-item queue, e.g. back with empty data gives
        // [{"handlerName":"back","data":""}], and hands it URL-encoded after the fetch-queue
        // prefix to shouldOverrideUrlLoading, as a page's script returns its queued calls.
        JsonObject call = new JsonObject();
        call.addProperty("handlerName", handler);
        call.addProperty("data", data);
        String queue = "[" + call + "]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, StandardCharsets.UTF_8.name()));
    }

    private static ViewPager2 pager(WordDictationActivity activity) {
        StudyListFragment f = activity.findFragment(StudyListFragment.class);
        return f == null || f.getView() == null ? null : f.getView().findViewById(Id.view_pager);
    }

    private static View page(WordDictationActivity activity, int index) {
        // Same lookup as the pager's internal RecyclerView in WordHomeworkTest: null until a
        // holder is bound at that position.
        RecyclerView inner = (RecyclerView) pager(activity).getChildAt(0);
        RecyclerView.ViewHolder holder = inner.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // Throws instead of returning null, so a missing row fails at the lookup with the text in
        // the message.
        throw new AssertionError("no row " + text);
    }
}
