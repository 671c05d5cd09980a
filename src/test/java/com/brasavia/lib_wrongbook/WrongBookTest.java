/*
 * Runs the wrong-question book end to end for the signed-in student against a test server. It
 * covers the subject counts on the grid, a subject's question list, the review screen, the
 * mastered toggle, the empty list and similar-question practice. openWrongBook follows the
 * launcher's intent to the subject screen, and openList starts the native question list inside the
 * subject fragment, passing the tile's bean as a JSON argument. Each test waits for asynchronous
 * loads with StudentSession.idleUntil before acting on views. Server state carries over between
 * tests, so the mastered test restores what it changed.
 */
package com.brasavia.lib_wrongbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import api.ReviewApiConfig;
import app.resource.IdRes2;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData;
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel;
import com.brasavia.lib_wrongbook.list.QuestionListFragment;
import com.brasavia.lib_wrongbook.list.adapter.QuestionListAdapter;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.main.SubjectFragment;
import com.brasavia.lib_wrongbook.main.adapter.SubjectPieceAdapter;
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean;
import com.brasavia.lib_wrongbook.main.bean.WrongQueState;
import com.brasavia.lib_wrongbook.review.ReviewMainFragment;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import wrongbook.QuestionRepository;
import wrongbook.StudentSession;

