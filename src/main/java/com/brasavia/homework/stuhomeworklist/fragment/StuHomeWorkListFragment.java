/*
 * Shows a student's homework or exam list in a pull-to-refresh RecyclerView and loads it ten rows
 * per page from one of two server lists. When homeWorkState is "3", the list is filtered by school
 * year and completion status, and the school-year list must be loaded first; for any other state,
 * the plain list for that state is loaded. Every page goes through appendHomeWorkList, which
 * applies submit states stored in the local homework database, sets the date-header flags and
 * queues pending rows in the shared CountdownManager. mDataList is given to the adapter when it is
 * created and is changed in place, always followed by a notify call. Item clicks open the answer,
 * report or word activities, and submit results arriving on the EventBus patch the matching rows.
 * initViews must run before any load, because both loaders skip the request while mAdapter or
 * mSwipeLayout is null.
 */
package com.brasavia.homework.stuhomeworklist.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.config.AppFlags;
import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.db.HomeWorkListDateBase;
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListResponse;
import com.brasavia.homework.stuhomeworklist.model.SchoolYearModel;
import com.brasavia.homework.stuhomeworklist.ui.StuHomeWorkListItemSpaces;
import com.brasavia.homework.stuhomeworklist.view.TagView;
import com.brasavia.homework.stuhomeworklist.view.tagSelectPopup.TagSelectPopupView;
import com.brasavia.lib_mutral_correct.MutualCorrectMainActivity;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.brasavia.word.WordWorkActivity;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.DateUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ThrottleUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.f_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import homeworkres.ColorRes;
import homeworkres.DimenRes;
import homeworkres.DrawableRes;
import homeworkres.LayoutIds;
import homeworkres.MipmapRes;
import homeworkres.ViewIds;

import app.orientation.DraftRepository;
import app.orientation.ScreenOrientationManager;

import app.flags.ApiUrls;
import app.flags.DebugFlags;

import app.event.HomeWorkEvent;

import hwinfo.HwInfoApi;

import app.talriMex.CountdownManager;
import app.talriMex.SubmitHomeWorkHelper;

import hwview.HomeWorkLoadMoreView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import popup.PopupItem;

import razerdp.basepopup.BasePopupWindow;

import io.reactivex.Single;
import io.reactivex.SingleSource;


/**
 * 学生作业列表页
 */
