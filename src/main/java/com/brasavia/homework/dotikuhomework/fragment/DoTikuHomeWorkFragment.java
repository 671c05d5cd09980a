/*
 * Shows an answer card for a question-bank homework and lets the student jump to a question, save
 * a draft or submit. newInstance caches the detail model through TikuSimilarSubmitHelper under
 * "KEY_DO_HW", and loadQuestionItems reads it back from there, so the fragment must be built
 * through newInstance. The cached model is flattened into header and question rows shown in a
 * six-column grid. Each path that leaves the fragment sets a fragment result and then pops. Result
 * -1 carries question indexes to jump to. Result 1 follows a draft save and a call to
 * SubmitHomeWorkHelper.submit.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.decoration.GridSectionAverageGapItemDecoration;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter;
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel;
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

import res.R;

import app.orientation.DraftRepository;

import app.talriMex.SubmitHomeWorkHelper;

import app.homework.tiku.TikuSimilarSubmitHelper;

import app.dialog.CommonDialog;

import app.flags.DebugFlags;

public class DoTikuHomeWorkFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TikuHomeWorkAdapter mAdapter;
    /**
     * Flat row list that backs the adapter: each big question's header row is followed by its
     * small-question rows.
     */
    private List<TikuHomeWorkQuesItemModel> mData;
    private NoDataTipView mNoDataTipView;
    private Button mBtnBottom;
    private HomeWorkDetailModel mHomeWorkDetailModel;
    private boolean mIsFromClassRoom;
    private HomeWorkListBean mHomeWorkListBean;

    public static DoTikuHomeWorkFragment newInstance(HomeWorkListBean bean, HomeWorkDetailModel homeWorkDetailModel, boolean isFromClassRoom) {
        // The detail model goes into a helper cache rather than the Bundle; only the list bean and
        // the classroom flag travel as arguments.
        TikuSimilarSubmitHelper.cacheHomeWorkDetail("KEY_DO_HW", homeWorkDetailModel);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_HOMEWORK_LIST_BEAN", bean);
        bundle.putBoolean("KEY_FROM_CLASS_ROOM", isFromClassRoom);
        DoTikuHomeWorkFragment fragment = new DoTikuHomeWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_do_tiku_home_work;
    }

    @Override
    protected void initViews() {
        // The list is created before the argument check, so it is never null even when initViews
        // returns early.
        mData = new ArrayList<>();
        if (getArguments() == null) {
            return;
        }
        mHomeWorkListBean = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        mIsFromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);
        mNoDataTipView = findView(R.id.noDataTipView);
        mNoDataTipView.setOnNoDataClickListener(v -> onNoDataRetry(v));
        CommonHeaderView headerView = findView(R.id.mHeaderView);
        // When opened from a classroom, the header is hidden, so neither back nor the right-hand
        // save action can be reached from it.
        if (mIsFromClassRoom) {
            //课堂页面不显示title
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setListener(this::onClick);
            if (mHomeWorkListBean.getWorkTitle() != null && !mHomeWorkListBean.getWorkTitle().isEmpty()) {
                headerView.setTitle(mHomeWorkListBean.getWorkTitle());
            } else {
                headerView.setTitle("答题卡");
            }
            if (SchoolConfigHelper.isCode074Enabled()) {
                headerView.setRightVisible(true);
                headerView.setRightTitle("保存");
            } else {
                // Without the school option, the right title is blanked, which leaves tv_right
                // with no visible save action.
                headerView.setRightTitle("");
            }
        }

        mRecyclerView = findView(R.id.quesRecyclerView);
        // This vertical manager cannot scroll and is kept only when no model loads;
        // setupQuestionList swaps in a six-column grid once data exists.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mBtnBottom = findView(R.id.btn_submit);
        mBtnBottom.setOnClickListener(this);
        mBtnBottom.setVisibility(View.VISIBLE);
        // Loading runs as the last step because it needs the recycler view and the tip view to be
        // found first.
        loadQuestionItems();
    }

    private void loadQuestionItems() {
        if (mNoDataTipView != null) {
            mNoDataTipView.setVisibility(View.GONE);
        }
        mHomeWorkDetailModel = TikuSimilarSubmitHelper.parseQuesDetail("KEY_DO_HW");
        if (mHomeWorkDetailModel != null) {
            List<HomeWorkBigQuesBean> bigQuesBeans = mHomeWorkDetailModel.getBigQuesList();
            // For example, two big questions with three and two small questions produce seven
            // rows: header, three questions, header, two questions.
            for (HomeWorkBigQuesBean bigQuesBean : bigQuesBeans) {
                mData.add(new TikuHomeWorkQuesItemModel(bigQuesBean, bigQuesBean, true, bigQuesBean.getTypeId()));
                List<HomeWorkSmallQuesBean> smallQuesBeans = bigQuesBean.getSmallQuesList();
                for (HomeWorkSmallQuesBean smallQuesBean : smallQuesBeans) {
                    mData.add(new TikuHomeWorkQuesItemModel(bigQuesBean, smallQuesBean, false, smallQuesBean.getTypeId()));
                }
            }
        }
        setupQuestionList();
        if (mNoDataTipView != null) {
            // The tip appears only when the model is null and the list is empty. A model with no
            // big questions gives an empty list, but the tip stays hidden because the model is
            // non-null.
            mNoDataTipView.setVisibility(mHomeWorkDetailModel == null && mData.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Retry runs the whole load again. It is reachable only while the tip shows, which means no
     * model loaded and no rows were appended.
     */
    private void onNoDataRetry(View v) {
        loadQuestionItems();
    }

    /**
     * 题目点击事件
     */
    private void onQuestionClick(BaseQuickAdapter adapter, View view, int position) {
        TikuHomeWorkQuesItemModel data = mData.get(position);
        // Header rows stand for a big question and ignore taps; only small-question rows lead back
        // to a question.
        if (data.isHeader) {
            return;
        }
        HomeWorkSmallQuesBean smallQues = (HomeWorkSmallQuesBean) data.t;
        Bundle bundle = new Bundle();
        bundle.putInt("selectBigQuesIndex", smallQues.getBigIndex());
        bundle.putInt("selectSmallQuesIndex", smallQues.getSmallIndex());
        // Result -1 with big and small indexes asks the previous screen to show that question.
        // Unlike returnToQuestion, no sub-question index is sent.
        setFragmentResult(-1, bundle);
        pop();
    }

    private void onSubmitConfirmed() {
        submitHomework();
    }

    private void onSubmitCancelled() {
        // The left button reads "保存" only when the school option is on and the screen was not
        // opened from a classroom; saveAnswers itself does nothing in the classroom case.
        if (SchoolConfigHelper.isCode074Enabled()) {
            saveAnswers();
        }
    }

    private void onUnfinishedBack(HomeWorkSubmitInfo info) {
        returnToQuestion(info);
    }

    private void onUnfinishedSubmit() {
        submitHomework();
    }

    private void onUnfinishedContinue(HomeWorkSubmitInfo info) {
        returnToQuestion(info);
    }

    private void setupQuestionList() {
        if (mHomeWorkDetailModel == null) {
            return;
        }
        // Six columns lay out the question rows as a grid; the adapter receives the work info
        // along with the flat row list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 6));
        DimenExt.getDimension(R.dimen.dp_14);
        GridSectionAverageGapItemDecoration itemDecoration = new GridSectionAverageGapItemDecoration(0f, 0f, 0f, 0f);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new TikuHomeWorkAdapter(_mActivity, mData, mHomeWorkDetailModel.getWorkInfo(), false, 0, 1);
        mAdapter.setOnItemClickListener((adapter, v, position) -> onQuestionClick(adapter, v, position));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            pop();
        } else if (id == R.id.btn_submit) {
            confirmSubmit();
        } else if (id == R.id.view_honor) {
            // The honor screen opens only once answers are published (isPublishAnswer not 0);
            // otherwise a toast says the publish time has not arrived.
            if (mHomeWorkDetailModel != null && mHomeWorkDetailModel.getWorkInfo().getIsPublishAnswer() != 0) {
                HomeWorkHonorActivity.Companion.start(_mActivity, mHomeWorkListBean.getClassId(), mHomeWorkDetailModel.getWorkInfo().getWorkId(), mHomeWorkListBean);
                // The debug flag chooses which point code is saved for this visit.
                if (DebugFlags.INSTANCE.getFeatureEnabled()) {
                    PointNormal.save("0065");
                } else {
                    PointNormal.save("0069");
                }
            } else {
                ToastUtils.showShort("未到答案公布时间");
            }
        } else if (id == R.id.tv_right) {
            saveAnswers();
        }
    }

    private void saveAnswers() {
        if (!mIsFromClassRoom && mHomeWorkDetailModel != null) {
            // The model is marked with submitType 1 before the draft is stored. submitHomework
            // leaves submitType untouched, which is the only difference between the two paths.
            mHomeWorkDetailModel.submitType = 1;
            DraftRepository.save(mHomeWorkDetailModel);
            SubmitHomeWorkHelper.submit(AppContext.getApp(), mHomeWorkDetailModel.getWorkInfo().getShwId(), mHomeWorkListBean, false);
            setFragmentResult(1, new Bundle());
            pop();
        }
    }

    /**
     * 确认提交
     */
    private void confirmSubmit() {
        // This guard makes the later dialogs safe to open: every callback below reaches
        // submitHomework or returnToQuestion with a non-null model.
        if (mHomeWorkDetailModel == null || mHomeWorkDetailModel.getBigQuesList() == null) {
            ToastUtils.showShort("没有作业数据");
            return;
        }
        HomeWorkSubmitInfo info = SubmitHomeWorkHelper.getAnswerState(mHomeWorkDetailModel);
        // For example, three unanswered questions give "还有 3题 尚未作答，", and canSubmit then decides
        // whether the student may submit anyway.
        if (info.unDoNum > 0) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("还有 ").append(info.unDoNum).append("题 ").append("尚未作答，");
            if (info.canSubmit()) {
                messageBuilder.append("确定提交吗？");
                // The button texts pair with the callbacks in the same order: "继续作答" returns to
                // the first unanswered question and "提交" submits.
                CommonDialog.showTwoButtons(getContext(),
                        messageBuilder.toString(),
                        null,
                        "继续作答",
                        "提交",
                        () -> {
                            onUnfinishedBack(info);
                            return null;
                        },
                        () -> {
                            onUnfinishedSubmit();
                            return null;
                        });
            } else {
                messageBuilder.append("继续作答");
                // When submitting is not allowed, only one button is offered, and it sends the
                // student back to the unanswered question.
                CommonDialog.showCheck(getContext(),
                        messageBuilder.toString(),
                        null,
                        "继续作答",
                        true,
                        () -> {
                            onUnfinishedContinue(info);
                            return null;
                        });
            }
        } else {
            Context context = getContext();
            String title = "提交后不可修改，确定提交吗？";
            String rightText = "提交";
            // The left button is a plain cancel in the classroom or without the school option;
            // otherwise it offers a save.
            String leftText = mIsFromClassRoom || !SchoolConfigHelper.isCode074Enabled() ? "取消" : "保存";
            String message = "";
            // The texts pair with the callbacks in order: "提交" runs onSubmitConfirmed and the left
            // text runs onSubmitCancelled.
            CommonDialog.showTwoButtons(
                    context,
                    title,
                    message,
                    rightText,
                    leftText,
                    () -> {
                        onSubmitConfirmed();
                        return null;
                    },
                    () -> {
                        onSubmitCancelled();
                        return null;
                    }
            );
        }
    }

    /**
     * 提交答案
     */
    private void submitHomework() {
        // The draft is stored before the submit helper is called with the work's shwId. Result 1
        // and pop then close the card, matching saveAnswers.
        DraftRepository.save(mHomeWorkDetailModel);
        SubmitHomeWorkHelper.submit(AppContext.getApp(), mHomeWorkDetailModel.getWorkInfo().getShwId(), mHomeWorkListBean, false);
        setFragmentResult(1, new Bundle());
        pop();
    }

    /**
     * 返回未完成的题目
     */
    private void returnToQuestion(HomeWorkSubmitInfo info) {
        // The index of the first unanswered question comes from getAnswerState, down to the
        // sub-question level, which question taps never send.
        Bundle bundle = new Bundle();
        bundle.putInt("selectBigQuesIndex", info.unDoBigQuesIndex);
        bundle.putInt("selectSmallQuesIndex", info.unDoSmallQuesIndex);
        bundle.putInt("selectSubQuesIndex", info.unDoSubQuesIndex);
        setFragmentResult(-1, bundle);
        pop();
    }
}
