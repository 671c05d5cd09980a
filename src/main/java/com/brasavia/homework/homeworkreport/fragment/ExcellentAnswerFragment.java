/*
 * Lists the excellent answers for one homework in one class, grouped by question. initViews reads
 * the class id, work id and work bean, sets up the adapter with a tappable empty view, and starts
 * the first load. Pulling to refresh or tapping the empty tip reloads the list. The response is
 * flattened into section headers and answer items, and tapping an item hands an
 * AnswerDetailsFragment to the parent fragment. One disposable guards against overlapping loads
 * and is cancelled in onDestroyView.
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
import com.brasavia.homework.homeworkreport.adapter.ExcellentAnswerAdapter;
import com.brasavia.homework.homeworkreport.bean.ExcellentAnswerResponse;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerSection;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.zalrotro.fragmentation.SupportFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import app.flags.ApiUrls;

public class ExcellentAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private ExcellentAnswerAdapter adapter;
    /*班级id*/
    private String classId;
    /*作业id*/
    private String workId;
    private String bankId;
    private String hwTypeCode;
    private SwipeRefreshLayout refreshLayout;
    private Disposable disposable;
    private HomeWorkListBean workBean;

    /**
     * Callers put "CLASS_ID", "WORK_ID" and the "WORK_LIST_BEAN" parcelable into the bundle, and
     * initViews reads those keys.
     */
    public static ExcellentAnswerFragment newInstance(Bundle bundle) {
        ExcellentAnswerFragment fragment = new ExcellentAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_excellent_answer;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) {
            return;
        }
        classId = getArguments().getString("CLASS_ID");
        workId = getArguments().getString("WORK_ID");
        workBean = getArguments().getParcelable("WORK_LIST_BEAN");
        // Without a work bean, bankId and hwTypeCode fall back to empty strings. bankId is later
        // passed as the subject id argument of AnswerDetailsFragment.
        bankId = workBean == null ? "" : workBean.getBankId();
        hwTypeCode = workBean != null ? workBean.getHwTypeCode() : "";
        recyclerView = findView(ViewIds.rlv_resource);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExcellentAnswerAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView());
        adapter.setOnItemClickListener((adapter, view, position) -> onAnswerItemClick(adapter, view, position));
        refreshLayout = findView(ViewIds.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(200);
        // Shows the spinner before the first load, and doFinally in loadExcellentAnswers clears it
        // again.
        refreshLayout.setRefreshing(true);
        loadExcellentAnswers();
    }

    /**
     * 创建空布局
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_no_data_tip, recyclerView, false);
        TextView tipView = view.findViewById(ViewIds.tipText);
        tipView.setText(getString(StringRes.no_excellent_answer));
        tipView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tipText) {
            refreshLayout.setRefreshing(true);
            loadExcellentAnswers();
        }
    }

    @Override
    public void onRefresh() {
        loadExcellentAnswers();
    }

    private void loadExcellentAnswers() {
        // Ignores a new load while one is pending, so repeated pulls or taps do not stack
        // requests. The spinner then stays until the pending request finishes.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // doFinally stops the spinner after success, after an error and after disposal alike.
        disposable = MkHttp.request(ApiUrls.getWorkExcellentListUrl())
                .add("workId", workId)
                .add("classId", classId)
                .asResponseList(ExcellentAnswerResponse.DataBean.class)
                .compose(RxSchedulers.mainThread())
                .doFinally(() -> stopRefreshing())
                .subscribe(list -> showExcellentAnswers(list), throwable -> ignoreError(throwable));

    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Each question adds a header with its title, except for homework type "202". Its answers are
     * then numbered from 1 within that question and given the question's title, id, type id and
     * sub-questions, which AnswerDetailsFragment reads later. For example, questions with 3 and 2
     * answers give 2 headers and 5 items numbered 1,2,3 then 1,2.
     */
    private void showExcellentAnswers(List<ExcellentAnswerResponse.DataBean> list) {
        List<ExcellentAnswerSection> sections = new ArrayList<>();
        for (ExcellentAnswerResponse.DataBean dataBean : list) {
            if (!isSpecialHwType()) {
                sections.add(new ExcellentAnswerSection(true, dataBean.getTitle()));
            }
            int index = 0;
            for (ExcellentAnswerEntity answerEntity : dataBean.getExcellentList()) {
                answerEntity.setIndex(++index);
                answerEntity.setTitle(dataBean.getTitle());
                answerEntity.setQuestionId(dataBean.getQuestionId());
                answerEntity.setTypeid(dataBean.getTypeid());
                answerEntity.setQs(dataBean.getQs());
                sections.add(new ExcellentAnswerSection(answerEntity));
            }
        }
        // Replaces the whole list, so a refresh never duplicates entries.
        adapter.replaceData(sections);
    }

    /**
     * Errors are dropped. The adapter keeps its previous data, or shows the empty view if it has
     * none.
     */
    private static void ignoreError(Throwable throwable) {
    }

    private void onAnswerItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExcellentAnswerSection item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Header rows carry no answer, so tapping them does nothing.
        if (item.isHeader) {
            return;
        }
        SupportFragment parentFragment = (SupportFragment) getParentFragment();
        if (parentFragment == null) {
            return;
        }
        // Opens the details with the tapped answer, bankId as the subject id, and the homework
        // type code, through the parent's S method.
        parentFragment.S(AnswerDetailsFragment.newInstance((ExcellentAnswerEntity) item.t, bankId, hwTypeCode));
    }

    /**
     * True only when a work bean exists and its homework type code is "202".
     */
    private boolean isSpecialHwType() {
        return workBean != null && "202".equals(workBean.getHwTypeCode());
    }
}
