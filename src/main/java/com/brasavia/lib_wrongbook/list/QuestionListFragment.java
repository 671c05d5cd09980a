/*
 * Shows a paged, pull-to-refresh list of one subject's questions, filtered by school year,
 * question type and mastery state. Each filter choice is stored in the QuestionRepository
 * singleton, and any change reloads from page 1. loadQuestionList first resolves a school year: it
 * uses the popup's selection, or else fetches the years, takes the first one and builds the year
 * popup. It then asks the repository for the current page. An item click either fetches similar
 * questions into AnalogyData and opens the practice fragment, or opens the review fragment at that
 * position, and each path logs a point event.
 */
package com.brasavia.lib_wrongbook.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ReviewApiConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.view.CommonEmptyView;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData;
import com.brasavia.lib_wrongbook.list.adapter.QuestionListAdapter;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.list.bean.SchoolYearBean;
import com.brasavia.lib_wrongbook.list.bean.SubQueTypeBean;
import com.brasavia.lib_wrongbook.list.response.SubQueTypeResponse;
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean;
import com.brasavia.lib_wrongbook.review.ReviewMainFragment;
import com.brasavia.lib_wrongbook.view.DownSelectPopupView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;
import com.rxjava.rxlife.RxLife;

import io.reactivex.disposables.Disposable;