public class StuHomeWorkListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeLayout;                                                        // 下拉刷新布局容器
    private NoDataTipView mNoDataView;                                                              // 无数据提示视图
    private RecyclerView mListView;                                                                 // 作业列表控件
    private StuHomeWorkRecyclerViewAdapter mAdapter;                                                // 作业列表适配器
    private List<HomeWorkListBean> mDataList;                                                       // 作业列表数据
    private LinearLayout llHeader;                                                                  // 列表头部筛选栏
    private TagView tvCompleteStatus;                                                               // 完成状态筛选器
    private TagView tvYear;                                                                         // 学年筛选器
    private TagSelectPopupView completePopup;                                                       // 完成状态弹出选择器
    private TagSelectPopupView yearPopup;                                                           // 学年弹出选择器
    private Disposable yearsRequest;                                                                // 学年列表请求任务
    private Disposable listRequest;                                                                 // 作业列表请求任务
    private List<SchoolYearModel> years;                                                            // 学年数据列表
    private String startTime;                                                                       // 查询起始时间（学年开始时间）
    private String endTime;                                                                         // 查询结束时间（学年结束时间）
    /**
     * Read from the "HomeWorkState" argument in initViews. "1" turns on countdowns and the
     * pending-list tip text, "3" switches to the year-filtered loaders and shows the filter
     * header, and any other value uses the plain state list.
     */
    private String homeWorkState = "1";                                                             // 作业状态
    private boolean isExamination = false;                                                          // 是否是考试页
    /**
     * Holds the next page to request. It only moves forward when a full page of 10 rows arrives,
     * so a value of 1 tells onLoadMoreRequested that there is nothing more to load.
     */
    private int page = 1;                                                                           // 当前页码
    private String subjectId = "";                                                                  // 当前科目ID
    /**
     * Must stay within 0..2, because it indexes the three fixed options built in
     * showCompleteStatus and is also mapped to the request's type parameter.
     */
    private int completeSelectedIndex = 0;                                                          // 完成状态选中索引（0=全部 1=待完成 2=已完成）
    /**
     * Indexes years and the popup items built from it, so it must stay below years.size().
     */
    private int yearSelectedIndex = 0;                                                              // 学年选中索引
    private Boolean isLoadSchoolYear = false;                                                       // 学年数据是否已加载
    private boolean isBackFirstIn = true;                                                           // 点击作业项时置为 false，onResume 时恢复为 true
    /**
     * Each key maps to the last accepted refresh time in milliseconds. isRequestTooFrequent reads
     * and writes it, with homeWorkState as the key from onRefresh.
     */
    private HashMap<String, Long> lastLoadTime = new HashMap<>();                                   // 防重复刷新时间记录（key = homeWorkState）

    /* ========================================================
     *  处理作业列表数据
     *  业务：
     *    1. 从本地缓存恢复 submitState
     *    2. 计算是否显示日期分隔头
     *    3. 待完成作业加入倒计时队列 CountdownManager
     *  ======================================================== */
    private void appendHomeWorkList(List<HomeWorkListBean> data) {
        // A null batch adds nothing, but callers such as showPageResult still call
        // notifyDataSetChanged afterwards.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            HomeWorkListBean item = data.get(i);

            // 用本地缓存的提交状态覆盖
            final HomeWorkListBean submitItem = HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().findByShwId(item.getShwId());
            if (submitItem != null) {
                // State 1 means uploading. If the database says uploading but SubmitHomeWorkHelper
                // reports a different state for that shwId, the record is stale. It is reset to 0
                // and written back so that later loads also see 0.
                if (submitItem.getSubmitState() == 1 && submitItem.getSubmitState() != SubmitHomeWorkHelper.getSubmitState(submitItem.getShwId())) {
                    // 本地记录为上传中但实际并未在上传，重置为 0
                    submitItem.setSubmitState(0);
                    HomeWorkListDateBase.Companion.getInstance().homeWorkListDao().insertAll(submitItem);
                }
                item.setSubmitState(submitItem.getSubmitState());
            }

            // Only the very first row of an empty list always gets a date header. Every other row
            // is compared with the row before it.
            if (i == 0 && mDataList.size() == 0) {
                item.setShowCreateTime(true);
            } else {
                HomeWorkListBean homeWorkBeanPre;
                // Inside a batch, the row before is data[i-1]. For the first row of a later page,
                // it is the last row already in mDataList. For example, if the first row on page 2
                // was sent on the same day as the last row on page 1, its header stays hidden.
                if (i > 0) {
                    homeWorkBeanPre = data.get(i - 1);
                } else {
                    homeWorkBeanPre = mDataList.get(mDataList.size() - 1);
                }
                // 与上一项发送日期不同时显示日期分隔头
                item.setShowCreateTime(!homeWorkBeanPre.getSendTimeString().equals(item.getSendTimeString()));
            }
            // 待完成列表中未提交、未打回且未在上传的作业加入倒计时
            if (homeWorkState.equals("1") && item.getIsSubmit() == 0 && item.getIsRepulse() != 1 && (item.getSubmitState() == 0 || item.getSubmitState() == 3)) {
                CountdownManager.getInstance().addBean(item);
            }
        }
        // The batch is appended only after the loop, so inside the loop mDataList's last element
        // is still the previous page's last row.
        mDataList.addAll(data);
    }

    /* ========================================================
     *  作业截止后更新状态文字
     *  业务：自动交卷的作业显示「已截止」，否则显示「补做」
     *  ======================================================== */
    private void updateCheckPassState(HomeWorkListBean item, int position) {
        // getViewByPosition returns null for a row that has no bound view. In that case the label
        // is not touched, and the bean itself is not changed here.
        TextView stateTextView = (TextView) mAdapter.getViewByPosition(mListView, position, ViewIds.stateText);
        if (stateTextView == null) {
            return;
        }
        if (DeviceUtil.isContextDestroyed(getContext())) {
            return;
        }
        // Auto-submit rows can no longer be answered after the deadline, so they get a grey
        // "closed" label. Other rows get an orange "make up" label.
        if (item.getIsAutoSubmit() == 1) {
            stateTextView.setText("已截止");
            stateTextView.setBackgroundResource(DrawableRes.status_grey_shape);
            stateTextView.setTextColor(DimenExt.getColor(ColorRes.text_white));
        } else {
            stateTextView.setText("补做");
            stateTextView.setBackgroundResource(DrawableRes.status_orange_shape);
            stateTextView.setTextColor(DimenExt.getColor(ColorRes.text_white));
        }
    }

    /* ========================================================
     *  按学年、完成状态筛选加载作业列表
     *  ======================================================== */
    @SuppressLint("CheckResult")
    private void loadYearHomeWorkData(boolean refresh) {
        // 防重：进行中的请求不重复发
        if (listRequest != null && !listRequest.isDisposed()) {
            // A load-more call that arrives while a request is in flight is dropped. A refresh
            // instead cancels the in-flight request so that its page cannot land after the new
            // page 1.
            if (!refresh) {
                return;
            }
            listRequest.dispose();
        }

        if (mAdapter != null && mSwipeLayout != null) {
            // Without a logged-in user, the method shows a toast, stops the spinner and shows the
            // empty view only if no rows are displayed, then returns without a request.
            if (StuUserHelper.getUser(getContext()) == null) {
                ToastUtils.show("用户信息缺失，请更新登陆模块到最新版本后重新登陆");
                mSwipeLayout.setRefreshing(false);
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(mDataList.size() > 0 ? View.GONE : View.VISIBLE);
                }
                return;
            }

            // The empty view is hidden while loading; stopRefreshAfterError decides whether to
            // show it again.
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.GONE);
            }
            int pageNum;
            // A refresh always asks for page 1, and load-more asks for the stored next page.
            if (refresh) {
                mSwipeLayout.setRefreshing(true);
                pageNum = 1;
            } else {
                pageNum = page;
            }

            Bundle args = getArguments();
            // subjectId is read from the arguments again on every load, so a value set through
            // setSubjectId applies to the next request. A null value is sent as "".
            if (args != null) {
                subjectId = args.getString("subjectId");
            }

            // 参数构建：userId / type / firstType
            String userId = StuUserHelper.getUser(getContext()) != null ? StuUserHelper.getUser(getContext()).getData().getId() : "";
            int type;
            // The mapping keeps the index as it is (0 all, 1 pending, 2 completed), and any
            // out-of-range index falls back to 0. For example, index 2 sends type=2.
            switch (completeSelectedIndex) {
                case 0: {
                    type = 0;
                    break;
                }
                case 1: {
                    type = 1;
                    break;
                }
                case 2: {
                    type = 2;
                    break;
                }
                default: {
                    type = 0;
                    break;
                }
            }
            // startTime and endTime come from the selected school year. pageNum is captured by the
            // lambdas, so the result is applied to the page that was requested even if page
            // changes meanwhile.
            listRequest = MkHttp.create(ApiUrls.getHistoryStuHomeworkUrl())
                    .add("userId", userId)
                    .add("startTime", startTime)
                    .add("endTime", endTime)
                    .add("type", type)
                    .add("subjectId", !TextUtils.isEmpty(subjectId) ? subjectId : "")
                    .add("firstType", isExamination ? "1" : "0")
                    .add("page", String.valueOf(pageNum))
                    .add("limit", String.valueOf(10))
                    .asClass(HomeWorkListResponse.class)
                    .flatMap(response -> {
                        // A response whose code is not 1 becomes an error, and its msg reaches
                        // showLoadError as the toast text.
                        return toHomeWorkObservable(response);
                    }).toObservable().subscribe(responses -> showPageResult(pageNum, responses), throwable -> {
                        showLoadError(throwable);
                        stopRefreshAfterError();
                    }, () -> stopRefreshAfterError());
            return;
        }
        // Reached only before initViews has created the adapter and refresh layout; the spinner is
        // stopped if the layout exists.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /* ========================================================
     *  加载学年列表
     *  ======================================================== */
    @SuppressLint("CheckResult")
    private void loadStuYears() {
        // A year request already in flight makes further calls do nothing, so repeated empty-view
        // taps send a single request.
        if (yearsRequest != null && !yearsRequest.isDisposed()) {
            return;
        }
        // The list is requested for the user's phase. Success stores the years and starts the
        // first filtered load, and failure only shows a toast.
        yearsRequest = MkHttp.create(ApiUrls.getSchoolYearListUrl())
                .add("phase", UserManager.getPhase())
                .asList(SchoolYearModel.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(schoolYears -> onStuYearsSuccess(schoolYears), throwable -> yearsError(throwable));
    }

    /* ========================================================
     *  计算自动交卷作业的剩余秒数，非自动交卷返回 -1
     *  ======================================================== */
    private Long calcRemainingSeconds(HomeWorkListBean item) {
        // Uses the device clock, not the server time used in checkAutoSubmitSuccess. For example,
        // an end time 600 000 ms after now gives 600 seconds.
        if (item.getIsAutoSubmit() == 1) {
            return (item.getEndTimeStamp() - System.currentTimeMillis()) / 1000L;
        }
        // -1 marks a row with no deadline countdown and is passed on unchanged to
        // WordWorkActivity.
        return -1L;
    }

    /* ========================================================
     *  创建完成状态选择弹窗
     *  ======================================================== */
    private void showCompleteStatus(boolean isClick) {
        // Each option's position equals both completeSelectedIndex and the type value sent in
        // loadYearHomeWorkData.
        List<PopupItem> completeStatus = new ArrayList<>();
        completeStatus.add(new PopupItem("全部状态", "0"));
        completeStatus.add(new PopupItem("待完成", "1"));
        completeStatus.add(new PopupItem("已完成", "2"));

        // The popup is built on the first tap and kept in completePopup. onStuYearsSuccess sets it
        // back to null so that the next tap rebuilds it with index 0 selected.
        completePopup = new TagSelectPopupView(this, completeStatus, completeSelectedIndex);
        //点击回调
        completePopup.setItemClickListener((adapter, view, position) -> {
            onCompleteStatusSelected(completeStatus, adapter, view, position);
        });
        //弹窗关闭
        completePopup.a0(new BasePopupWindow.e_2() {
            @Override
            public void onDismiss() {
                tvCompleteStatus.setTagImgRotation(0);
            }
        });
        // Keeps the tag label in step with the selected index whenever the popup is rebuilt.
        tvCompleteStatus.setTagText(completeStatus.get(completeSelectedIndex).getItemName());
        // A simulated click runs the tag's listener again; completePopup is now set, so the popup
        // is shown and the arrow rotates.
        if (isClick) {
            tvCompleteStatus.performClick();
        }
    }

    /* ========================================================
     *  创建学年选择弹窗
     *  ======================================================== */
    private void showYearSelect(boolean isClick) {
        List<PopupItem> yearsSelect = new ArrayList<>();
        // Before the years load, no popup is built, so tapping the year tag does nothing.
        if (years == null) {
            return;
        }
        for (SchoolYearModel model : years) {
            // Start and end are packed into the item value with a single comma, and onYearSelected
            // splits them apart again.
            String time = model.getStartTime() + "," + model.getEndTime();
            yearsSelect.add(new PopupItem(model.getSchoolYear(), time));
        }

        yearPopup = new TagSelectPopupView(this, yearsSelect, yearSelectedIndex);
        //点击回调
        yearPopup.setItemClickListener((adapter, view, position) -> {
            onYearSelected(yearsSelect, adapter, view, position);
        });
        //弹窗关闭
        yearPopup.a0(new BasePopupWindow.e_2() {
            @Override
            public void onDismiss() {
                tvYear.setTagImgRotation(0);
            }
        });
        // yearSelectedIndex must be a valid index into years, or this lookup throws.
        tvYear.setTagText(yearsSelect.get(yearSelectedIndex).getItemName());
        if (isClick) {
            tvYear.performClick();
        }
    }

    /**
     * Used for the year-filtered list. Unlike toHomeWorkListObservable, it does not update the
     * countdown clock.
     */
    private static SingleSource<List<HomeWorkListBean>> toHomeWorkObservable(HomeWorkListResponse response) {
        if (response.code != 1) {
            return Single.error(new Throwable(response.msg));
        }
        return Single.just(response.getData().getRows());
    }

    /* ========================================================
     *  学年筛选列表加载成功回调
     *  ======================================================== */
    private void showPageResult(int pageNum, List<HomeWorkListBean> data) {
        // Page 1 replaces the list. Unlike checkPageResult, the countdown queue is not cleared
        // here and nothing is saved locally.
        if (pageNum == 1) {
            mDataList.clear();
        }
        appendHomeWorkList(data);
        mAdapter.notifyDataSetChanged();
        // A short page marks the end of the list. For example, 7 rows call loadMoreEnd and keep
        // page, while 10 rows on page 2 set page to 3.
        if (data.size() < 10) {
            mAdapter.loadMoreEnd();
        } else {
            page = pageNum + 1;
            mAdapter.loadMoreComplete();
        }
        if (mNoDataView != null) {
            // The tip text is set after each load, ready for when stopRefreshAfterError shows the
            // empty view.
            if (isExamination) {
                mNoDataView.setTipText("暂无考试");
            } else {
                mNoDataView.setTipText("暂无作业");
            }
        }
    }

    /* ========================================================
     *  学年筛选列表加载失败回调
     *  ======================================================== */
    private void showLoadError(Throwable throwable) {
        // Failure leaves mDataList as it was, so a failed refresh keeps the rows already shown.
        LogUtils.error(throwable);
        ToastUtils.show(throwable.getMessage());
        mAdapter.loadMoreFail();
        if (mNoDataView != null) {
            mNoDataView.setLoadFailText("加载失败，请点击重新加载");
        }
    }

    /* ========================================================
     *  学年筛选列表请求结束：开启加载更多并停止下拉刷新
     *  ======================================================== */
    private void stopRefreshAfterError() {
        // Runs after both error and completion. Load-more starts disabled in initViews, so it only
        // becomes active once the first request has finished.
        mAdapter.setEnableLoadMore(true);
        mSwipeLayout.setRefreshing(false);
        if (mNoDataView != null) {
            mNoDataView.setVisibility(mDataList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private static SingleSource<List<HomeWorkListBean>> toHomeWorkListObservable(HomeWorkListResponse response) {
        if (response.code != 1) {
            return Single.error(new Throwable(response.msg));
        }
        // 用服务端时间校准倒计时
        if (response.responsetime != 0L) {
            CountdownManager.getInstance().elapsedMillis = response.responsetime;
        }
        return Single.just(response.getData().getRows());
    }

    /* ========================================================
     *  作业列表加载成功回调
     *  业务：
     *    1. 首页时清空列表（待完成列表同时清空倒计时队列）
     *    2. 追加数据并保存到本地
     *    3. 不足一页时标记到底，否则记录下一页页码
     *  ======================================================== */
    private void checkPageResult(int pageNum, List<HomeWorkListBean> data) {

        if (pageNum == 1) {
            // For the pending list, the countdown queue is emptied before page 1 is rebuilt, so
            // rows no longer listed stop ticking, and appendHomeWorkList re-queues the current
            // ones.
            if (homeWorkState.equals("1")) {
                CountdownManager.getInstance().clearBeans();
            }
            mDataList.clear();
        }
        appendHomeWorkList(data);
        mAdapter.notifyDataSetChanged();

        // The whole list is saved under the key (state, exam flag) after every successful page;
        // checkLoadError reads it back under the same key.
        DraftRepository.save(homeWorkState, isExamination ? "1" : "0", mDataList);

        // This is the same paging rule as showPageResult: fewer than 10 rows ends paging, and a
        // full page moves page to pageNum + 1.
        if (data.size() < 10) {
            mAdapter.loadMoreEnd();
        } else {
            page = pageNum + 1;
            mAdapter.loadMoreComplete();
        }
        if (mNoDataView != null) {
            if (isExamination) {
                mNoDataView.setTipText("暂无考试");
            } else {
                // The empty-list text depends on the state: the pending list ("1") and the other
                // states get different wording.
                mNoDataView.setTipText(homeWorkState.equals("1") ? "老师还没有布置作业呢" : "没有已完成的作业");
            }
        }
    }

    /* ========================================================
     *  作业列表加载失败回调
     *  业务：提示错误；列表为空时用本地保存的数据展示
     *  ======================================================== */
    private void checkLoadError(Throwable throwable) {
        LogUtils.error(throwable);
        ToastUtils.show(throwable.getMessage());
        mAdapter.loadMoreFail();
        if (mNoDataView != null) {
            mNoDataView.setLoadFailText("加载失败，请点击重新加载");
        }
        //本地读取 无网络也可以使用
        if (mDataList == null || mDataList.size() <= 0) {
            List<HomeWorkListBean> beans = DraftRepository.load(homeWorkState, isExamination ? "1" : "0");
            appendHomeWorkList(beans);
            mAdapter.notifyDataSetChanged();
        }
    }

    /* ========================================================
     *  作业列表请求结束：开启加载更多并停止下拉刷新
     *  ======================================================== */
    private void stopHomeWorkRefresh() {
        // Runs after both error and completion of loadHomeWorkData; like stopRefreshAfterError, it
        // enables load-more and stops the spinner.
        mAdapter.setEnableLoadMore(true);
        mSwipeLayout.setRefreshing(false);
        if (mNoDataView != null) {
            mNoDataView.setVisibility(mDataList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /* ========================================================
     *  加载学年数据成功回调
     *  业务：缓存学年列表，默认选中第一项并加载列表
     *  ======================================================== */
    private void onStuYearsSuccess(List<SchoolYearModel> schoolYears) {
        // An empty year list changes nothing and loads nothing, so years stays null and the year
        // tag does nothing when tapped.
        if (!schoolYears.isEmpty()) {
            years = schoolYears;
            // The first year is selected by default, and its bounds become the request's startTime
            // and endTime.
            startTime = schoolYears.get(0).getStartTime();
            endTime = schoolYears.get(0).getEndTime();
            tvCompleteStatus.setTagText("全部状态");
            tvYear.setTagText(schoolYears.get(0).getSchoolYear());
            completeSelectedIndex = 0;
            yearSelectedIndex = 0;
            // Both popups are set to null so that the next tap rebuilds them with the reset
            // indexes.
            completePopup = null;
            yearPopup = null;
            isLoadSchoolYear = true;
            // The first year-filtered page load starts here.
            loadYearHomeWorkData(true); // 加载学年筛选列表
        }
    }

    /* ========================================================
     *  加载学年数据失败回调
     *  ======================================================== */
    private static void yearsError(Throwable throwable) {
        // Only a toast is shown; tapping the empty view retries through onNoDataClickExam.
        ToastUtils.show(throwable.getMessage());
    }

    /* ========================================================
     *  完成状态选择弹窗回调
     *  业务：更新 tab 文字与选中索引，收起弹窗并刷新列表
     *  ======================================================== */
    private void onCompleteStatusSelected(List<PopupItem> completeStatus, BaseQuickAdapter adapter, View view, int position) {
        // 1. 用选中项文字更新顶部完成状态 tab
        tvCompleteStatus.setTagText(completeStatus.get(position).getItemName());
        // 2. 记录选中索引，供后续接口参数 type 使用
        completeSelectedIndex = position;
        // 3. 关闭完成状态选择弹窗
        completePopup.e();
        // 4. 刷新列表
        refreshData(true, false);
    }

    /* ========================================================
     *  学年筛选页无数据视图点击：重新加载学年数据
     *  ======================================================== */
    private void onNoDataClickExam(View view) {
        // In the year-filtered view, a retry starts again from the year list, and success then
        // reloads page 1 with the filters reset.
        loadStuYears();
    }

    /* ========================================================
     *  普通列表页无数据视图点击：重新加载作业列表
     *  ======================================================== */
    private void onNoDataClickNormal(View view) {
        // Always reloads from page 1.
        loadHomeWorkData(true);
    }

    /* ========================================================
     *  自动交卷作业作答前校验成功回调
     *  业务：
     *    1. 用服务端时间戳校准倒计时并计算剩余时间
     *    2. 剩余时间 > 0 时进入作答页，否则提示已截止
     *    3. 上报埋点
     *  ======================================================== */
    private void checkAutoSubmitSuccess(HomeWorkListBean item, CheckPassResponse result) {
        // The server's response time becomes the countdown clock, unless it is 0.
        if (result.getResponsetime() != 0) {
            CountdownManager.getInstance().elapsedMillis = result.getResponsetime();
        }
        // Remaining time is measured from the server time. For example, an end timestamp 90 000 ms
        // after responsetime gives 90 seconds.
        item.setRemainingTime((item.getEndTimeStamp() - result.getResponsetime()) / 1000);

        // The check comes back asynchronously, so no activity is started once the context is gone.
        if (DeviceUtil.isContextDestroyed(getContext())) {
            return;
        }
        // Zero or negative remaining time blocks answering with a toast.
        if (item.getRemainingTime() > 0) {
            // Rows with hwType 1 and code "114" open the word activity with the remaining seconds,
            // other hwType 1 rows open the question-bank activity, and every other type opens
            // DoHomeWorkActivity.
            if (item.getHwType() == 1) {
                if ("114".equals(item.getHwTypeCode())) {
                    Long leftTime = item.getRemainingTime();
                    WordWorkActivity.Companion.start(getContext(), 1, item.getShwId(), leftTime);
                } else {
                    DoTikuHomeWorkQuesActivity.startTikuQues(getContext(), item);
                }
            } else {
                //作业
                DoHomeWorkActivity.launch(getContext(), item);
            }

            // 上报埋点
            if (DebugFlags.INSTANCE.getFeatureEnabled()) {
                PointNormal.save("0064");
            } else {
                PointNormal.save("0068");
            }
        } else {
            ToastUtils.show("作业已截止，不允许作答");
        }
    }

    /* ========================================================
     *  自动交卷作业作答前校验失败回调
     *  ======================================================== */
    private static void checkAutoSubmitError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /* ========================================================
     *  作业列表项点击
     *  业务：
     *    1. 正在上传中时提示稍候
     *    2. 已提交作业跳转报告（已过期的订正作业除外）
     *    3. 已过期作业不支持作答
     *    4. 自动交卷作业先校验剩余时间再进入作答
     *    5. 其余作业直接进入作答
     *  ======================================================== */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item (no row at that position) is ignored.
        HomeWorkListBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // A row that is still uploading cannot be opened.
        if (item.getSubmitState() == 1) {
            ToastUtils.show("作业正在上传，请稍候...");
        } else {
            isBackFirstIn = false;
            if (mDataList.get(position).getIsSubmit() == 1) {
                // Repeated taps within 1000 ms are ignored before a report is opened.
                if (DeviceUtil.isRapidRepeat(1000L)) {
                    return;
                }
                // An expired revision task that has not yet been revised is blocked; every other
                // submitted row opens its report.
                if (item.getIsExpire() == 1 && item.getIsRevise() == 1 && item.getReviseState() == 0) {
                    ToastUtils.show("已过期作业，不支持作答");
                } else {
                    gotoReport(item);
                }
            } else if (item.getIsExpire() == 1) {
                ToastUtils.show("已过期作业，不支持作答");
            } else if (item.getIsAutoSubmit() == 1 && item.getIsRepulse() != 1) {
                MkHttp.create(ApiUrls.getCheckPassUrl())
                        .asClass(CheckPassResponse.class)
                        .compose(RxSchedulers.applySchedulers())
                        .as(f_2.a(_mActivity))
                        .b(response -> checkAutoSubmitSuccess(item, response), throwable -> checkAutoSubmitError(throwable));
            } else {
                // The throttle key is shared by every list of this class, so taps in two lists
                // within 1000 ms also block each other.
                if (!ThrottleUtils.canClick("StuHomeWorkListFragment", 1000L)) {
                    return;
                }
                if (DeviceUtil.isContextDestroyed(getContext())) {
                    return;
                }
                // Rows with firstType 3 need a paper sheet to be scanned first and are not opened
                // here.
                if (item.getFirstType() == 3) {
                    ToastUtils.show("请先扫描纸质作业/试卷");
                    return;
                }
                if (item.getHwType() == 1) {
                    if ("114".equals(item.getHwTypeCode())) {
                        // Reached by rows that are not auto-submit (which get -1) and by
                        // auto-submit rows that were sent back (which get the time left by the
                        // device clock).
                        Long leftTime = calcRemainingSeconds(item);
                        WordWorkActivity.Companion.start(getContext(), 1, item.getShwId(), leftTime);
                    } else {
                        DoTikuHomeWorkQuesActivity.startTikuQues(getContext(), item);
                    }
                } else {
                    DoHomeWorkActivity.launch(getContext(), item);
                }
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every child click opens mutual correction, whatever the view or position.
        gotoPuZhong();
    }

    /* ========================================================
     *  学年选择弹窗回调
     *  业务：更新 tab 文字与选中索引，拆分时间段，收起弹窗并刷新列表
     *  ======================================================== */
    private void onYearSelected(List<PopupItem> yearsSelect, BaseQuickAdapter adapter, View view, int position) {
        // 1. 用选中学年 label 更新顶部学年 tab
        tvYear.setTagText(yearsSelect.get(position).getItemName());
        // 2. 记录当前学年下标
        yearSelectedIndex = position;
        // 3. 取出该学年绑定的时间段（格式 "startTime,endTime"），拆分为接口请求参数
        String[] temp = String.valueOf(yearsSelect.get(position).getItemValue()).split(",");
        startTime = temp[0];
        endTime = temp[1];
        // 4. 关闭学年选择弹窗
        yearPopup.e();
        // 5. 刷新列表
        refreshData(true, false);
    }

    /* ========================================================
     *  跳转作业报告
     *  ======================================================== */
    private void gotoReport(HomeWorkListBean bean) {
        // The global report flag is set from the row before the report is opened.
        DebugFlags.reportConfig = "2".equals(bean.getReportConfigState());
        if (bean.getHwType() == 1) {
            if ("114".equals(bean.getHwTypeCode())) {
                // Builds the word-report page URL with the share-off flag, the student name, the
                // user id under both userid and userId, the school id and the user's token as
                // query parameters.
                String url = app.word.api.ApiUrls.getBaseUrl() + "/detailsForStu?shwId=" + bean.getShwId()
                        + "&isNeedShare=0&stuName=我&userid=" + StuUserHelper.getUserId() + "&userId="
                        + StuUserHelper.getUserId() + "&schoolId=" + StuUserHelper.getSchoolId()
                        + "&token=" + StuUserHelper.getToken();
                // Mode 5 passes the URL in place of a shwId, with -1 for the remaining time.
                WordWorkActivity.Companion.start(getContext(), 5, url, -1L);
            } else {
                TikuHomeWorkReportActivity.startReport(getContext(), bean);
            }
        } else {
            HomeWorkReportActivity.launchWithListBean(getContext(), bean);
        }
    }

    /**
     * These argument keys are the ones initViews reads; subjectId is added separately through
     * setSubjectId.
     */
    public static StuHomeWorkListFragment newInstance(String homeWorkState, boolean isExamination) {
        Bundle bundle = new Bundle();
        bundle.putString("HomeWorkState", homeWorkState);
        bundle.putBoolean("isExamination", isExamination);
        StuHomeWorkListFragment fragment = new StuHomeWorkListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /* ========================================================
     *  打开学生互批
     *  业务：内置互批时直接打开，否则启动已安装的互批应用，未安装时提示安装
     *  ======================================================== */
    private void gotoPuZhong() {
        // With built-in mutual correction enabled, its activity is opened from inside this app.
        if (AppFlags.Features.builtInMutualCorrect) {
            MutualCorrectMainActivity.start(_mActivity);
        } else {
            if (AppUtils.isAppInstalled("com.brasavia.mutualcorrect2")) {
                try {
                    Intent intent = new Intent();
                    // Otherwise, the activity in the separately installed package is started
                    // through an explicit component.
                    ComponentName comp = new ComponentName("com.brasavia.mutualcorrect2", "com.brasavia.lib_mutral_correct.MutualCorrectMainActivity");
                    intent.setComponent(comp);
                    // The start goes through the application context, which has no task of its
                    // own, so FLAG_ACTIVITY_NEW_TASK is added.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the saved screen orientation lock to the other app.
                    intent.putExtra("IS_LAND_SCALE", ScreenOrientationManager.readSavedLock());
                    AppContext.get().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("请安装【学生互批】");
                }
            } else {
                ToastUtils.show("请安装【学生互批】");
            }
        }
    }

    /* ========================================================
     *  页面 onResume 静默刷新列表
     *  ======================================================== */
    private void refreshWorkList() {
        // For state "3", refresh=false only stops the spinner; for the other states, refreshData
        // still reloads page 1.
        refreshData(false, false);
    }

    public void refreshData(boolean refresh, boolean force) {
        // Calls that are not forced are ignored while the fragment is not visible to the user.
        if (!force && !getUserVisibleHint()) {
            return;
        }
        // In state "3", a forced call reloads the years (which resets the filters), a refresh
        // reloads the filtered page 1, and anything else only stops the spinner.
        if (homeWorkState.equals("3")) {
            if (force) {
                loadStuYears();
            } else if (refresh) {
                loadYearHomeWorkData(true);
            } else if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
        } else {
            // Every other state reloads page 1, whatever refresh is.
            loadHomeWorkData(true);
        }
    }

    /* ========================================================
     *  加载作业列表
     *  ======================================================== */
    @SuppressLint("CheckResult")
    public void loadHomeWorkData(boolean refresh) {
        // Same precondition as loadYearHomeWorkData: the method does nothing until initViews has
        // created the adapter and refresh layout.
        if (mAdapter != null && mSwipeLayout != null) {
            if (StuUserHelper.getUser(getContext()) == null) {
                ToastUtils.show("用户信息缺失，请更新登陆模块到最新版本后重新登陆");
                mSwipeLayout.setRefreshing(false);
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(mDataList.size() > 0 ? View.GONE : View.VISIBLE);
                }
                return;
            }

            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.GONE);
            }
            int pageNum;
            // A refresh starts at page 1, and load-more uses the stored next page.
            if (refresh) {
                pageNum = 1;
                mSwipeLayout.setRefreshing(true);
            } else {
                pageNum = page;
            }

            Bundle args = getArguments();
            if (args != null) {
                subjectId = args.getString("subjectId");
            }

            // type carries homeWorkState as it is, and hwType "-1" is sent as a fixed value.
            // toHomeWorkListObservable also updates the countdown clock from the response.
            MkHttp.create(ApiUrls.getStuWorkListUrl())
                    .add("type", homeWorkState)
                    .add("page", String.valueOf(pageNum))
                    .add("userId", StuUserHelper.getUser(getContext()) != null ? StuUserHelper.getUser(getContext()).getData().getId() : "")
                    .add("limit", String.valueOf(10))
                    .add("hwType", "-1")
                    .add("firstType", isExamination ? "1" : "0")
                    .add("subjectId", !TextUtils.isEmpty(subjectId) ? subjectId : "")
                    .asClass(HomeWorkListResponse.class)
                    .flatMap(response -> toHomeWorkListObservable(response))
                    .toObservable().subscribe(responses -> checkPageResult(pageNum, responses), throwable -> {
                        checkLoadError(throwable);
                        stopHomeWorkRefresh();
                    }, () -> stopHomeWorkRefresh());
            return;
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    public String getSubjectId() {
        return subjectId;
    }

    /* ========================================================
     *  同一 key 在 interval 毫秒内重复请求时返回 true，否则记录本次时间并返回 false
     *  ======================================================== */
    public boolean isRequestTooFrequent(long interval, String key) {
        long currentTime = System.currentTimeMillis();
        // A key seen for the first time counts as last used at 0, so its first call always passes
        // and records the time.
        long prevRequestTime = lastLoadTime.containsKey(key) ? lastLoadTime.get(key) : 0L;
        long elapsed = currentTime - prevRequestTime;
        // For example, with an interval of 5000, calls at t and t+3000 return true. The stored
        // time stays t, so a call at t+5000 passes. An elapsed time of 0 is not treated as too
        // frequent.
        if (0L < elapsed && elapsed < interval) {
            return true;
        }
        lastLoadTime.put(key, currentTime);
        return false;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_stu_home_work_list;
    }

    @Override
    protected void initViews() {
        // Defaults ("1", not an exam) stay in place when the arguments are missing.
        if (getArguments() != null && getArguments().get("HomeWorkState") != null) {
            homeWorkState = getArguments().getString("HomeWorkState");
        }
        if (getArguments() != null && getArguments().get("isExamination") != null) {
            isExamination = getArguments().getBoolean("isExamination");
        }
        mNoDataView = (NoDataTipView) findView(ViewIds.noDataTipView);
        mListView = (RecyclerView) findView(ViewIds.homeWorkRecyclerView);
        mSwipeLayout = (SwipeRefreshLayout) findView(ViewIds.mSwipeRefreshLayout);
        llHeader = (LinearLayout) findView(ViewIds.cl_header);
        tvCompleteStatus = (TagView) findView(ViewIds.ll_complete);
        tvYear = (TagView) findView(ViewIds.ll_year);
        mSwipeLayout.setColorSchemeResources(ColorRes.myMainColor, ColorRes.colorPrimaryDark);
        mDataList = new ArrayList<>();
        // The year and status header appears only in state "3". completeSelectedIndex is still 0
        // here, so that branch always picks icon_nodata.
        if (homeWorkState.equals("3")) {
            llHeader.setVisibility(View.VISIBLE);
            mNoDataView.setTipImage(completeSelectedIndex == 0 ? MipmapRes.icon_nodata : MipmapRes.icon_nodatum);
            mNoDataView.setOnNoDataClickListener(view -> onNoDataClickExam(view));
        } else {
            llHeader.setVisibility(View.GONE);
            mNoDataView.setTipImage(homeWorkState.equals("1") ? MipmapRes.icon_nodata : MipmapRes.icon_nodatum);
            mNoDataView.setOnNoDataClickListener(view -> onNoDataClickNormal(view));
        }
        mSwipeLayout.setOnRefreshListener(this);
        // A one-span grid gives a single-column list.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mListView.addItemDecoration(new StuHomeWorkListItemSpaces(DimenExt.getDimensionPixelSize(DimenRes.dp_5)));
        mAdapter = new StuHomeWorkRecyclerViewAdapter(getContext(), mDataList);
        mAdapter.setOnLoadMoreListener(this, mListView);
        // Load-more stays off until the first request ends and a stop method turns it on.
        mAdapter.setEnableLoadMore(false);
        // Load-more is triggered when 2 rows remain below the visible area.
        mAdapter.setPreLoadNumber(2);
        mAdapter.setLoadMoreView(new HomeWorkLoadMoreView());
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mListView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroy; this is needed for
        // subscribeSubmitHomeWorkEvent.
        EventBus.getDefault().register(this);
        if (homeWorkState.equals("1")) {
            // Only the pending list installs the countdown listener, so only it reacts to ticks
            // and deadlines.
            CountdownManager.getInstance().setPrimaryListener(new CountdownManager.CountdownListener() {
                // 截止时间到后重新获取的作业信息：截止时间已延后则更新倒计时，否则显示截止状态
                private void onHwInfoSuccess(HomeWorkListBean item, int position, StuHwInfoResponse response) {
                    if (response.getResponsetime() != 0L) {
                        CountdownManager.getInstance().elapsedMillis = response.getResponsetime();
                    }
                    // The refreshed end time is parsed with the pattern "yyyy-MM-dd HH:mm:ss", and
                    // the time left is measured against the countdown clock that was just updated.
                    long endTimeMillis = DateUtils.parseMillis(response.getData().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                    long remainingSeconds = (endTimeMillis - CountdownManager.getInstance().elapsedMillis) / 1000L;
                    // More than 10 seconds left means the deadline was moved later, and the row is
                    // queued again. For example, 300 s requeues it, while 8 s shows the closed or
                    // make-up label.
                    if (remainingSeconds > 10L) {
                        item.setEndTime(response.getData().getEnd_time());
                        item.setEndTimeString(null);
                        item.setEndTimeStamp(endTimeMillis);
                        item.setRemainingTime(remainingSeconds);
                        CountdownManager.getInstance().addBean(item);
                        // Only a row that is currently bound has its stop-time text updated.
                        TextView stopTimeView = (TextView) mAdapter.getViewByPosition(mListView, position, ViewIds.stop_time_txt);
                        if (stopTimeView != null) {
                            stopTimeView.setText(item.getEndTimeString());
                        }
                    } else {
                        updateCheckPassState(item, position);
                    }
                }

                // If the lookup fails, the row is still shown as past its deadline.
                private void onHwInfoError(HomeWorkListBean item, int position, Throwable throwable) {
                    ToastUtils.show(throwable.getMessage());
                    updateCheckPassState(item, position);
                }

                @Override
                public void onAutoSubmit(String shwId, int position) {
                    // The position may be stale after a reload, so it is checked against the item
                    // count and the shwId must still match.
                    if (mAdapter.getItemCount() <= position) {
                        return;
                    }
                    HomeWorkListBean item = mAdapter.getItem(position);
                    if (item != null && item.getIsSubmit() != 1 && TextUtils.equals(item.getShwId(), shwId)
                            && getContext() != null) {
                        MkHttp.create(HwInfoApi.getStuHwInfoUrl())
                                .add("shwId", item.getShwId())
                                .asClass(StuHwInfoResponse.class)
                                .flatMap(new io.reactivex.functions.Function<StuHwInfoResponse, SingleSource<StuHwInfoResponse>>() {
                                    @Override
                                    public SingleSource<StuHwInfoResponse> apply(StuHwInfoResponse response) {
                                        // A server code other than 1 becomes an error, which is
                                        // handled by onHwInfoError.
                                        if (response.getCode() != 1) {
                                            return Single.error(new Exception(response.getMsg()));
                                        }
                                        return Single.just(response);
                                    }
                                })
                                .as(f_2.a(_mActivity))
                                .b(response -> onHwInfoSuccess(item, position, response), throwable -> onHwInfoError(item, position, throwable));
                    }
                }

                @Override
                public void onCountdownTick(String text, String shwId, int position) {
                    // Ticks for positions beyond the list, for submitted rows or for rows whose
                    // shwId no longer matches are ignored.
                    if (mAdapter.getItemCount() <= position) {
                        return;
                    }
                    HomeWorkListBean item = mAdapter.getItem(position);
                    if (item != null && item.getIsSubmit() != 1) {
                        TextView autoSubmitView = (TextView) mAdapter.getViewByPosition(mListView, position, ViewIds.tv_autosubmit);
                        if (autoSubmitView == null) {
                            return;
                        }
                        if (TextUtils.equals(item.getShwId(), shwId)) {
                            autoSubmitView.setText(text);
                            // Empty tick text hides the auto-submit label.
                            autoSubmitView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            });
        }
        tvCompleteStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap builds the popup through showCompleteStatus(true), which simulates
                // another click; that click reaches this branch and shows it.
                if (completePopup != null) {
                    completePopup.j0(tvCompleteStatus);
                    tvCompleteStatus.setTagImgRotation(180.0F);
                } else {
                    showCompleteStatus(true);
                }
            }
        });
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same lazy build for the year popup; while years is null, showYearSelect returns
                // and nothing appears.
                if (yearPopup != null) {
                    yearPopup.j0(tvYear);
                    tvYear.setTagImgRotation(180.0F);
                } else {
                    showYearSelect(true);
                }
            }
        });
    }

    public void forceRefresh() {
        // Skips the visibility check. In state "3", it reloads the years and resets both filters.
        refreshData(true, true);
    }

    public void setSubjectId(String subjectId) {
        // This adds subjectId to the existing arguments bundle, so "HomeWorkState" and
        // "isExamination" stay in it.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        // Takes effect on the next load, since both loaders read subjectId from the arguments.
        bundle.putString("subjectId", subjectId);
        setArguments(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes unregistering harmless even if initViews never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A page value of 1 means no full page has loaded yet, so load-more ends at once. For
        // example, a first page of 10 rows sets page to 2, and scrolling then loads page 2.
        if (page == 1) {
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
            mAdapter.loadMoreEnd();
            return;
        }
        if (homeWorkState.equals("3")) {
            loadYearHomeWorkData(false);
        } else {
            loadHomeWorkData(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is limited to one accepted refresh per 5 seconds for each state.
        if (isRequestTooFrequent(5000L, homeWorkState)) {
            ToastUtils.show("请求过于频繁，请稍后再试");
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
            return;
        }
        // In state "3", this call only stops the spinner; for the other states, it reloads page 1.
        refreshData(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so that submit states changed while another screen was open are shown.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        refreshWorkList();
        isBackFirstIn = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs the visibility change with the state; refreshData relies on getUserVisibleHint
        // for its check.
        LogUtils.debug("setUserVisibleHint", isVisibleToUser, homeWorkState);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /* ========================================================
     *  作业提交结果事件：更新对应作业项的提交状态并保存列表
     *  ======================================================== */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSubmitHomeWorkEvent(HomeWorkEvent event) {
        // position counts the loop index so that each row with the same shwId as the event can be
        // redrawn individually.
        int position = 0;
        for (HomeWorkListBean bean : mDataList) {
            if (bean.getShwId().equals(event.shwId)) {
                bean.setSubmitState(event.state);
                bean.setSubmitType(event.submitType);
                // State 2 means the submit finished. A pending revision is marked revised;
                // otherwise submitType 1 leaves the row unsubmitted and any other type marks it
                // submitted.
                if (event.state == 2) {
                    if (bean.getIsRevise() == 1 && bean.getReviseState() == 0) {
                        bean.setReviseState(1);
                    } else {
                        bean.setIsSubmit(event.submitType == 1 ? 0 : 1);
                        // For rows with objOrSub 1, the correction state is set to 2 and the score
                        // and level from the event's result are copied in when a result is
                        // present.
                        if (bean.getObjOrSub() == 1) {
                            bean.setCorrectState(2);
                            HomeWorkSubmitResultResponse.HomeWorkSubmitResult result = event.result;
                            if (result != null) {
                                bean.setTotalScore(Float.parseFloat(result.getStuScore()));
                                bean.setTotalLevel(event.result.getStuScoreLeave());
                            }
                        }
                    }
                }
                mAdapter.notifyItemChanged(position);
            }
            position++;
        }
        // Every non-zero state saves the updated list, so the saved copy used by checkLoadError
        // reflects the change.
        if (event.state != 0) {
            DraftRepository.save(homeWorkState, isExamination ? "1" : "0", mDataList);
        }
    }
}
