/*
 * Shows a paged list of homework for the current user, fetched 20 rows at a time and displayed
 * through CorrectListAdapter with pull-to-refresh and load-more. Lazy load, pull-down, returning
 * while HomeWorkCorrectionMarkFragment.dataSaved is set, and the adapter's load-more callback all
 * go through loadPage. Its result goes to onPageLoaded or onPageLoadFailed and then to
 * onListLoadFinished. pageIndex is shared state: a fresh load resets it and only a successful page
 * advances it. Tapping a row fetches that homework's details before deciding whether to open the
 * marking fragment or show a toast.
 */
package com.brasavia.lib_mutral_correct.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.view.CommonEmptyView;
import com.brasavia.lib_mutral_correct.list.adapter.CorrectListAdapter;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.brasavia.lib_mutral_correct.mark.HomeWorkCorrectionMarkFragment;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.http.PageList;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;

import app.env.EnvironmentSwitcher;

import io.reactivex.disposables.Disposable;

import app.bootstrap.AppBootstrap;

import res.ViewIdRes;

import api.ApiUrls;

import res.LayoutRes2;

/**
 * 作业列表
 */
public class HomeWorkListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private CommonEmptyView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private CorrectListAdapter listAdapter;
    private Disposable loadDisposable;
    /**
     * Next page number to request; starts at 1 and goes back to 1 on any fresh load.
     */
    private int pageIndex = 1;
    private Disposable detailDisposable;

    public static HomeWorkListFragment newInstance() {
        Bundle args = new Bundle();
        HomeWorkListFragment fragment = new HomeWorkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_home_work_list;
    }

    @Override
    protected void initViews() {
        emptyView = new CommonEmptyView(requireContext(), "暂无作业", true);
        findView(ViewIdRes.iv_back).setOnClickListener(this);
        TextView tvTitle = findView(ViewIdRes.tv_title);
        RecyclerView recyclerView = findView(ViewIdRes.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter = new CorrectListAdapter());
        refreshLayout = findView(ViewIdRes.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Pull distance needed before onRefresh fires is set to 200.
        refreshLayout.setDistanceToTriggerSync(200);
        tvTitle.setText("作业列表");

        listAdapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        listAdapter.setOnItemClickListener(this::onItemClicked);
        findView(ViewIdRes.tv_title).setOnLongClickListener(this::onItemLongClicked);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        refreshLayout.setRefreshing(true);
        loadPage(true);
    }

    /**
     * ◇	进入批改详情后提交了内容又返回到批改列表需要重新请求列表，更改批改状态。
     */
    @Override
    public void onVisible() {
        super.onVisible();
        // dataSaved is a static flag on HomeWorkCorrectionMarkFragment; clearing it after starting
        // the reload makes each time it is set cause one reload.
        if (HomeWorkCorrectionMarkFragment.dataSaved) {
            refreshLayout.setRefreshing(true);
            loadPage(true);
            HomeWorkCorrectionMarkFragment.dataSaved = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIdRes.iv_back) {
            mActivity.finish();
        }
    }

    @Override
    public void onRefresh() {
        loadPage(true);
    }

    private void loadPage(boolean isFresh) {
        // While a list request is still running, further calls return at once, so a
        // pull-to-refresh during load-more (or the reverse) is dropped, not queued.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        if (isFresh) {
            // Load-more is switched off for a fresh load so the footer cannot ask for the next
            // page while page 1 is being replaced; onListLoadFinished switches it back on.
            listAdapter.setEnableLoadMore(false);
            pageIndex = 1;
        }
        // pageIndex is read here when the request is built, so it must already hold the wanted
        // page; onPageLoaded moves it on afterwards.
        loadDisposable = MkHttp.request(ApiUrls.getListUrl())
                .add("stuId", AppBootstrap.getUserInfoProvider().getUserId())
                .add("page", String.valueOf(pageIndex))
                .add("limit", String.valueOf(20))
                .asPageList(CorrectListEntity.class)
                .doFinally(this::onListLoadFinished)
                .subscribe(pageList -> onPageLoaded(isFresh, pageList), this::onPageLoadFailed);
    }

    private void requestDetail(CorrectListEntity data) {
        // Same guard as loadPage: taps while a detail request is pending are ignored.
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            return;
        }
        detailDisposable = MkHttp.request(ApiUrls.getDetailUrl())
                .add("shwId", data.getOwnHwId())
                .asResponse(StuHwInfoResponse.DataBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(dataBean -> onDetailLoaded(data, dataBean), HomeWorkListFragment::showError);
    }

    private void onDetailLoaded(CorrectListEntity data, StuHwInfoResponse.DataBean dataBean) {
        // The fetched details are checked first and an unsubmitted value shows a toast; otherwise
        // the list entry's own issubmit decides between opening the marking fragment and a toast
        // naming the student.
        if (dataBean.getIssubmit() == 0) {
            ToastUtils.show("请先提交作业再批改");
        } else if (data.getIssubmit() == 1) {
            startFragment(HomeWorkCorrectionMarkFragment.newInstance(data));
        } else {
            ToastUtils.show(data.getDisplay_name() + "的作业尚未提交");
        }
    }

    private static void showError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    private void onListLoadFinished() {
        listAdapter.setEnableLoadMore(true);
        refreshLayout.setRefreshing(false);
        // The empty view is attached once, after the first request finishes, so it does not show
        // before any data has arrived.
        if (listAdapter.getEmptyView() == null) {
            listAdapter.setEmptyView(emptyView);
        }
    }

    private void onPageLoaded(boolean isFresh, PageList<CorrectListEntity> pageList) {
        pageIndex++;
        // A page shorter than the 20-row limit ends load-more; for example 7 rows ends it, while
        // exactly 20 marks the load complete so the next scroll asks for the now higher pageIndex.
        if (pageList.rows.size() < 20) {
            listAdapter.loadMoreEnd(isFresh);
        } else {
            listAdapter.loadMoreComplete();
        }
        if (isFresh) {
            // A fresh load replaces the rows; a next page is appended.
            listAdapter.setNewData(pageList.rows);
        } else {
            listAdapter.addData(pageList.rows);
        }
    }

    private void onPageLoadFailed(Throwable throwable) {
        // pageIndex is not advanced on failure, so a retry asks for the same page again.
        listAdapter.loadMoreFail();
        ToastUtils.show(throwable.getMessage());
    }

    private void loadNextPage() {
        loadPage(false);
    }

    @Override
    public void onDestroyView() {
        // Both pending requests are disposed before the view is destroyed so their callbacks do
        // not run against released views.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroyView();
    }


    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // getItem yields null for a position outside the data, and such a tap is ignored.
        CorrectListEntity correctListEntity = listAdapter.getItem(position);

        if (correctListEntity == null) {
            return;
        }
        requestDetail(correctListEntity);
    }

    /**
     * Long-pressing the title opens the environment switcher screen; returning true consumes the
     * event.
     */
    private boolean onItemLongClicked(View v) {
        EnvironmentSwitcher.openEnvironmentActivity(getContext());
        return true;
    }
}
