/*
 * Shows a paged ranking of high scores for one homework in one class. loadScores(true) clears the
 * list and restarts at page 1, while the adapter's load-more callback calls loadScores(false) for
 * the next page. page advances after each successful response, and a page shorter than pageSize
 * ends paging. Refresh, the empty-view tap and load-more all share one disposable that blocks
 * overlapping requests. Tapping a row opens a report activity chosen by the work bean's homework
 * type.
 */
package com.brasavia.homework.homeworkreport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.adapter.HighScoreAdapter;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.http.PageList;
import com.drabelia.mkbase.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import app.flags.ApiUrls;

public class HighScoreFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private HighScoreAdapter adapter;
    /*班级id*/
    private String classId;
    /*作业id*/
    private String workId;
    /*作业信息*/
    private HomeWorkListBean workBean;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The next page to request, starting at 1. It is reset on refresh and incremented only after a
     * successful response.
     */
    private int page = 1;
    private final int pageSize = 20;
    private Disposable disposable;

    public static HighScoreFragment newInstance(Bundle bundle) {
        HighScoreFragment fragment = new HighScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_high_score;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) {
            return;
        }
        workBean = getArguments().getParcelable("WORK_LIST_BEAN");
        classId = getArguments().getString("CLASS_ID");
        workId = getArguments().getString("WORK_ID");
        recyclerView = findView(ViewIds.rlv_resource);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HighScoreAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView());
        // The adapter calls this when the list scrolls near its end, and it requests the page held
        // in page.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> onScoreItemClick(adapter, view, position));
        refreshLayout = findView(ViewIds.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setRefreshing(true);
        loadScores(true);
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_no_data_tip, recyclerView, false);
        TextView tipView = view.findViewById(ViewIds.tipText);
        tipView.setText(getString(StringRes.no_high_score));
        tipView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tipText) {
            refreshLayout.setRefreshing(true);
            loadScores(true);
        }
    }

    @Override
    public void onRefresh() {
        loadScores(true);
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    private void loadScores(boolean isRefresh) {
        // A request in flight blocks any other. A pull-to-refresh during a load-more is therefore
        // ignored, not queued.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // A refresh empties the list and disables load-more so the empty list cannot trigger a
        // page-2 request. It also resets page to 1, and stopRefreshing enables load-more again.
        if (isRefresh) {
            adapter.setNewData(new ArrayList<>());
            adapter.setEnableLoadMore(false);
            page = 1;
        }
        disposable = MkHttp.request(ApiUrls.getHighScoreListUrl())
                .add("workId", workId)
                .add("classId", classId)
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(pageSize))
                .asResponsePageList(HighScoreEntity.class)
                .compose(RxSchedulers.mainThread())
                .doFinally(() -> stopRefreshing())
                .subscribe(list -> onPageLoaded(isRefresh, list), throwable -> onLoadError(throwable));
    }

    /**
     * Runs after every request, including failed ones, so load-more is enabled again either way.
     */
    private void stopRefreshing() {
        adapter.setEnableLoadMore(true);
        refreshLayout.setRefreshing(false);
    }

    /**
     * For example, a first page of 20 rows moves page to 2 and marks load-more complete. If page 2
     * then returns 7 rows, loadMoreEnd(false) shows the end footer. On a refresh, passing true
     * hides that footer.
     */
    private void onPageLoaded(boolean isRefresh, PageList<HighScoreEntity> list) {
        ++page;
        if (list.rows.size() < pageSize) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
        adapter.addData(list.rows);
    }

    /**
     * Marks the load-more as failed so the user can retry. page was not incremented, so the retry
     * asks for the same page.
     */
    private void onLoadError(Throwable throwable) {
        adapter.loadMoreFail();

    }

    private void loadNextPage() {
        loadScores(false);
    }

    private void onScoreItemClick(BaseQuickAdapter adapter, View view, int position) {
        HighScoreEntity item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Returns when there is no parent fragment. The parent is cast to
        // HonorAnnunciationFragment, and its value is not used further.
        HonorAnnunciationFragment parentFragment = (HonorAnnunciationFragment) getParentFragment();
        if (parentFragment == null) {
            return;
        }
        // Homework type 1 opens the question-bank report with the score item and work bean. Any
        // other type first copies the homework type code and card id into the item, because the
        // other report is given only the item.
        if (workBean.getHwType() == 1) {
            TikuHomeWorkReportActivity.startWithScore(getContext(), item, workBean);
        } else {
            item.setHwTypeCode(workBean.getHwTypeCode());
            item.setCardId(workBean.getCardId());
            HomeWorkReportActivity.launchWithHighScore(_mActivity, item);
        }

    }
}
