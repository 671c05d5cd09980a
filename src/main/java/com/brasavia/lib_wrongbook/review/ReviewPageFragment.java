/*
 * Shows one question in the review pager: the question rendered in a pooled web view, a
 * collapsible block with the student's answer history, and a toggle for marking the question as
 * mastered. initViews reads the bean from QuestionRepository by index. Each time the page becomes
 * visible, the review data is fetched once, cached on the bean and shown. Expanding re-renders the
 * question in its detailed form. A mastery tap flips the toggle at once and sends the new state;
 * the bean changes only when the server accepts, and the toggle is restored on failure. Web views
 * and subscriptions are released with the view.
 */
package com.brasavia.lib_wrongbook.review;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_wrongbook.analogy.AnalogyHelper;
import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.review.adapter.StuAnswerListAdapter;
import com.brasavia.lib_wrongbook.review.bean.ReviewModel;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import api.ReviewApiConfig;
import wrongbook.QuestionRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import app.resource.IdRes2;
import app.resource.LayoutRes2;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.jakewharton.rxbinding2.view.RxView;

public class ReviewPageFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_QUESTION_INDEX = "KEY_QUESTION_INDEX";
    public FrameLayout webViewContainer;
    public View graspChoose;
    public RecyclerView answerList;
    public TextView answerCountView;
    private int questionIndex;
    private SuperTextView expandButton;
    private View answerInfoLayout;
    /**
     * Question for this page. It also holds the cached review data and the mastery flag that the
     * toggle is compared against.
     */
    private QuestionListBean bean;

    public static ReviewPageFragment newInstance(int questionIndex) {
        Bundle args = new Bundle();
        args.putInt(KEY_QUESTION_INDEX, questionIndex);
        ReviewPageFragment fragment = new ReviewPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches the answer block and button text, then reloads the question into this page's pooled
     * web view. The view is keyed by this fragment's hash code so onDestroyView can release it.
     * The expand flag is passed on to the web view and, when isXb holds, selects the detailed HTML
     * from getXBhtml.
     */
    private void updateExpand(boolean expand) {
        if (expand) {
            expandButton.setText("收起详情");
            expandButton.J(180);
            answerInfoLayout.setVisibility(View.VISIBLE);
        } else {
            expandButton.setText("查看详情");
            expandButton.J(0);
            answerInfoLayout.setVisibility(View.GONE);
        }
        TiKuWebView mWebView = TiKuWebViewPool.getInstance().obtain(webViewContainer,
                String.valueOf(this.hashCode()));
        // getTiKuQuesModel runs before isXb because only the getter parses the JSON.
        if (bean.getTiKuQuesModel() != null) {
            String html;
            if (bean.isXb()) {
                html = bean.getXBhtml(expand);
            } else {
                html = bean.getTiKuQuesModel().getHtml();
            }
            // The question's tag data is serialized and sent alongside the HTML.
            TikuQuesTagIdsModel model = new TikuQuesTagIdsModel(bean.getTiKuQuesModel());
            mWebView.loadQuesHtml(AnalogyHelper.escapeForJs(html), GsonUtil.toJson(model), expand);
        } else if (bean.getJingYouTiKuQuesModel() != null) {
            TikuWebObjQuesModel models = new TikuWebObjQuesModel("", bean.getJingYouTiKuQuesModel(), expand);
            mWebView.loadJYWeb(GsonUtil.toJson(models));
        } else {
            mWebView.clearQuestion();
        }

    }

    /**
     * Uses the same span technique as the list's count line: indexOf finds the first number and
     * lastIndexOf the second, so equal values still get separate spans. For "4" and "2" the text
     * is "共作答4次，错2次", and spans [3,4) and [7,8) are made bold, each with its own color.
     */
    private SpannableString buildAnswerSpan(String stuCount, String errorCount) {
        String text = String.format("共作答%s次，错%s次", stuCount, errorCount);
        SpannableString ss = new SpannableString(text);
        int s0 = text.indexOf(stuCount);
        int e0 = s0 + stuCount.length();
        int s1 = text.lastIndexOf(errorCount);
        int e1 = s1 + errorCount.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), s0, e0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), s0, e0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F56C6C")), s1, e1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), s1, e1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Stores the fetched review on the bean and emits a dummy string. showReview reads the data
     * from the bean, not from the emitted value.
     */
    private SingleSource<String> saveReviewModel(ReviewModel model) {
        bean.setReviewModel(model);
        return Single.just("");
    }

    /**
     * The incoming string is ignored. When the bean already has review data no request is made, so
     * revisiting the page reuses it. Otherwise it requests by student, question and type code.
     */
    private SingleSource<String> fetchReviewIfNeeded(String t) {
        if (bean.getReviewModel() != null) {
            return Single.just("");
        }
        return MkHttp.request((ReviewApiConfig.getReviewUrl()))
                .addParam("stuId", bean.getStu_id())
                .addParam("queId", bean.getQuestion_id())
                .addParam("hwType", bean.getHw_type_code())
                .asResponse(ReviewModel.class)
                .flatMap(this::saveReviewModel);
    }

    /**
     * Runs after every visible event and rebuilds the count line and a new answer-list adapter
     * from the bean's cached review. The same tag as the web view is passed to that adapter.
     */
    private void showReview(String s) {
        answerCountView.setText(buildAnswerSpan(bean.getReviewModel().getAnswerCount() + "", bean.getReviewModel().getAnswerErrorCount() + ""));
        answerList.setNestedScrollingEnabled(false);
        StuAnswerListAdapter adapter = new StuAnswerListAdapter(bean.getReviewModel().getStuAnswerInfo(),
                String.valueOf(this.hashCode()));
        answerList.setLayoutManager(new LinearLayoutManager(getContext()));
        answerList.setAdapter(adapter);
    }

    private static void onReviewError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Flips the toggle right away for feedback and maps the new selection to the state sent to the
     * server: 1 when selected, 0 when not.
     */
    private Integer toggleGrasp(Object o) {
        graspChoose.setSelected(!graspChoose.isSelected());
        return graspChoose.isSelected() ? 1 : 0;
    }

    /**
     * Drops a click whose new state equals the stored flag, so no request is sent for it. The
     * Integer is unboxed, so values are compared.
     */
    private boolean isMasterChanged(Integer s) {
        return s != bean.getIsmaster();
    }

    private SingleSource<Object> postMasterState(Integer s) {
        return MkHttp.request(ReviewApiConfig.getMasterStateUrl())
                .addParam("stuId", bean.getStu_id())
                .addParam("queId", bean.getQuestion_id())
                .addParam("state", String.valueOf(s))
                .asResponse(Object.class);
    }

    /**
     * Runs only after the server accepts, so the stored flag flips only then; the toggle already
     * shows the new state.
     */
    private void onMasterToggled(Object response) {
        if (bean.getIsmaster() == 1) {
            bean.setIsmaster(0);
        } else {
            bean.setIsmaster(1);
        }
    }

    private static void onMasterError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Restores the toggle to the stored flag, which onMasterToggled has not changed, then shows
     * the error.
     */
    private void onMasterFailed(Throwable throwable) {
        graspChoose.setSelected(bean.getIsmaster() == 1);
        onMasterError(throwable);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Loads review data on every visible event; once data is cached on the bean,
        // fetchReviewIfNeeded skips the request.
        loadReviewData();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Pauses this page's audio when the base fragment reports it hidden.
        TiKuWebView mWebView = TiKuWebViewPool.getInstance().findAttachedView(webViewContainer);
        if (mWebView != null) {
            mWebView.pauseAudio();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.item_review_page;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) {
            return;
        }
        questionIndex = getArguments().getInt(KEY_QUESTION_INDEX);
        // The bean is fetched before updateExpand, which needs it to render the question.
        bean = QuestionRepository.getInstance().getQuestion(questionIndex);
        webViewContainer = (FrameLayout) findView(IdRes2.fl_webview);
        answerInfoLayout = findView(IdRes2.ll_answer_info);
        expandButton = (SuperTextView) findView(IdRes2.stv_expand_answer);
        answerCountView = (TextView) findView(IdRes2.tv_answer_count);
        answerList = (RecyclerView) findView(IdRes2.rv_answer_list);
        // Starts collapsed, which also performs the first load of the question into the web view.
        updateExpand(false);
        expandButton.setOnClickListener(this);
        graspChoose = findView(IdRes2.ll_grasp_choose);
        bindGraspClick();
    }

    @SuppressLint("CheckResult")
    private void bindGraspClick() {
        graspChoose.setSelected(bean.getIsmaster() == 1);
        // throttleFirst ignores taps within 2 seconds of an accepted one. A failed request is
        // handled by onMasterFailed and turned into an empty completion, so the click stream keeps
        // running for later taps. RxLife ties the subscription to this fragment's lifecycle.
        RxView.clicks(graspChoose)
                .throttleFirst(2, TimeUnit.SECONDS)
                .map(this::toggleGrasp)
                .filter(this::isMasterChanged)
                .flatMapMaybe(s -> Single.wrap(postMasterState(s)).toMaybe()
                        .doOnError(this::onMasterFailed).onErrorComplete())
                .as(RxLife.as(this))
                .subscribe(this::onMasterToggled, ReviewPageFragment::onMasterError);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes2.stv_expand_answer) {
            // Expands when the block is hidden and collapses otherwise.
            updateExpand(answerInfoLayout.getVisibility() == View.GONE);
        }
    }

    private void loadReviewData() {
        // Starting from a dummy value lets fetchReviewIfNeeded choose between the cached path and
        // the request inside one chain. The subscription is tracked so onDestroyView can cancel
        // it.
        disposables.add(Single
                .just("")
                .flatMap(this::fetchReviewIfNeeded)
                .subscribe(this::showReview, ReviewPageFragment::onReviewError));
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
        // Releases the web views obtained under this fragment's hash-code tag, including the one
        // from updateExpand.
        TiKuWebViewPool.getInstance().releaseByTag(String.valueOf(this.hashCode()));
    }
}