/**
 * The wrong-question book as stu01 uses it against the stand-in: the subjects with their counts,
 * a subject's wrong questions and their review, similar-question practice answered and submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h2400dp")
public class WrongBookTest {

    /**
     * Runs before each test; every request and screen below relies on this session's student id.
     */
    @Before
    public void signIn() throws Exception {
        StudentSession.signIn("stu01", "Learn2024");
    }

    /**
     * Checks that the launcher forwards to the subject screen and finishes itself, then builds the
     * subject screen from the forwarded intent.
     */
    private WrongBookSubjectActivity openWrongBook() {
        // The home tile opens WrongBookActivity, which hands over to the subject screen.
        WrongBookActivity trampoline = Robolectric.buildActivity(WrongBookActivity.class).setup().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(WrongBookSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
        return Robolectric.buildActivity(WrongBookSubjectActivity.class, next).setup().get();
    }

    /**
     * Depth-first walk that collects the root and every descendant that is an instance of type, in
     * child order. A root that is not a ViewGroup yields at most itself.
     */
    private static List<View> find(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * Looks up a tile by name and throws AssertionError instead of returning null, so a missing
     * subject fails the test with its name.
     */
    private static SubjectPieceBean subject(SubjectPieceAdapter adapter, String name) {
        for (SubjectPieceBean bean : adapter.getData()) {
            if (name.equals(bean.getSubName())) return bean;
        }
        throw new AssertionError("no subject " + name);
    }

    @Test
    public void wrongBookShowsTheSubjectsWithTheStandInsCounts() throws Exception {
        // Fetches last week's stats straight from the server, so the header check below compares
        // against live numbers rather than fixed ones.
        WrongQueState week = StudentSession.await(MkHttp.get(ReviewApiConfig.getBaseUrl()
                + "/homeworkstatic/wrongbook/getNearlyWeekWrongQueStats")
                .add("filterType", "2").add("stuId", StuUserHelper.getStuId()).asClass(WrongQueState.class));

        WrongBookSubjectActivity screen = openWrongBook();
        RecyclerView grid = screen.findViewById(IdRes2.rv_subject);
        // Four subjects are expected; the counts checked below (4 and 0) come from the server's
        // seed data.
        StudentSession.idleUntil(() -> grid.getAdapter() != null && ((SubjectPieceAdapter) grid.getAdapter()).getData().size() == 4);
        SubjectPieceAdapter adapter = (SubjectPieceAdapter) grid.getAdapter();
        assertEquals(4, subject(adapter, "数学").getTotalErrorCount());
        assertEquals(0, subject(adapter, "语文").getTotalErrorCount());

        TextView total = screen.findViewById(IdRes2.tv_total_count);
        TextView noPass = screen.findViewById(IdRes2.tv_no_pass_count);
        // The header total is waited for separately because it may arrive after the grid. Once it
        // matches, the no-pass count is compared without waiting again.
        StudentSession.idleUntil(() -> String.valueOf(week.getTotalCount()).contentEquals(total.getText()));
        assertEquals(String.valueOf(week.getNoPassCount()), noPass.getText().toString());
    }

    /**
     * Waits for the grid so the tile's bean carries the loaded counts, then pushes the list
     * fragment onto the subject fragment and waits until it has a view.
     */
    private QuestionListFragment openList(WrongBookSubjectActivity screen, String subjectName) throws Exception {
        RecyclerView grid = screen.findViewById(IdRes2.rv_subject);
        StudentSession.idleUntil(() -> grid.getAdapter() != null && ((SubjectPieceAdapter) grid.getAdapter()).getData().size() == 4);
        SubjectPieceBean bean = subject((SubjectPieceAdapter) grid.getAdapter(), subjectName);
        // Nothing in the app opens the native list (the H5 page replaced it): it is started as its
        // argument says, with the subject tile's bean.
        QuestionListFragment list = new QuestionListFragment();
        Bundle args = new Bundle();
        // The fragment reads its subject from this JSON under KEY_SUBJECT_BEAN; using a bean from
        // the live grid keeps its ids and counts consistent.
        args.putString("KEY_SUBJECT_BEAN", GsonUtil.toJson(bean));
        list.setArguments(args);
        screen.findFragment(SubjectFragment.class).start(list);
        StudentSession.idleUntil(() -> list.getView() != null);
        return list;
    }

    @Test
    public void aSubjectsWrongQuestionsAreListedAndReviewedWithTheirAttempts() throws Exception {
        WrongBookSubjectActivity screen = openWrongBook();
        QuestionListFragment list = openList(screen, "数学");
        RecyclerView rows = list.getView().findViewById(IdRes2.mRecyclerView);
        // Four rows matches the count of 4 shown on this subject's tile.
        StudentSession.idleUntil(() -> ((QuestionListAdapter) rows.getAdapter()).getData().size() == 4);

        QuestionListAdapter adapter = (QuestionListAdapter) rows.getAdapter();
        // qb1's row is found by id rather than by position, so the test does not depend on list
        // order.
        int row = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("qb1".equals(adapter.getItem(i).getQuestion_id())) row = i;
        }
        // Guards the lookup, because -1 would give a null view holder below.
        assertTrue(row >= 0);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        // The row's review button opens the review fragment for that question.
        holder.itemView.findViewById(IdRes2.tv_review).performClick();

        StudentSession.idleUntil(() -> screen.findFragment(ReviewMainFragment.class) != null);
        // The count view is looked up afresh on each poll because it exists only once the review
        // page is inflated.
        StudentSession.idleUntil(() -> {
            TextView count = screen.findViewById(IdRes2.tv_answer_count);
            return count != null && count.getText().toString().equals("共作答1次，错1次");
        });
    }

    @Test
    public void aQuickDoubleTapOnMasteredKeepsTheShownStateWithTheSavedOne() throws Exception {
        WrongBookSubjectActivity screen = openWrongBook();
        QuestionListFragment list = openList(screen, "数学");
        RecyclerView rows = list.getView().findViewById(IdRes2.mRecyclerView);
        StudentSession.idleUntil(() -> ((QuestionListAdapter) rows.getAdapter()).getData().size() == 4);
        // Opens review from the first row; which question it is does not matter, only its mastered
        // flag.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes2.tv_review).performClick();
        StudentSession.idleUntil(() -> screen.findFragment(ReviewMainFragment.class) != null
                && screen.findFragment(ReviewMainFragment.class).getView() != null);

        ReviewMainFragment review = screen.findFragment(ReviewMainFragment.class);
        // The pager's current item is the question index, and the matching child page is found by
        // its KEY_QUESTION_INDEX argument.
        int index = ((ViewPager) review.getView().findViewById(IdRes2.mViewPager)).getCurrentItem();
        // A one-element array lets the lambda below hand the found view out.
        View[] grasp = new View[1];
        StudentSession.idleUntil(() -> {
            for (Fragment page : review.getChildFragmentManager().getFragments()) {
                if (page.getView() != null && page.getArguments().getInt("KEY_QUESTION_INDEX") == index) {
                    grasp[0] = page.getView().findViewById(IdRes2.ll_grasp_choose);
                }
            }
            return grasp[0] != null;
        });
        // The test waits on this object's ismaster field, so the toggle has to update this same
        // instance.
        QuestionListBean question = QuestionRepository.getInstance().getQuestion(index);
        // Kept both to detect the change and to restore the server's state afterwards.
        int before = question.getIsmaster();

        // Two taps in a row: the second comes within the two seconds in which taps are ignored.
        grasp[0].performClick();
        // If this second tap also counted, the flag would flip back to its old value and the wait
        // below would never end.
        grasp[0].performClick();
        StudentSession.idleUntil(() -> question.getIsmaster() != before);
        // The shown selection must match the saved flag: selected exactly when ismaster is 1.
        assertEquals(question.getIsmaster() == 1, grasp[0].isSelected());
        // The stand-in's state lives on for the class's other tests, which count the unmastered list.
        StudentSession.await(MkHttp.request(ReviewApiConfig.getMasterStateUrl()).addParam("stuId", question.getStu_id())
                .addParam("queId", question.getQuestion_id()).addParam("state", String.valueOf(before)).asResponse(Object.class));
    }

    @Test
    public void anEmptySubjectShowsTheEmptyView() throws Exception {
        WrongBookSubjectActivity screen = openWrongBook();
        // This subject's tile shows a count of 0, so its list loads no rows.
        QuestionListFragment list = openList(screen, "语文");
        RecyclerView rows = list.getView().findViewById(IdRes2.mRecyclerView);
        // Waits on the empty view rather than on the row count, since zero rows would also hold
        // before any load finished.
        StudentSession.idleUntil(() -> ((QuestionListAdapter) rows.getAdapter()).getEmptyView() != null);
        QuestionListAdapter adapter = (QuestionListAdapter) rows.getAdapter();
        assertEquals(0, adapter.getData().size());
        List<View> texts = find(adapter.getEmptyView(), TextView.class);
        boolean shown = false;
        // The test passes if any text view in the empty layout carries the expected text; the
        // others are ignored.
        for (View v : texts) shown |= ((TextView) v).getText().toString().equals("暂无题目");
        assertTrue(shown);
    }

    /**
     * Calls setQuesStuAnswer by reflection on the bridge of each visible TiKuWebView, the way the
     * page script would. Hidden web views are skipped, so only the shown question gets the answer.
     */
    private static void answerInPage(View root, String answer) throws Exception {
        // The question page (outside JavaScript) reports the chosen option to the app's bridge.
        for (View v : find(root, TiKuWebView.class)) {
            if (!v.isShown()) continue;
            // The interface registered under the name Android is the object the page's script
            // calls.
            Object bridge = shadowOf((TiKuWebView) v).getJavascriptInterface("Android");
            java.lang.reflect.Method report = bridge.getClass().getMethod("setQuesStuAnswer", String.class);
            // setAccessible lets the reflective call through even when the bridge class is not
            // public.
            report.setAccessible(true);
            report.invoke(bridge, answer);
        }
    }

    @Test
    public void similarPracticeFromAWrongQuestionIsAnsweredAndSubmitted() throws Exception {
        WrongBookSubjectActivity screen = openWrongBook();
        QuestionListFragment list = openList(screen, "数学");
        RecyclerView rows = list.getView().findViewById(IdRes2.mRecyclerView);
        StudentSession.idleUntil(() -> ((QuestionListAdapter) rows.getAdapter()).getData().size() == 4);
        QuestionListAdapter adapter = (QuestionListAdapter) rows.getAdapter();
        int row = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("qb1".equals(adapter.getItem(i).getQuestion_id())) row = i;
        }
        // tv_analogy on qb1's row starts similar-question practice, whose data lands in the shared
        // AnalogyData singleton.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(IdRes2.tv_analogy).performClick();

        StudentSession.idleUntil(() -> screen.findFragment(TiKuAnalogyMainFragment.class) != null
                && screen.findFragment(TiKuAnalogyMainFragment.class).getView() != null);
        View practice = screen.findFragment(TiKuAnalogyMainFragment.class).getView();
        // The server returns two similar questions for qb1.
        assertEquals(2, AnalogyData.INSTANCE.getQuestionItems().size());

        // Submitting before answering is refused.
        practice.findViewById(IdRes2.btn_submit).performClick();
        assertEquals("请先作答", ShadowToast.getTextOfLatestToast());

        // The web views load after the fragment's view exists, so the test waits for at least one
        // before answering.
        StudentSession.idleUntil(() -> !find(practice, TiKuWebView.class).isEmpty());
        answerInPage(practice, "A");
        StudentSession.idleUntil(() -> true);
        practice.findViewById(IdRes2.btn_submit).performClick();

        TiKuSimilarQuesItemModel first = AnalogyData.INSTANCE.getSimilarQuesItem(0);
        // Submission is asynchronous: the first item's record sets its submit flag when the server
        // answers, and answer A earns the score 5.
        StudentSession.idleUntil(() -> first.getStuSimilarRecords().isSubmit());
        assertEquals("5", first.getStuSimilarRecords().getStuScore());
        // Once submitted, the button is hidden, so it cannot be pressed again.
        assertEquals(View.GONE, practice.findViewById(IdRes2.btn_submit).getVisibility());

        // The stand-in holds the practice record: qb5 answered right.
        List<TiKuSimilarQuesItemModel> again = StudentSession.await(MkHttp.create(ReviewApiConfig.getTikuSimilarQuestionByStu())
                .add("stuId", StuUserHelper.getStuId()).add("subId", "02").add("questionId", "qb1")
                .add("page", "1").add("limit", "5").asList(TiKuSimilarQuesItemModel.class));
        // Reloaded from the server: the first similar question, qb5, keeps the submitted record,
        // while the unanswered second one has an empty question id in its record.
        assertEquals("qb5", again.get(0).getStuSimilarRecords().getQuestionId());
        assertEquals("5", again.get(0).getStuSimilarRecords().getStuScore());
        assertFalse(again.get(1).getStuSimilarRecords().getQuestionId().length() > 0);
    }
}
