/*
 * Bottom-anchored popup that fetches one question through TikuQuesHelper and renders it in a
 * TitleDetailsWebView. showQuestionDetails picks a question id from the section. For a corrected
 * photo big question it also fills a horizontal list of its small questions, where each tap loads
 * that question. loadQuestion subscribes to the fetch. On success, bindQuestion hands the model to
 * the web-view loader that matches its type, and then the anchor view is passed to j0. A single
 * Disposable is shared by the re-entry guard, loadQuestion and the dismiss listener.
 */
package com.brasavia.lib_mutral_correct.tiku;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.lib_mutral_correct.mark.HomeWorkBigSmallAdapter;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkQuesSection;
import com.brasavia.lib_mutral_correct.mark.model.SmallQuesListBean;
import com.brasavia.lib_mutral_correct.tiku.model.ITikuQuestion;
import com.brasavia.lib_mutral_correct.tiku.model.JYTiKuQuesModel;
import com.brasavia.lib_mutral_correct.tiku.model.SubjectQuesModel;
import com.brasavia.lib_mutral_correct.tiku.model.TiKuQuesModel;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.LogUtils;

import app.bootstrap.AppBootstrap;

import io.reactivex.disposables.Disposable;

import java.util.List;

import res.DimenRes;
import res.LayoutRes;
import res.ViewIdRes;

import razerdp.basepopup.BasePopupWindow;

public class QuestionDetailsPopupView extends BasePopupWindow {

    private TitleDetailsWebView webView;
    private ScrollView scrollView;
    private ConstraintLayout bigPhotoContainer;
    private RecyclerView recyclerView;
    /**
     * The one pending fetch. showQuestionDetails refuses to start while it is undisposed,
     * loadQuestion replaces it, and dismissal cancels it.
     */
    private Disposable disposable;

    public QuestionDetailsPopupView(Context context) {
        super(context);
        e0(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        webView = (TitleDetailsWebView) h(ViewIdRes.tw_tiku_webbiew);
        scrollView = (ScrollView) h(ViewIdRes.sv_container);
        recyclerView = (RecyclerView) h(ViewIdRes.bigRecyclerView);
        bigPhotoContainer = (ConstraintLayout) h(ViewIdRes.cl_big_photo_small);
        // Landscape passes the dp_311 dimension to W, and any other orientation passes dp_440.
        if (j().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            W(DimenExt.getDimensionPixelSize(DimenRes.dp_311));
        } else {
            W(DimenExt.getDimensionPixelSize(DimenRes.dp_440));
        }
        V(0x33000000);
        S(true);
        // On dismiss the popup scrolls back to the top so the next question opens there. It
        // cancels the fetch so a late result is not bound into the closed popup, and it pauses any
        // audio playing in the page.
        a0(new BasePopupWindow.e_2() {
            @Override
            public void onDismiss() {
                scrollView.scrollTo(0, 0);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                if (webView != null) {
                    webView.pauseAudio();
                }
            }
        });

    }

    @Override
    public View x() {
        return d(LayoutRes.item_home_work_question_details_popup);
    }

    private void loadQuestion(String questionId, String stuId, String quesId, String subjectId, View view) {
        // Dropping the previous subscription means only the latest selection's result reaches
        // bindQuestion, even when list items are tapped quickly.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The signed-in user's id from AppBootstrap is sent along with the student id.
        disposable = TikuQuesHelper.loadQuestion(questionId, stuId, AppBootstrap.getUserInfoProvider().getUserId(), quesId, subjectId)
                .subscribe(tiKuQuesModel -> onQuestionLoaded(view, tiKuQuesModel),
                        QuestionDetailsPopupView::onLoadError);
    }

    private void onQuestionLoaded(View view, ITikuQuestion tiKuQues) {
        // Content is bound before the anchor view is passed to j0.
        bindQuestion(tiKuQues);
        j0(view);
    }

    /**
     * Failures are only logged. Nothing is bound and j0 is not called.
     */
    private static void onLoadError(Throwable t) {
        LogUtils.logError("QuestionDetailsPopupView", "getTiku error", t.getMessage());
    }

    /**
     * 题目数据转换完成后显示
     */
    private void bindQuestion(ITikuQuestion tiKu) {
        // A model of any other type leaves the web view showing its previous content.
        if (tiKu instanceof TiKuQuesModel) {
            TiKuQuesModel model = (TiKuQuesModel) tiKu;
            // The HTML is escaped here because reLoadWebView places it inside single quotes
            // without escaping it. The true flag selects the answer-showing page function.
            webView.reLoadWebView(TikuQuesHelper.escapeJsString(model.getHtml()), model.getTikuQuesTagIds(), true);
        } else if (tiKu instanceof JYTiKuQuesModel) {
            JYTiKuQuesModel model = (JYTiKuQuesModel) tiKu;
            webView.reLoadJingYouWeb(model.createWebObject());
        } else if (tiKu instanceof SubjectQuesModel) {
            SubjectQuesModel model = (SubjectQuesModel) tiKu;
            webView.reLoadSubjectWeb(model.createHtmlModelStr(true));
        }
    }

    public void showQuestionDetails(HomeWorkQuesSection homeWorkQuesSection, View view, String stuId, String quesId, String subjectId, int bigPhotoSelPosition) {
        // A call made while the previous fetch's subscription is still undisposed is ignored.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        final String questionId;
        // Example: a big question with isCorrect 1, isPhoto 1 and three small questions loads
        // index 0 and shows a three-item list. With isCorrect 0 and bigPhotoSelPosition 2 it loads
        // index 2 and hides the list.
        final boolean isBigPhoto = homeWorkQuesSection.bigQues != null && homeWorkQuesSection.getIsCorrect() == 1 && homeWorkQuesSection.getIsPhoto() == 1;
        if (homeWorkQuesSection.bigQues != null) {
            // Both branches index into this list, so it must be non-empty and bigPhotoSelPosition
            // must be in range, or get throws.
            List<SmallQuesListBean> smallQuesList = homeWorkQuesSection.bigQues.getSmallQuesList();
            if (isBigPhoto) {
                questionId = smallQuesList.get(0).getQuestionId();
            } else {
                questionId = smallQuesList.get(bigPhotoSelPosition).getQuestionId();
            }
        } else {
            questionId = homeWorkQuesSection.getQuestionId();
        }
        // A null or empty id leaves the popup untouched.
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        if (isBigPhoto) {
            bigPhotoContainer.setVisibility(View.VISIBLE);
            HomeWorkBigSmallAdapter bigSmallAdapter = new HomeWorkBigSmallAdapter(homeWorkQuesSection.bigQues.getSmallQuesList());
            // A tap marks the item as selected and loads that small question, which cancels any
            // fetch still pending.
            bigSmallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                    SmallQuesListBean smallQuesListBean = (SmallQuesListBean) bigSmallAdapter.getItem(position);
                    bigSmallAdapter.setSelectedPosition(position);
                    loadQuestion(smallQuesListBean.getQuestionId(),
                            stuId, quesId, subjectId, view);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(j());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(bigSmallAdapter);
            loadQuestion(questionId, stuId, quesId, subjectId, view);
        } else {
            // The small-question list is hidden whenever the section is not a corrected photo big
            // question.
            bigPhotoContainer.setVisibility(View.GONE);
            loadQuestion(questionId, stuId, quesId, subjectId, view);
        }
    }
}
