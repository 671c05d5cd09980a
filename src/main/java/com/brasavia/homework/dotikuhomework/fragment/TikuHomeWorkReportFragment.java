/*
 * Shows a student's report for a question-bank homework: a six-column grid of question cards, a
 * score header, switchable analysis sections and a submit or revise button. initViews reads the
 * arguments, wires the views and calls loadWorkDetail. That call either reuses a revision draft or
 * fetches the detail, and then buildQuesItems flattens the questions into section entries.
 * initQuesList builds the grid adapter and the title view, which starts loadScore. For the current
 * attempt, three analysis requests fill their own adapters. For an earlier attempt, a popup picks
 * the attempt number and reloads the detail, and onResume re-reads the revision draft to refresh
 * the list and the button count.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.brasavia.common.user.UserManager;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.decoration.GridSectionAverageGapItemDecoration;
import com.brasavia.common.view.pop.TopRightPopupNew;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkQuesReportActivity;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkAdapter;
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel;
import com.brasavia.homework.homeworkreport.HomeWorkHonorActivity;
import com.brasavia.homework.homeworkreport.adapter.HomeWorkCoreAdapter;
import com.brasavia.homework.homeworkreport.adapter.HomeWorkPointAdapter;
import com.brasavia.homework.homeworkreport.adapter.HomeWorkSituationAdapter;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.homeworkreport.model.Analyse;
import com.brasavia.homework.homeworkreport.model.AnswerStaticModel;
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse;
import com.brasavia.homework.homeworkreport.view.TitleView;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.RxLife;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.dialog.CommonDialog;
import app.talriMex.SubmitHomeWorkHelper;
import app.flags.ApiUrls;
import app.flags.DebugFlags;
import app.orientation.DraftRepository;

import res.ColorRes;
import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

import popup.PopupBeanProvider;
import popup.PopupItem;

import razerdp.basepopup.BasePopupWindow;

public class TikuHomeWorkReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starting value for isHwTypeOne, which initViews overwrites with whether the homework's
     * hwType equals 1.
     */
    private Boolean defaultHwTypeOne = Boolean.FALSE;
    /**
     * 小题分析数据
     */
    private final List<AnswerStaticModel> situationList = new ArrayList<>();
    /**
     * 知识点分析数据
     */
    private List<Analyse.Point> pointList = new ArrayList<>();
    /**
     * 核心素养分析数据
     */
    private List<Analyse.Core> coreList = new ArrayList<>();
    /**
     * Attempt number being shown; 0 means the current attempt. It is sent as the "num" request
     * parameter and changes when a popup row is picked.
     */
    private int historyIndex = 0;
    /**
     * Number of rows the history popup offers. It is fixed to the repulse number passed in, even
     * after historyIndex changes.
     */
    private int historyCount = 0;
    /**
     * 为 true 时题序不带大题序号前缀
     */
    private Boolean isHwTypeOne = defaultHwTypeOne;
    /**
     * When true, the header, the submit button and the honor link are hidden.
     */
    private boolean fromClassRoom;

    /**
     * 小题分析适配器
     */
    private HomeWorkSituationAdapter situationAdapter;
    /**
     * 知识点分析适配器
     */
    private HomeWorkPointAdapter pointAdapter;

    /**
     * Core literacy analysis adapter; it is filled by onCoreLoaded and expanded or collapsed by
     * the tv_show_all_core toggle.
     */
    private HomeWorkCoreAdapter coreAdapter;
    /**
     * 查看更多按钮
     */
    private TextView showAllSituationText, showAllPointText, showAllCoreText;

    /**
     * Shown only when an earlier attempt is displayed, and hidden otherwise in onWorkDetailLoaded.
     */
    private Space historyEmptySpace;
    /**
     * 题目列表适配器
     */
    private TikuHomeWorkAdapter quesAdapter;
    /**
     * 是否为高分试卷报告
     */
    private boolean highScoreMode;
    /**
     * 作业列表项数据
     */
    private HomeWorkListBean homeWork;
    /**
     * 作业详情
     */
    private HomeWorkDetailModel workDetail;
    /**
     * 作业报告分数实体。
     */
    private StuHwScoreResponse.ScoreBean scoreBean;
    /**
     * 高分试卷报告数据
     */
    private HighScoreEntity highScoreEntity;

    /**
     * Top bar; its title is replaced in onWorkDetailLoaded by the subject name or the history
     * label.
     */
    private CommonHeaderView headerView;

    /**
     * 答案详情
     */
    private TextView answerDetailText, emptyText;
    /**
     * 提交答案
     */
    private Button submitButton;
    /**
     * 分析情况标签
     */
    private TextView situationTab;

    /**
     * 小题分析布局
     */
    private View situationLayout;

    /**
     * Shown when the per-question analysis comes back empty, and hidden again if that request
     * fails.
     */
    private View emptySituationView;

    /**
     * 知识点分析布局
     */
    private View pointLayout;

    private View emptyPointView;

    /**
     * Visible only when workDetail is still null after a load finishes or fails; tapping it runs
     * loadWorkDetail again.
     */
    private NoDataTipView noDataTipView;
    /**
     * historyAnswerLayout opens the repulse report for the current attempt, or the attempt popup
     * in history mode. allEmptyLayout holds the message shown when answers are not yet published.
     */
    private ConstraintLayout historyAnswerLayout, allEmptyLayout;
    /**
     * Label of the attempt on display; onHistoryPopupItemClick compares it with the tapped row to
     * skip reloading the same attempt.
     */
    private TextView historyAnswerText;
    /**
     * Looked up in initTitleView rather than initViews. updateScore uses it, and the score can
     * only arrive after initTitleView has run, because loadScore is started there.
     */
    private TitleView titleView;
    /**
     * Arrow beside the attempt label; it is rotated to 180 while the popup is open and back to 0
     * on dismiss.
     */
    private ImageView historyIcon;
    private View coreLayout;
    private View emptyCoreView;
    /**
     * A new popup is built on every open in showHistoryPopup.
     */
    private TopRightPopupNew<PopupBeanProvider> historyPopup;
    /**
     * Anchor view the history popup is shown against.
     */
    private View popupView;
    /**
     * Zero-based popup row to highlight; it starts at historyIndex - 1, which is -1 for the
     * current attempt.
     */
    private int selectedIndex;
    /**
     * 题目列表
     */
    private RecyclerView quesRecyclerView;
    /**
     * The three analysis lists receive their adapters in initViews.
     */
    private RecyclerView pointRecyclerView;
    private RecyclerView situationRecyclerView;
    private RecyclerView coreRecyclerView;
    /**
     * Header view above the question grid; initQuesList inflates a new one on each call.
     */
    private View remindView;
    /**
     * 头部滚动区域
     */
    private NestedScrollView headerScrollView;
    /**
     * 题目列表数据
     */
    private List<TikuHomeWorkQuesItemModel> quesItems;

    /**
     * Kotlin Unit callback for the dialog's cancel button; returning null does nothing.
     */
    private static Unit noopResult() {
        return null;
    }

    /**
     * Layout inflated for the fragment.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_tiku_home_work_report;
    }

    /**
     * Lets onResume use getDraftDetail on the first resume and findDraftDetail on later ones.
     */
    private boolean firstResume = true;

    /**
     * Reads the arguments, binds the views and sets visibility by mode, then starts the detail
     * load and, for the current attempt only, the three analysis loads.
     */
    @Override
    protected void initViews() {
        // The list is created before the argument check, so later list builds always have a list
        // to clear.
        quesItems = new ArrayList<>();
        if (getArguments() == null) {
            return;
        }
        // A high-score entity switches the whole screen to high-score mode: its shwId and display
        // name replace the homework's, and the submit and honor controls are hidden.
        highScoreEntity = getArguments().getParcelable("KEY_HOMEWORK_HIGH_SCORE_BEAN");
        if (highScoreEntity != null) {
            highScoreMode = true;
        }
        homeWork = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        // An earlier attempt (repulse report) opens in history mode: the picker offers attempts 1
        // to historyIndex and highlights the one shown.
        historyIndex = getArguments().getInt("KEY_HOMEWORK_REPULSE_NUM", 0);
        // Example: repulse number 3 gives popup rows 1 to 3, with row index 2 highlighted and
        // attempt 3 shown.
        selectedIndex = historyIndex - 1;
        historyCount = historyIndex;
        // Every later step dereferences homeWork, so without it the host activity is closed and
        // setup stops here.
        if (homeWork == null) {
            _mActivity.finish();
            return;
        }
        isHwTypeOne = homeWork.getHwType() == 1;

        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);

        noDataTipView = findView(ViewIds.noDataTipView);
        // Retry after a failed detail load.
        noDataTipView.setOnNoDataClickListener(this::onEmptyRetryClick);
        headerView = findView(ViewIds.mHeaderView);
        // In the classroom entry the header is hidden and gets no click listener.
        if (fromClassRoom) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setListener(this::onClick);
            if (highScoreMode) {
                headerView.setTitle(highScoreEntity.getDisplayName());
            } else {
                // A null or empty work title falls back to the generic report title.
                if (homeWork.getWorkTitle() != null && !homeWork.getWorkTitle().isEmpty()) {
                    headerView.setTitle(homeWork.getWorkTitle());
                } else {
                    headerView.setTitle("练习报告");
                }
            }
        }

        quesRecyclerView = findView(ViewIds.quesRecyclerView);
        // This list manager cannot scroll vertically. initQuesList swaps it for a six-column grid
        // once the detail is known.
        quesRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        quesRecyclerView.setNestedScrollingEnabled(false);
        quesRecyclerView.setHasFixedSize(true);
        quesRecyclerView.setFocusable(false);

        submitButton = findView(ViewIds.btn_submit);
        submitButton.setOnClickListener(this);
        answerDetailText = findView(ViewIds.tv_answer_detail);
        situationTab = findView(ViewIds.tv_analysis_situation);
        situationRecyclerView = findView(ViewIds.rv_situation);
        situationLayout = findView(ViewIds.ll_situation);
        allEmptyLayout = findView(ViewIds.cl_all_empty);
        emptyText = findView(ViewIds.tv_empty);

        headerScrollView = findView(ViewIds.ns_header);

        emptySituationView = findView(ViewIds.cl_empty);
        showAllSituationText = findView(ViewIds.tv_show_all);

        pointLayout = findView(ViewIds.ll_point);
        emptyPointView = findView(ViewIds.cl_empty_point);

        coreLayout = findView(ViewIds.ll_core);
        emptyCoreView = findView(ViewIds.cl_empty_core);

        showAllPointText = findView(ViewIds.tv_show_all_point);
        showAllCoreText = findView(ViewIds.tv_show_all_core);
        pointRecyclerView = findView(ViewIds.rv_point);
        coreRecyclerView = findView(ViewIds.rv_core);

        historyAnswerLayout = findView(ViewIds.ll_history_answer);
        historyAnswerText = findView(ViewIds.tv_history_answer);
        historyIcon = findView(ViewIds.iv_history);
        popupView = findView(ViewIds.popup_view);
        historyEmptySpace = findView(ViewIds.history_empty);

        answerDetailText.setOnClickListener(this);
        situationTab.setOnClickListener(this);
        showAllSituationText.setOnClickListener(this);
        showAllPointText.setOnClickListener(this);
        showAllCoreText.setOnClickListener(this);
        // Submit button rules: hidden for classroom, history and high-score views. For unsubmitted
        // work it is shown as is; for submitted work awaiting revision (isRevise 1, reviseState 0,
        // correctState 2) it is shown with the revise prompt; otherwise it is hidden.
        if (fromClassRoom) {
            submitButton.setVisibility(View.GONE);
        } else if (historyIndex > 0) {
            //历史答案
            submitButton.setVisibility(View.GONE);
        } else if (highScoreMode) {
            submitButton.setVisibility(View.GONE);
        } else {
            if (homeWork.getIsSubmit() == 0) {
                submitButton.setVisibility(View.VISIBLE);
            } else if (homeWork.getIsSubmit() == 1
                    && homeWork.getIsRevise() == 1
                    && homeWork.getReviseState() == 0
                    && homeWork.getCorrectState() == 2) {
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText("有题待订正，一起去订正吧>>");
            } else {
                submitButton.setVisibility(View.GONE);
            }
        }
        historyAnswerLayout.setOnClickListener(this);
        loadWorkDetail();
        ImmersionBar.with(this)
                .titleBar(ViewIds.fl_title)
                .init();
        // The analysis adapters start empty; their load callbacks fill them.
        situationAdapter = new HomeWorkSituationAdapter(new ArrayList<>());
        situationRecyclerView.setAdapter(situationAdapter);
        situationAdapter.setOnItemChildClickListener(this::onSituationChildClick);
        pointAdapter = new HomeWorkPointAdapter(new ArrayList<>());
        pointRecyclerView.setAdapter(pointAdapter);
        pointAdapter.setOnItemChildClickListener(this::onPointChildClick);
        coreAdapter = new HomeWorkCoreAdapter(new ArrayList<>());
        coreRecyclerView.setAdapter(coreAdapter);
        coreAdapter.setOnItemChildClickListener(this::onCoreChildClick);
        // History mode hides the attempt row until onWorkDetailLoaded shows it again for a
        // non-zero repulse number, and loads no analysis data. The current attempt loads all three
        // analyses and shows the tab switcher.
        if (historyIndex > 0) {
            historyAnswerLayout.setVisibility(View.GONE);
            historyAnswerText.setText("第" + historyIndex + "次作答");
        } else {
            loadAnswerStatic();
            loadPointAnalysis();
            loadCoreAnalysis();
            View viewById = findView(ViewIds.cl_detail_change);
            viewById.setVisibility(View.VISIBLE);
        }
        // The answer-detail tab starts highlighted, matching the grid being the visible view.
        answerDetailText.setTextColor(DimenExt.getColor(ColorRes.myMainColor));
    }

    /**
     * Shows the score header and hides the honor link for high-score, classroom and firstType 4
     * work. It ends by requesting the score, so each list build also refreshes the score.
     */
    private void initTitleView() {
        titleView = findView(ViewIds.mTitleView);
        titleView.setVisibility(View.VISIBLE);
        View honorTextView = titleView.findViewById(ViewIds.tv_view_honor);
        honorTextView.setOnClickListener(this);
        if (highScoreMode || fromClassRoom || isFirstTypeFour()) {
            honorTextView.setVisibility(View.GONE);
        } else {
            honorTextView.setVisibility(View.VISIBLE);
        }
        loadScore();
    }

    /**
     * Requests the core literacy statistics for this student, work and class. RxLife ties the
     * subscription to the fragment, and results go to onCoreLoaded or onCoreError.
     */
    @SuppressLint("CheckResult")
    private void loadCoreAnalysis() {
        MkHttp.create(ApiUrls.getWorkQualityStatUrl())
                .add("stuId", UserManager.getUserId())
                .add("workId", homeWork.getWorkId())
                .add("classId", homeWork.getClassId())
                .asList(Analyse.Core.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.as(this))
                .subscribe(this::onCoreLoaded,
                        this::onCoreError);
    }

    /**
     * Switches to the analysis tab: it hides the grid, swaps the tab colours and sets the section
     * titles. Nothing happens until a detail has loaded.
     */
    private void showAnalysisView() {
        LogUtils.debug("initAnalysis", homeWork.getHwTypeCode(), isSpecialHwType());
        if (workDetail == null) {
            return;
        }

        quesRecyclerView.setVisibility(View.GONE);
        situationTab.setTextColor(DimenExt.getColor(ColorRes.myMainColor));
        answerDetailText.setTextColor(DimenExt.getColor(ColorRes.text_black_9));
        TextView situation = findView(ViewIds.tv_situation);
        situation.setText("小题分析");
        TextView point = findView(ViewIds.tv_point);
        point.setText("知识点分析");
        TextView core = findView(ViewIds.tv_core);
        core.setText("核心素养分析");

        // Unpublished answers show a single message instead of the sections, with the header
        // scroll area back at wrap-content height. The message is "not yet corrected" unless
        // correctState is 2, and "answer not yet published" when it is.
        if (workDetail.getWorkInfo().getIsPublishAnswer() == 0) {
            adjustScrollHeight(true);
            if (workDetail.getWorkInfo().getCorrectState() != 2) {
                emptyText.setText("作业暂未批改");
            } else {
                emptyText.setText("未到答案公布时间");
            }

            allEmptyLayout.setVisibility(View.VISIBLE);
            situationLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            coreLayout.setVisibility(View.GONE);
        } else {
            allEmptyLayout.setVisibility(View.GONE);
            // With answers published, the header scroll area collapses to zero height.
            adjustScrollHeight(false);
            // The per-question and knowledge point sections always show; the core section shows
            // only for the hw type codes listed in isSpecialHwType.
            if (isSpecialHwType()) {
                //显示核心素养
                situationLayout.setVisibility(View.VISIBLE);
                pointLayout.setVisibility(View.VISIBLE);
                coreLayout.setVisibility(View.VISIBLE);
            } else {
                situationLayout.setVisibility(View.VISIBLE);
                pointLayout.setVisibility(View.VISIBLE);
                coreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新提交时间
     */
    private void updateSubmitTime(Long submitTimeStamp) {
        TextView timeTv = findView(ViewIds.tv_work_details_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(submitTimeStamp);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month number.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String format = String.format(Locale.CHINA, "%s月%s日 %02d:%02d 提交",
                month, day, hour, minute);
        // Every firstType except 3 adds a second line with the grade percentile from the score
        // response; both callers check that scoreBean is set.
        if (workDetail.getWorkInfo().getFirstType() != 3) {
            format += "\n超过年级" + scoreBean.getOverSubmit() + "%的同学";
        }

        if (timeTv != null) {
            timeTv.setText(format);
        }
    }

    /**
     * Dispatches clicks by view id for the header, submit button, tabs, expand toggles and attempt
     * row.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == ViewIds.tv_view_honor) {
            // The honor page opens only after answers are published. An analytics point is saved
            // with one of two codes, depending on the debug feature flag.
            if (workDetail == null || workDetail.getWorkInfo().getIsPublishAnswer() == 0) {
                ToastUtils.show("未到答案公布时间");
                return;
            }
            HomeWorkHonorActivity.Companion.start(_mActivity, homeWork.getClassId(), workDetail.getWorkInfo().getWorkId(), homeWork);
            if (DebugFlags.INSTANCE.getFeatureEnabled()) {
                PointNormal.save("0065");
            } else {
                PointNormal.save("0069");
            }
        } else if (i == ViewIds.btn_submit) {
            onSubmitClick();
        } else if (i == ViewIds.iv_back) {
            _mActivity.finish();
        } else if (i == ViewIds.tv_answer_detail) {
            // Answer-detail tab: shows the grid, hides every analysis section and the empty
            // message, and collapses the header scroll area.
            allEmptyLayout.setVisibility(View.GONE);
            adjustScrollHeight(false);
            quesRecyclerView.setVisibility(View.VISIBLE);
            situationLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            coreLayout.setVisibility(View.GONE);
            answerDetailText.setTextColor(DimenExt.getColor(ColorRes.myMainColor));
            situationTab.setTextColor(DimenExt.getColor(ColorRes.text_black_9));
        } else if (i == ViewIds.tv_analysis_situation) {
            showAnalysisView();
        } else if (i == ViewIds.tv_show_all) {
            // Each expand toggle does nothing while its list is empty; otherwise it flips the
            // adapter state and switches the label between "more" and "collapse".
            if (situationList.size() == 0) {
                return;
            }
            situationAdapter.setExpanded(!situationAdapter.getExpanded());
            String text = "查看更多 >";
            if (situationAdapter.getExpanded()) {
                text = "收起更多 >";
            }
            showAllSituationText.setText(text);
        } else if (i == ViewIds.tv_show_all_point) {
            if (pointList.size() == 0) {
                return;
            }
            pointAdapter.setExpanded(!pointAdapter.getExpanded());
            String text = "查看更多 >";
            if (pointAdapter.getExpanded()) {
                text = "收起更多 >";
            }
            showAllPointText.setText(text);
        } else if (i == ViewIds.tv_show_all_core) {
            if (coreList.size() == 0) {
                return;
            }
            coreAdapter.setExpanded(!coreAdapter.isExpanded());
            String text = "查看更多 >";
            if (coreAdapter.isExpanded()) {
                text = "收起更多 >";
            }
            showAllCoreText.setText(text);
        } else if (i == ViewIds.ll_history_answer) {
            // In history mode the row opens the attempt picker; for the current attempt it opens a
            // separate report listing the repulse attempts, which needs workDetail to be loaded.
            if (historyIndex > 0) {
                historyIcon.setRotation(180);
                showHistoryPopup();
            } else {
                TikuHomeWorkReportActivity.startRepulseReport(getContext(), homeWork, workDetail.getWorkInfo().getRepulseNum());
            }
        }
    }

    /**
     * In the awaiting-revision state, unfinished revisions open the revise question report, and
     * with none left a confirmation dialog saves the draft and submits. In any other state,
     * including unsubmitted homework, the click only closes the activity.
     */
    private void onSubmitClick() {
        if (homeWork.getIsRevise() == 1
                && homeWork.getReviseState() == 0
                && homeWork.getCorrectState() == 2) {
            //有待订正题
            int reviseUndoneNum = SubmitHomeWorkHelper.getReviseUndoneNum(workDetail);
            if (reviseUndoneNum > 0) {
                TikuHomeWorkQuesReportActivity.startReviseQuesReport(_mActivity, homeWork, workDetail, true);
            } else {
                CommonDialog.showTwoButtons(getContext(),
                        "提交后不可修改，确定提交吗？", "日改一错，日进一步~", "确定", "取消",
                        () -> {
                            // The draft is stored before submitting, so the revised answers in
                            // workDetail are the ones passed on to the submit helper.
                            DraftRepository.saveDraftDetail(workDetail);
                            SubmitHomeWorkHelper.submit(AppContext.getContext(), workDetail.getWorkInfo().getShwId(), homeWork, false);
                            return null;
                        },
                        () -> noopResult());

            }
        } else {
            _mActivity.finish();
        }
    }

    /**
     * Builds one row per attempt, from 1 to historyCount, with its label and its number as a
     * string value. onHistoryPopupItemClick parses that value back into historyIndex.
     */
    private void showHistoryPopup() {
        List<PopupBeanProvider> listData = new ArrayList<>();
        for (int i = 0; i < historyCount; i++) {
            PopupItem row = new PopupItem("第" + (i + 1) + "次作答", "" + (i + 1));
            // Each row is wrapped in a lambda that returns it from createPopBean.
            listData.add(() -> row);
        }
        historyPopup = new TopRightPopupNew<>(this, this::onHistoryPopupItemClick);
        historyPopup.setData(listData, selectedIndex);
        // Closing the popup any way resets the arrow.
        historyPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                historyIcon.setRotation(0);
            }
        });
        // Runs before each display to rotate the arrow and highlight selectedIndex.
        historyPopup.setOnBeforeShowCallback(this::onPopupOpened);
        historyPopup.showPopupWindow(popupView);
    }

    /**
     * 调整头部滚动区域高度
     *
     * @param hide true 时高度自适应，false 时高度为 0
     */
    private void adjustScrollHeight(Boolean hide) {
        // The width is always set to match the parent, and setLayoutParams is called again so the
        // new height takes effect.
        ViewGroup.LayoutParams params4Plane = headerScrollView.getLayoutParams();
        if (hide) {
            params4Plane.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params4Plane.width = ViewGroup.LayoutParams.MATCH_PARENT;
            headerScrollView.setLayoutParams(params4Plane);
        } else {
            params4Plane.height = DimenExt.getDimen(DimenRes.dp_0);
            params4Plane.width = ViewGroup.LayoutParams.MATCH_PARENT;
            headerScrollView.setLayoutParams(params4Plane);
        }
    }

    /**
     * 作业 firstType 是否为 4
     */
    private boolean isFirstTypeFour() {
        // Returns false while homeWork is null, so callers need no null check.
        return homeWork != null && homeWork.getFirstType() == 4;
    }

    /**
     * Turns the per-question response into display rows numbered by position (entry i is number
     * i+1). Rows are appended to situationList, which is never cleared because this runs once from
     * initViews.
     */
    private void onAnswerStaticLoaded(List list) {
        if (!list.isEmpty()) {
            emptySituationView.setVisibility(View.GONE);
        } else {
            emptySituationView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < list.size(); i++) {
            // Correct photo answers stay as a single row. With a bigQueSort the label is
            // "n-(sort)", so entry 3 with sort "2" becomes "3-(2)"; hw type one uses the sort
            // alone.
            if (((AnswerStaticModel) list.get(i)).isCorrect() == 1 &&
                    ((AnswerStaticModel) list.get(i)).isPhoto() == 1) {
                if (!((AnswerStaticModel) list.get(i)).getBigQueSort().isEmpty()) {
                    String sortIndex = String.valueOf(i + 1) + "-(" + ((AnswerStaticModel) list.get(i)).getBigQueSort() + ")";
                    if (isHwTypeOne) {
                        sortIndex = ((AnswerStaticModel) list.get(i)).getBigQueSort();
                    }
                    ((AnswerStaticModel) list.get(i)).setSortIndex(sortIndex);
                } else {
                    String sortIndex = "" + (i + 1);
                    if (isHwTypeOne) {
                        sortIndex = "" + (i + 1);
                    }
                    ((AnswerStaticModel) list.get(i)).setSortIndex(sortIndex);
                }

                situationList.add(((AnswerStaticModel) list.get(i)));
            } else {
                // Other entries with children are replaced by their flattened children; entries
                // without children become a row labelled with their number.
                if (!((AnswerStaticModel) list.get(i)).getSlist().isEmpty()) {
                    situationList.addAll(flattenSubItems(
                            ((AnswerStaticModel) list.get(i)).getSlist(),
                            i));
                } else {
                    String sortIndex = "" + (i + 1);
                    if (isHwTypeOne) {
                        sortIndex = "" + (i + 1);
                    }
                    ((AnswerStaticModel) list.get(i)).setSortIndex(sortIndex);
                    situationList.add(((AnswerStaticModel) list.get(i)));
                }
            }
        }

        situationAdapter.setItems(situationList);
        // The "more" toggle appears only when there are more than five rows, and its label resets
        // to the collapsed text.
        if (situationList.size() > 5) {
            showAllSituationText.setVisibility(View.VISIBLE);
        } else {
            showAllSituationText.setVisibility(View.GONE);
        }
        showAllSituationText.setText("查看更多 >");
    }

    /**
     * On failure the empty placeholder is hidden, so the section shows neither rows nor an empty
     * message.
     */
    private void onAnswerStaticError(Throwable throwable) {
        LogUtils.debug("getAnswerStatic", throwable.getMessage());
        emptySituationView.setVisibility(View.GONE);
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Stores the fetched detail and copies the list's submit flag into it, except in high-score
     * mode. It then rebuilds the trimmed question list, the grid and the header.
     */
    private void onWorkDetailLoaded(HomeWorkDetailModel model) {
        workDetail = model;
        if (!highScoreMode) {
            workDetail.getWorkInfo().setIsSubmit(homeWork.getIsSubmit());
        }
        // The attempt row is shown only when there are earlier attempts and the report is not
        // high-score.
        if (workDetail.getWorkInfo().getRepulseNum() == 0 || highScoreEntity != null) {
            historyAnswerLayout.setVisibility(View.GONE);
        } else {
            historyAnswerLayout.setVisibility(View.VISIBLE);
        }
        buildQuesItems(true);
        initQuesList();
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("数据错误，请点击重新加载");
        }

        // scoreBean is already set here only when a score from an earlier list build has arrived;
        // otherwise updateScore fills in the time later.
        if (scoreBean != null) {
            updateSubmitTime(workDetail.getWorkInfo().getSubmitTimeStamp());
        }
        // This replaces the title chosen in initViews: "history answer" for an earlier attempt, or
        // the subject name.
        if (historyIndex > 0) {
            historyIcon.setVisibility(View.VISIBLE);
            headerView.setTitle("历史作答");
            historyEmptySpace.setVisibility(View.VISIBLE);
        } else {
            historyIcon.setVisibility(View.GONE);
            historyEmptySpace.setVisibility(View.GONE);
            headerView.setTitle(workDetail.getWorkInfo().getSubjectName());
        }
    }

    /**
     * On failure a stored draft is used if one exists and the list is built from it; high-score
     * mode has no draft fallback. If workDetail remains null, initQuesList does nothing and
     * updateEmptyView shows the retry tip.
     */
    private void onWorkDetailError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
        if (noDataTipView != null) {
            noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        }

        if (!highScoreMode) {
            HomeWorkDetailModel draftWorkDetail = DraftRepository.getDraftDetail(homeWork.getShwId(), true);
            if (draftWorkDetail != null) {
                workDetail = draftWorkDetail;
            }
            buildQuesItems(true);
            initQuesList();
        }
    }

    /**
     * Called after both completion and failure of the detail request.
     */
    private void updateEmptyView() {
        if (noDataTipView != null) {
            noDataTipView.setVisibility(workDetail == null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The response is stored before updateScore so that the submit-time line can read the
     * percentile.
     */
    private void onScoreLoaded(StuHwScoreResponse.ScoreBean bean) {
        scoreBean = bean;
        updateScore();
    }

    private static void onScoreError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Replaces the knowledge point list with the response and resets the toggle; more than five
     * rows shows it.
     */
    private void onPointLoaded(List list) {
        pointList = list;
        if (!list.isEmpty()) {
            emptyPointView.setVisibility(View.GONE);
        } else {
            emptyPointView.setVisibility(View.VISIBLE);
        }
        pointAdapter.setPoints(pointList);
        if (pointList.size() > 5) {
            showAllPointText.setVisibility(View.VISIBLE);
        } else {
            showAllPointText.setVisibility(View.GONE);
        }
        showAllPointText.setText("查看更多 >");
    }

    /**
     * Hides the empty placeholder on failure, as the other analysis error handlers do.
     */
    private void onPointError(Throwable throwable) {
        emptyPointView.setVisibility(View.GONE);
        LogUtils.debug("getKnowledgePointAnalysis", throwable.getMessage());
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Same flow as onPointLoaded, for the core literacy list.
     */
    private void onCoreLoaded(List list) {
        coreList = list;
        if (!list.isEmpty()) {
            emptyCoreView.setVisibility(View.GONE);
        } else {
            emptyCoreView.setVisibility(View.VISIBLE);
        }
        coreAdapter.setCoreList(coreList);
        if (coreList.size() > 5) {
            showAllCoreText.setVisibility(View.VISIBLE);
        } else {
            showAllCoreText.setVisibility(View.GONE);
        }
        showAllCoreText.setText("查看更多 >");
    }

    private void onCoreError(Throwable throwable) {
        LogUtils.debug("getWorkQualityStat", throwable.getMessage());
        emptyCoreView.setVisibility(View.GONE);
        ToastUtils.show(throwable.getMessage());
    }

    private void onEmptyRetryClick(View v) {
        loadWorkDetail();
    }

    /**
     * Only the expand arrow reacts; it flips the row's expansion and then redraws every row.
     */
    private void onSituationChildClick(BaseQuickAdapter adapter, View view, int position) {
        AnswerStaticModel answerStatic = (AnswerStaticModel) situationAdapter.getItem(position);
        if (answerStatic == null) {
            return;
        }
        if (view.getId() == ViewIds.iv_expand) {
            if (answerStatic.isExpanded()) {
                situationAdapter.collapse(position);
            } else {
                situationAdapter.expand(position);
            }
            situationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping the name or sort cell shows that field's value in a toast.
     */
    private void onPointChildClick(BaseQuickAdapter adapter, View view, int position) {
        Analyse.Point point = pointAdapter.getItem(position);
        if (point == null) {
            return;
        }
        if (view.getId() == ViewIds.tv_ques_name) {
            ToastUtils.show(point.getPointName());
        } else if (view.getId() == ViewIds.tv_my_sort) {
            ToastUtils.show(point.getSort());
        }
    }

    private void onCoreChildClick(BaseQuickAdapter adapter, View view, int position) {
        Analyse.Core point = coreAdapter.getItem(position);
        if (point == null) {
            return;
        }
        if (view.getId() == ViewIds.tv_ques_name) {
            ToastUtils.show(point.getName());
        } else if (view.getId() == ViewIds.tv_my_sort) {
            ToastUtils.show(point.getQueSort());
        }
    }

    /**
     * Header entries are ignored. A small-question entry opens the question report at the big and
     * small indices set in buildQuesItems, titled with the high-score display name or the work
     * title.
     */
    private void onQuesItemClick(BaseQuickAdapter adapter, View view, int position) {
        SectionEntity item = quesItems.get(position);
        if (!item.isHeader) {
            HomeWorkSmallQuesBean smallQuesBean = ((HomeWorkSmallQuesBean) item.t);
            TikuHomeWorkQuesReportActivity.startQuesReport(_mActivity,
                    homeWork, workDetail, smallQuesBean.getBigIndex(), smallQuesBean.getSmallIndex(),
                    highScoreMode, highScoreMode ? highScoreEntity.getDisplayName() : homeWork.getWorkTitle());
        }
    }

    /**
     * Tapping the attempt already shown does nothing. Otherwise, tapping row 2 ("second attempt",
     * value "2") sets selectedIndex to 1 and historyIndex to 2, then reloads that attempt.
     */
    private Unit onHistoryPopupItemClick(int position, PopupBeanProvider item) {
        // The popup has already closed itself when this runs.
        if (item == null) {
            return null;
        }
        PopupItem clickedItem = item.createPopBean();
        if (historyAnswerText.getText().toString().equals(clickedItem.getItemName())) {
            return null;
        }
        historyAnswerText.setText(clickedItem.getItemName());
        selectedIndex = position;
        historyIndex = Integer.parseInt((String) clickedItem.getItemValue());
        loadWorkDetail();
        return null;
    }

    /**
     * Rotates the arrow and re-highlights the selected row each time the popup is about to open.
     */
    private boolean onPopupOpened(View contentView, View anchorView, boolean upDown) {
        historyIcon.setRotation(180);
        historyPopup.selectPosition(selectedIndex);
        return true;
    }

    /**
     * Flattens big questions into section entries: a header entry per big question, followed by
     * its small questions. It stamps each small question with its big index, its small index and a
     * running sequence number.
     */
    private void buildQuesItems(boolean isStrictMode) {
        quesItems.clear();
        if (workDetail != null) {
            // The list's hw type code is copied into the detail so the grid adapter sees it.
            workDetail.getWorkInfo().setHwTypeCode(homeWork.getHwTypeCode());
            int bigIndex = 0, smallIndex;
            int sortIndex = 0;
            for (HomeWorkBigQuesBean bigQues : workDetail.getBigQuesList()) {
                bigQues.setIndex(bigIndex);
                quesItems.add(new TikuHomeWorkQuesItemModel(bigQues, bigQues, true, bigQues.getTypeId()));
                // Subjective big questions with a question id are cut down to their first small
                // question in strict mode. Non-strict builds (draft and resume paths) keep them
                // all.
                if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                    // 只保留第一个小题
                    if (isStrictMode) {
                        List<HomeWorkSmallQuesBean> temps = new ArrayList<>();
                        if (bigQues.getSmallQuesList() != null && bigQues.getSmallQuesList().size() > 0) {
                            temps.add(bigQues.getSmallQuesList().get(0));
                        }
                        bigQues.setSmallQuesList(temps);
                    }
                }
                smallIndex = 0;
                // Example: objective big 0 with three smalls gets numbers 0, 1 and 2. Subjective
                // big 1 with a question id and two smalls gives both number 3, and the next big
                // question starts at 4.
                for (HomeWorkSmallQuesBean smallQues : bigQues.getSmallQuesList()) {
                    smallQues.setBigIndex(bigIndex);
                    smallQues.setSmallIndex(smallIndex);
                    smallQues.setIndex(sortIndex);
                    quesItems.add(new TikuHomeWorkQuesItemModel(bigQues, smallQues, false, smallQues.getTypeId()));
                    smallIndex++;
                    // 带题目 id 的非客观题，其小题共用一个序号
                    if (bigQues.isObjQues() || TextUtils.isEmpty(bigQues.getQuestionId())) {
                        sortIndex++;
                    }
                }
                if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                    sortIndex++;
                }
                bigIndex++;
            }
        }
    }

    /**
     * Builds the grid adapter over quesItems and then the title view. Each successful load calls
     * this again, which installs a new manager, decoration, adapter and header.
     */
    private void initQuesList() {
        if (workDetail == null) {
            return;
        }
        quesRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 6));
        quesRecyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 0, 0));
        // Per-question scores are shown for high-score reports and for submitted homework.
        boolean showQuesScore = highScoreMode || (homeWork != null && homeWork.getIsSubmit() == 1);
        quesAdapter = new TikuHomeWorkAdapter(_mActivity, quesItems, workDetail.getWorkInfo(), showQuesScore, historyIndex, 2);
        quesAdapter.setOnItemClickListener(((adapter, view, position) -> onQuesItemClick(adapter, view, position)));
        quesAdapter.addHeaderView(inflateRemindView());
        quesRecyclerView.setAdapter(quesAdapter);
        initTitleView();
        // In the revision state the button text shows how many revisions are still unfinished.
        if (!highScoreMode
                && homeWork.getIsRevise() == 1 && homeWork.getReviseState() == 0 && homeWork.getCorrectState() == 2) {
            int reviseUndoneNum = SubmitHomeWorkHelper.getReviseUndoneNum(workDetail);
            submitButton.setText("共有" + reviseUndoneNum + "题待订正，一起去订正吧>>");
        }
    }

    /**
     * Same request shape as the other analysis loads, plus the answer card id.
     */
    @SuppressLint("CheckResult")
    private void loadAnswerStatic() {
        MkHttp.create(ApiUrls.getAnswerStaticUrl())
                .add("stuId", UserManager.getUserId())
                .add("workId", homeWork.getWorkId())
                .add("classId", homeWork.getClassId())
                .add("cardId", homeWork.getCardId())
                .asList(AnswerStaticModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.as(this))
                .subscribe(this::onAnswerStaticLoaded,
                        this::onAnswerStaticError);
    }

    /**
     * 展开小题项
     *
     * @param originList 展开前数据
     * @return 展开更新的数据
     */
    private List<AnswerStaticModel> flattenSubItems(List<AnswerStaticModel> originList, int currentNum) {
        // Mutates the passed models in place. A child with sortName "3" under entry index 1 is
        // labelled "1"+1 joined to the sort, giving "2-3", or just "3" for hw type one. Its own
        // sub-items are relabelled "(1)", "(2)" and marked level 2.
        List<AnswerStaticModel> results = new ArrayList<>();
        for (int i = 0; i < originList.size(); i++) {
            String sortIndex = isHwTypeOne ? originList.get(i).getSortName() : "" + (currentNum + 1) + "-" + originList.get(i).getSortName();
            AnswerStaticModel old = originList.get(i);
            old.setSortIndex(sortIndex);
            if (!old.getSubList().isEmpty()) {
                List<AnswerStaticModel> subs = new ArrayList<>();
                for (int j = 0; j < old.getSubList().size(); j++) {
                    String subSort = "(" + (j + 1) + ")";
                    AnswerStaticModel item = old.getSubList().get(j);
                    item.setSortIndex(subSort);
                    item.setShowLevel(2);
                    // For correctMethod 3 only objective sub-items are kept; the parent gets
                    // sub-items only when at least one survives.
                    if (old.getCorrectMethod() == 3) {
                        if (item.isObjQues()) {
                            subs.add(item);
                        }
                    } else {
                        subs.add(item);
                    }
                }
                if (subs.size() > 0) {
                    old.setSubItems(subs);
                }
                results.add(old);
            } else {
                results.add(old);
            }
        }
        return results;
    }

    /**
     * 加载作业详情
     */
    private void loadWorkDetail() {
        // Hides the retry tip before loading. A submitted current attempt awaiting revision is
        // rebuilt from its stored draft without trimming, and no network request is made when a
        // draft exists.
        if (noDataTipView != null) {
            noDataTipView.setVisibility(View.GONE);
        }
        //恢复草稿数据
        if (!highScoreMode && historyIndex == 0 && homeWork.getIsSubmit() == 1) {
            if (homeWork.getIsRevise() == 1
                    && homeWork.getReviseState() == 0
                    && homeWork.getCorrectState() == 2) {
                HomeWorkDetailModel draftWorkDetail = DraftRepository.getDraftDetail(homeWork.getShwId(), true);
                if (draftWorkDetail != null) {
                    workDetail = draftWorkDetail;
                    buildQuesItems(false);
                    initQuesList();
                    return;
                }
            }
        }
        // firstType 2 uses the autonomy report endpoint; all other types use the question-bank
        // endpoint. The request asks for the attempt in historyIndex and is tied to the activity's
        // lifecycle.
        String url = homeWork.getFirstType() == 2 ? ApiUrls.getAutonomyReportUrl() : ApiUrls.getDoHomeworkTkUrl();
        MkHttp.create(url)
                .add("shwId", highScoreMode ? highScoreEntity.getShwId() : homeWork.getShwId())
                .add("queryType", "2")
                .add("num", historyIndex)
                .asObject(HomeWorkDetailModel.class)
                .compose(RxSchedulers.ioToMain())
                .toObservable()
                .as(RxLife.as(_mActivity))
                .subscribe(workDetail -> onWorkDetailLoaded(
                        workDetail), throwable -> {
                    onWorkDetailError(throwable);
                    updateEmptyView();
                }, () -> updateEmptyView());
    }

    /**
     * Fetches the score header data for the same shwId the detail used; errors only show a toast.
     */
    private void loadScore() {
        MkHttp.create(ApiUrls.getStuWorkStatsUrl())
                .add("shwId", highScoreMode ? highScoreEntity.getShwId() : homeWork.getShwId())
                .asObject(StuHwScoreResponse.ScoreBean.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.as(_mActivity))
                .subscribe(score -> onScoreLoaded(score), throwable -> TikuHomeWorkReportFragment.onScoreError(throwable));
    }

    /**
     * Requests the knowledge point analysis for this student, work and class.
     */
    @SuppressLint("CheckResult")
    private void loadPointAnalysis() {
        MkHttp.create(ApiUrls.getKnowledgePointAnalysisUrl())
                .add("stuId", UserManager.getUserId())
                .add("workId", homeWork.getWorkId())
                .add("classId", homeWork.getClassId())
                .asList(Analyse.Point.class)
                .compose(RxSchedulers.ioToMain())
                .as(RxLife.as(this))
                .subscribe(this::onPointLoaded, this::onPointError);
    }

    /**
     * 创建列表头部提示视图
     */
    private View inflateRemindView() {
        // Inflated against the grid without attaching, because the adapter adds it as its header.
        remindView = LayoutInflater.from(requireContext()).inflate(LayoutIds.item_home_work_report_details_remind
                , quesRecyclerView, false);
        return remindView;
    }

    /**
     * 刷新顶部成绩分数等
     */
    private void updateScore() {
        // Pushes the score, work info, firstType 4 flag and title into the header, then refreshes
        // the submit-time line.
        if (scoreBean != null) {
            titleView.setData(scoreBean, workDetail.getWorkInfo(), isFirstTypeFour(), homeWork.getWorkTitle());
            if (workDetail != null) {
                updateSubmitTime(workDetail.getWorkInfo().getSubmitTimeStamp());
            }
        }
    }

    /**
     * 是否显示核心素养分析
     */
    private Boolean isSpecialHwType() {
        // Codes are compared as strings, so a null code matches none of them.
        return String.valueOf(104).equals(homeWork.getHwTypeCode()) ||
                String.valueOf(112).equals(homeWork.getHwTypeCode()) ||
                String.valueOf(110).equals(homeWork.getHwTypeCode());
    }

    @Override
    public void onResume() {
        // The draft is reloaded and the list rebuilt only when one is found. The button count is
        // recomputed from whatever workDetail holds at that moment.
        super.onResume();
        // In revision mode every resume of the current attempt re-reads the draft, rebuilds the
        // list without trimming and refreshes the button. The first resume uses getDraftDetail; later ones use
        // findDraftDetail.
        if (homeWork.getIsRevise() == 1
                && homeWork.getReviseState() == 0
                && homeWork.getCorrectState() == 2
                && !highScoreMode && historyIndex == 0) {
            HomeWorkDetailModel draftWorkDetail;
            if (firstResume) {
                draftWorkDetail = DraftRepository.getDraftDetail(homeWork.getShwId(), true);
                firstResume = false;
            } else {
                draftWorkDetail = DraftRepository.findDraftDetail(
                        homeWork.getShwId());
            }
            if (draftWorkDetail != null) {
                workDetail = draftWorkDetail;
                buildQuesItems(false);
                if (quesAdapter != null) {
                    quesAdapter.notifyDataSetChanged();
                }
            }
            int reviseUndoneNum = SubmitHomeWorkHelper.getReviseUndoneNum(workDetail);
            if (reviseUndoneNum == 0) {
                submitButton.setText("提交订正");
            } else {
                submitButton.setText("共有" + reviseUndoneNum + "题待订正，一起去订正吧>>");
            }
        }
    }

    /**
     * Builds the fragment with the bundle whose keys initViews reads.
     */
    public static TikuHomeWorkReportFragment newInstance(Bundle bundle) {
        TikuHomeWorkReportFragment instance = new TikuHomeWorkReportFragment();
        instance.setArguments(bundle);
        return instance;
    }
}