import wrongbook.QuestionRepository;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class QuestionListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ConstraintLayout clSelectYear, clSelectType, clSelectGrasp;
    private TextView tvSelectYearName, tvSelectTypeName, tvSelectGraspName;
    private ImageView ivSelectYearIcon, ivSelectTypeIcon, ivSelectGraspIcon;
    private TextView tvRight;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonEmptyView mCommonEmptyView;
    private SubjectPieceBean subjectBean;
    private DownSelectPopupView schoolYearPopupView;
    private DownSelectPopupView subQueTypePopupView;
    private DownSelectPopupView graspPopupView;
    private QuestionListAdapter questionListAdapter;
    /**
     * Also acts as the in-flight flag. While it is non-null and not disposed, loadQuestionList
     * returns immediately.
     */
    private Disposable loadSchoolYearsQuestionDisposable;
    private Disposable aiSimilarQuestionListDisposable;
    private Disposable getQueTypeListDisposable;


    /**
     * The next page to request. A refresh resets it to 1 and each successful load increments it,
     * so after the first load it is 2, which is what the next load-more requests.
     */
    private int page = 1;
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        QuestionRepository.getInstance().setSubject(subjectBean);
        loadQuestionList(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        questionListAdapter.pauseAllAudio();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_list;
    }

    @Override
    protected void initViews() {
        // Without arguments or a parsable subject, the method returns early and no views or
        // listeners are wired.
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        String subjectJson = data.getString("KEY_SUBJECT_BEAN");
        this.subjectBean = GsonUtil.fromJson(subjectJson, SubjectPieceBean.class);
        if (subjectBean == null) {
            return;
        }
        mCommonEmptyView = new CommonEmptyView(this.requireContext(), "暂无题目", true);


        findView(IdRes2.iv_back).setOnClickListener(this);

        ((TextView) findView(IdRes2.tv_common_title)).setText(subjectBean.getSubName());

        clSelectYear = (ConstraintLayout) findView(IdRes2.cl_select_year);
        clSelectType = (ConstraintLayout) findView(IdRes2.cl_select_type);
        clSelectGrasp = (ConstraintLayout) findView(IdRes2.cl_select_grasp);
        clSelectYear.setOnClickListener(this);
        clSelectType.setOnClickListener(this);
        clSelectGrasp.setOnClickListener(this);
        tvSelectYearName = (TextView) findView(IdRes2.tv_select_year_name);
        tvSelectTypeName = (TextView) findView(IdRes2.tv_select_type_name);
        tvSelectGraspName = (TextView) findView(IdRes2.tv_select_grasp_name);

        ivSelectYearIcon = (ImageView) findView(IdRes2.iv_select_year_icon);
        ivSelectTypeIcon = (ImageView) findView(IdRes2.iv_select_type_icon);
        ivSelectGraspIcon = (ImageView) findView(IdRes2.iv_select_grasp_icon);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(IdRes2.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The pull must travel 200 pixels before a refresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);

        mRecyclerView = (RecyclerView) findView(IdRes2.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tag is this fragment's hashCode as a string. onDestroyView releases TiKuWebViewPool
        // entries by the same string, so the two must match.
        questionListAdapter = new QuestionListAdapter(String.valueOf(hashCode()));
        mRecyclerView.setAdapter(questionListAdapter);
        // Load-more reuses loadQuestionList with false, which keeps the filters and the current
        // page.
        questionListAdapter.setOnLoadMoreListener(this::loadMoreQuestion, mRecyclerView);

        questionListAdapter.setOnItemChildClickListener(this::onItemChildClick);

        tvRight = (TextView) findView(IdRes2.tv_right_title);
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(this);
        ImmersionBar.with(this).titleBar(IdRes2.common_title, getView()).init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes2.iv_back) {
            pop();
        } else if (id == IdRes2.cl_select_year) {
            clickYearSelect();
        } else if (id == IdRes2.cl_select_type) {
            loadSubQueTypes();
        } else if (id == IdRes2.cl_select_grasp) {
            clickGraspSelect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees pooled web views registered under this fragment's tag.
        TiKuWebViewPool.getInstance().releaseByTag(String.valueOf(this.hashCode()));
    }

    @Override
    public void onRefresh() {
        loadQuestionList(true);
    }

    private void loadQuestionList(boolean refreshSchoolYear) {
        // A refresh or load-more that arrives while a load is running is dropped, not queued.
        if (loadSchoolYearsQuestionDisposable != null && !loadSchoolYearsQuestionDisposable.isDisposed()) {
            return;
        }
        // A refresh shows the spinner, blocks load-more, empties the repository and restarts at
        // page 1, so the result replaces the list instead of being appended to it.
        if (refreshSchoolYear) {
            mSwipeRefreshLayout.setRefreshing(true);
            questionListAdapter.setEnableLoadMore(false);
            QuestionRepository.getInstance().clearQuestions();
            page = 1;
        }

        // Resolves the year first, then loads the page. The UI is restored in doFinally whether
        // the load succeeds or fails, and RxLife ties the subscription to this fragment's
        // lifecycle. The refresh flag is captured so the result is either set or appended.
        loadSchoolYearsQuestionDisposable = fetchSchoolYears()
                .flatMap(this::fetchQuestions)
                .doFinally(this::onLoadFinished)
                .as(RxLife.<List<QuestionListBean>>as(this))
                .subscribe(result -> onQuestionsLoaded(refreshSchoolYear, result),
                        this::onLoadError);
    }
    private Single<SchoolYearBean> fetchSchoolYears() {
        // Once a year has been selected in the popup, no network call is made for years.
        if (schoolYearPopupView != null && schoolYearPopupView.getSelectedItem() != null) {
            return Single.just((SchoolYearBean) schoolYearPopupView.getSelectedItem());
        }
        return MkHttp.request(ReviewApiConfig.getStuApiUrl())
                .add("stuId", subjectBean.getStuId())
                .add("classId", StuUserHelper.getClassId())
                .toList(SchoolYearBean.class)
                .flatMap(this::onSchoolYearsLoaded);
    }
    private SingleSource<SchoolYearBean> onSchoolYearsLoaded(List<SchoolYearBean> years) {
        // An empty year list becomes an error, so onLoadError shows the toast and marks load-more
        // as failed.
        if (years.isEmpty()) {
            return Single.error(new Throwable("获取学年失败"));
        }
        // The first year becomes the default. The popup is created with initial index 0, so it
        // shows the same year.
        SchoolYearBean defaultYear = years.get(0);
        QuestionRepository.getInstance().setSchoolYear(defaultYear.getSchoolYear());
        schoolYearPopupView = createYearPopup(years);
        return Single.just(defaultYear);
    }
    private SingleSource<List<QuestionListBean>> fetchQuestions(SchoolYearBean year) {
        // The repository already holds the chosen school year, set in onSchoolYearsLoaded or
        // onYearSelected, so only the page number is passed.
        return QuestionRepository.getInstance().loadPage(page);
    }
    private void onLoadFinished() {
        questionListAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // The empty view is attached only after the first load finishes, so the "no questions"
        // state is not shown before data arrives.
        if (questionListAdapter.getEmptyView() == null) {
            questionListAdapter.setEmptyView(mCommonEmptyView);
        }
    }
    private void onQuestionsLoaded(boolean refresh,List questions) {
        // Fewer than 5 items means no further page. For example, a refresh that returns 3 items
        // sets page to 2 and calls loadMoreEnd(true), which hides the end footer for a single
        // short list.
        page++;
        if(questions.size()<5){
            questionListAdapter.loadMoreEnd(refresh);
        }else{
            questionListAdapter.loadMoreComplete();
        }
        if (refresh) {
            questionListAdapter.setNewData(questions);
        } else {
            questionListAdapter.addData(questions);
        }
    }
    private void onLoadError(Throwable throwable) {
        // Marks the load-more footer as failed and shows the error message as a toast.
        questionListAdapter.loadMoreFail();
        ToastUtils.show(throwable.getMessage());
    }

    private DownSelectPopupView createYearPopup(List<SchoolYearBean> data) {
        DownSelectPopupView popup = new DownSelectPopupView<SchoolYearBean>(
                getContext(), data, 0, ivSelectYearIcon, tvSelectYearName) {
            @Override
            public String getItemText(SchoolYearBean position) {
                return position.getSchoolYear();
            }
        };
        popup.setItemSelectedListener(this::onYearSelected);
        return popup;
    }

    private DownSelectPopupView createTypePopup(List<SubQueTypeBean> data) {
        //添加全部的类型
        data.add(0,QuestionRepository.getInstance().createAllQueType());
        // Initial index 0 therefore points at the inserted entry.
        DownSelectPopupView popup = new DownSelectPopupView<SubQueTypeBean>(
                getContext(), data, 0, ivSelectTypeIcon, tvSelectTypeName) {
            @Override
            public String getItemText(SubQueTypeBean position) {
                return position.getTypeName();
            }
        };
        popup.setItemSelectedListener(this::onTypeSelected);
        return popup;
    }


    private void clickYearSelect() {
        if (this.schoolYearPopupView != null) {
            // If the popup does not exist yet, the years have not loaded, so a full reload builds
            // it instead of opening anything.
            this.schoolYearPopupView.i0(IdRes2.cl_select_title);
        } else {
            loadQuestionList(true);
        }

    }
    private void onYearSelected(DownSelectPopupView downSelectPopupView, int position) {
        SchoolYearBean selectedYear = (SchoolYearBean) downSelectPopupView.getItem(position);
        if (selectedYear == null) {
            return;
        }
        // Stores the year, then reloads from page 1 under the new filter.
        QuestionRepository.getInstance().setSchoolYear(selectedYear.getSchoolYear());
        loadQuestionList(true);
    }


    private void loadSubQueTypes() {
        // Drops taps while the type request is still pending.
        if (getQueTypeListDisposable != null && !getQueTypeListDisposable.isDisposed()) {
            return;
        }
        if (subQueTypePopupView == null) {
            // Types are fetched only on the first tap. showTypePopup caches the popup, and later
            // taps reuse it without a request.
            getQueTypeListDisposable = MkHttp.request(ReviewApiConfig.getSubTypeApiUrl())
                    .add("subId", subjectBean.getSubId())
                    .toObject(SubQueTypeResponse.class)
                    .compose(RxSchedulers.mainThread())
                    .as(RxLife.<SubQueTypeResponse>as(this))
                    .subscribe(this::showTypePopup,
                            throwable -> ToastUtils.show(throwable.getMessage()));
        } else {
            subQueTypePopupView.i0(IdRes2.cl_select_title);
        }
    }

    private void showTypePopup(SubQueTypeResponse response) {
        subQueTypePopupView=createTypePopup(response.getData());
        subQueTypePopupView.i0(IdRes2.cl_select_title);
    }

    private void onTypeSelected(DownSelectPopupView downSelectPopupView, int position) {
        SubQueTypeBean queType = (SubQueTypeBean) downSelectPopupView.getItem(position);
        if (queType == null) {
            return;
        }
        QuestionRepository.getInstance().setQueType(queType);
        loadQuestionList(true);
    }


    private void clickGraspSelect() {
        if (this.graspPopupView == null) {
            // Each string code is shown through getItemText: "2", then "0", and any other value
            // gets the third label.
            List<String> data = new ArrayList<String>();
            data.add("2");
            data.add("0");
            data.add("1");
            // Starts at index 1, which is the "0" entry.
            graspPopupView = new DownSelectPopupView<String>(
                    getContext(), data, 1, ivSelectGraspIcon, tvSelectGraspName) {
                @Override
                public String getItemText(String position) {
                    if (position.equals("2")) {
                        return "全部";
                    } else if (position.equals("0")) {
                        return "未掌握";
                    } else {
                        return "已掌握";
                    }
                }
            };
            graspPopupView.setItemSelectedListener(this::onGraspSelected);
        }
        graspPopupView.i0(IdRes2.cl_select_title);
    }

    private void onGraspSelected(DownSelectPopupView downSelectPopupView, int position) {
        String state = (String) downSelectPopupView.getItem(position);
        if (state == null) {
            return;
        }
        // The raw code string is what the repository receives as its state filter.
        QuestionRepository.getInstance().setState(state);
        loadQuestionList(true);
    }

    private void loadMoreQuestion() {
        loadQuestionList(false);
    }

    private void loadAiQuestion(QuestionListBean data) {
        // Same in-flight guard as loadAnalogy in the H5 fragment: repeated taps start only one
        // fetch.
        if (aiSimilarQuestionListDisposable != null && !aiSimilarQuestionListDisposable.isDisposed()) {
            return;
        }
        AnalogyData.INSTANCE.setQuestionListBean(data);
        CommonLoadView.getInstance();
        // The loading view is dismissed in doFinally whether the fetch succeeds or fails.
        aiSimilarQuestionListDisposable = AnalogyData.INSTANCE.
                fetchSimilarQuestions()
                .doFinally(CommonLoadView::dismissAll)
                .subscribe(this::handleAiSimilarQuestionList, QuestionListFragment::onAiSimilarQuestionListError);
    }

    private static void onAiSimilarQuestionListError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    private void handleAiSimilarQuestionList(List list) {
        if (list.size() > 0) {
            // Opened with true here, where the H5 fragment passes false.
            start(TiKuAnalogyMainFragment.Companion.newInstance(true,""));
        } else {
            ToastUtils.show("该题暂无巩固练习");
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early if the adapter has no item at this position.
        QuestionListBean data = questionListAdapter.getItem(position);
        if (data == null) {
            return;
        }
        // One map holding the subject name serves as the event data for both branches.
        Map<String, String> pointData = new HashMap<>();
        pointData.put("sub", data.getSubject_name());
        int viewId = view.getId();
        if (viewId == IdRes2.tv_analogy) {
            loadAiQuestion(data);
            // The fetch starts before the point event "0023" is saved, and the event is saved even
            // if the fetch is skipped by the in-flight guard.
            PointNormal.save("0023", p -> {
                p.setDy_data(pointData); return null;
            });
        } else if (viewId == IdRes2.tv_review || viewId == IdRes2.view_mark_touch) {
            // The review fragment receives the adapter position of the clicked row, and point
            // event "0022" is logged after it starts.
            start(ReviewMainFragment.newInstance(position));
            PointNormal.save("0022", p -> {
                p.setDy_data(pointData); return null;
            });
        }
    }
}
