/*
 * Runs a question-by-question homework screen: it fetches the homework detail, merges answers from
 * the local draft, numbers every question, and shows one big question per ViewPager page with
 * previous/next buttons, a progress counter and an answer-card shortcut. The current position is
 * shared state held in bigIndex, smallIndex, subIndex, currentIndex and the bigQues/smallQues
 * references; the page listener and adapter callbacks update them and then call refreshPageState
 * to redraw and load content. Setup runs in order: initViews, then the load result,
 * mergeLocalAnswers, initQuestionData and setupViewPager. Drafts are saved on pause and on answer
 * changes until a submission sets finishedSubmit.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DelayedTicker;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dotikuhomework.adapter.TikuHomeWorkQuesViewPageAdapter;
import com.brasavia.homework.history.HomeWorkBigSmallAdapter;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_mutral_correct.list.response.StuHwInfoResponse;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.DateUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.rxjava.rxlife.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.orientation.DraftRepository;
import app.flags.ApiUrls;
import app.dialog.CommonDialog;
import event.AutoSubmitEvent;

import org.greenrobot.eventbus.EventBus;

import app.talriMex.CountdownManager;
import app.talriMex.SubmitHomeWorkHelper;
import hwapi.HomeWorkApi;

import res.ColorRes;
import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

import app.homework.tiku.TikuSimilarSubmitHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

/**
 * 题库作业答题Fragment.
 */
public class DoTikuHomeWorkQuesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so QuesClickListener and ImageSelectCallback can save it as the draft; it
     * stays null until loading succeeds or a draft is found, and onClick ignores all clicks while
     * it is null.
     */
    HomeWorkDetailModel detailModel;
    /**
     * Read from the fragment arguments in initViews; it is package-private because
     * QuesClickListener passes it to CountdownManager to get the camera's remaining time.
     */
    HomeWorkListBean listBean;
    private HomeWorkBigQuesBean bigQues;
    private HomeWorkSmallQuesBean smallQues;
    /**
     * bigIndex is the current ViewPager page, and smallIndex and subIndex are the selections
     * inside it; currentIndex is the running number that initQuestionData gives smallQues, and
     * totalCount comes from setupViewPager, so together they drive the progress bar.
     */
    private int bigIndex, smallIndex, subIndex, totalCount, currentIndex;
    private ViewPager viewPager;
    private TikuHomeWorkQuesViewPageAdapter pageAdapter;
    private CustomKeyboardView keyboardView;
    private boolean fromClassRoom;
    private ProgressBar progressBar;
    private TextView quesNumText, quesTitleText, answerCardText;
    private Button lastButton, nextButton;
    private NoDataTipView noDataTipView;
    /**
     * Created and started in initQuestionData; each tick goes to onDurationTick, and onDestroy
     * stops it.
     */
    private DelayedTicker countdownTimer;
    private CommonHeaderView headerView;
    private ConstraintLayout changeLayout;
    private RecyclerView bigRecyclerView;
    private HomeWorkBigSmallAdapter bigSmallAdapter;
    /** 是否完成提交 */
    private boolean submitted, finishedSubmit = false;

    /**
     * Converts answer images into browser items, skipping add-button placeholders; each item uses
     * whatever local path or remote URL the bean returns.
     */
    public List<MultiplexImage> toMultiplexImages(List<HomeWorkAnswerResBean> urls) {
        List<MultiplexImage> list = new ArrayList<>();
        for (int i = 0, size = urls.size(); i < size; i++) {
            HomeWorkAnswerResBean bean = urls.get(i);
            if (!urls.get(i).isAddButton()) {
                list.add(new MultiplexImage(bean.getPathOrRealUrl()));
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Every action below depends on the loaded model, so clicks made before data arrives do
        // nothing.
        if (detailModel == null) {
            return;
        }
        if (v.getId() == ViewIds.iv_back) {
            finishFragment();
        } else if (v == lastButton) {
            goToPrevQuestion();
        } else if (v == nextButton) {
            goToNextQuestion(true);
        } else if (v.getId() == ViewIds.tv_answerCard) {
            // Opens the answer card with request code 77; the chosen position or submission comes
            // back through onFragmentResult.
            startForResult(DoTikuHomeWorkFragment.newInstance(listBean, detailModel, fromClassRoom), 77);
        } else if (v.getId() == ViewIds.tv_refresh) {
            // For homework type codes 103 and 108, and for big questions without a question id,
            // the current small question's stem and all answers under it are cleared; a big
            // question with a question id only loses its stem.
            if ("103".equals(listBean.getHwTypeCode()) || "108".equals(listBean.getHwTypeCode())) {
                smallQues.setQuestionStem("");
                smallQues.setQuestionStemHtml("");
                smallQues.setStuAnswer("", true);
                if (smallQues.getSmallSubQuesList() != null) {
                    for (HomeWorkSmallQuesBean subQues : smallQues.getSmallSubQuesList()) {
                        subQues.setStuAnswer("", true);
                    }
                }
            } else if (!TextUtils.isEmpty(bigQues.getQuestionId())) {//单题刷新请求
                bigQues.setQuestionStem("");
                bigQues.setQuestionStemHtml("");
            } else {
                smallQues.setQuestionStem("");
                smallQues.setQuestionStemHtml("");
                smallQues.setStuAnswer("", true);
                if (smallQues.getSmallSubQuesList() != null) {
                    for (HomeWorkSmallQuesBean subQues : smallQues.getSmallSubQuesList()) {
                        subQues.setStuAnswer("", true);
                    }
                }
            }
            // Passing true makes refreshPageState call the question loader again for the current
            // position.
            refreshPageState(true);
        }
    }

    /**
     * In classroom mode the host activity is left open.
     */
    private void finishFragment() {
        if (!fromClassRoom) {
            _mActivity.finish();
        }
    }

    /**
     * Steps backwards: the adapter first tries to move to the previous small question within the
     * current page; only if it cannot does the pager go back a page, and on the first page a toast
     * is shown.
     */
    private void goToPrevQuestion() {
        if (pageAdapter.goPrevSmallQues(bigIndex)) {

        } else if (viewPager.getCurrentItem() - 1 >= 0) {
            if (smallQues != null && smallQues.getSmallSubQuesList().size() > 0) {
                subIndex = smallQues.getSmallSubQuesList().size() - 1;
            }
            // onPageSelected sees the lower page index and selects the last small question of the
            // previous page.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else {
            ToastUtils.show("已是第一题");
        }
    }

    /**
     * Forward counterpart of goToPrevQuestion, also called after a delay from QuesClickListener
     * and AnswerCheckTask. isClickSubmit is true for the next button and strip taps, so the submit
     * dialog opens at the very end; automatic advances pass false and only get a toast.
     */
    final void goToNextQuestion(boolean isClickSubmit) {
        if (pageAdapter.goNextSmallQues(bigIndex)) {

        } else if (viewPager.getCurrentItem() + 1 < pageAdapter.getCount()) {
            if (smallQues != null && smallQues.getSmallSubQuesList().size() > 0) {
                subIndex = 0;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else if (isClickSubmit) {
            showSubmitDialog();
        } else {
            ToastUtils.show("已是最后一题");
        }
    }

    private void showSubmitDialog() {
        if (detailModel == null || detailModel.getBigQuesList() == null) {
            ToastUtils.show("没有作业数据");
            return;
        }
        // SubmitHomeWorkHelper reports how many questions are unanswered, where one of them is,
        // and whether submitting is still allowed.
        HomeWorkSubmitInfo submitInfo = SubmitHomeWorkHelper.getAnswerState(detailModel);
        LogUtils.debug("submitHW", GsonUtil.toJson(detailModel.getBigQuesList().get(0).getSmallQuesList()));
        // With unanswered questions, for example 2, the message starts with that count; canSubmit
        // then chooses between a two-button dialog (jump there or submit) and a single-button
        // dialog that only jumps. With none left, a plain confirm dialog is shown.
        if (submitInfo.unDoNum > 0) {
            String msg = "还有 " + submitInfo.unDoNum + "题 尚未作答，";
            if (submitInfo.canSubmit()) {
                CommonDialog.showTwoButtons(getContext(), msg + "确定提交吗？", null, "继续作答", "提交", () -> {
                    jumpToQuestion(submitInfo.unDoBigQuesIndex, submitInfo.unDoSmallQuesIndex, submitInfo.unDoSubQuesIndex);
                    return null;
                }, () -> {
                    doSubmit();
                    return null;
                });
            } else {
                CommonDialog.showCheck(getContext(), msg + "继续作答", null, "继续作答", true, () -> {
                    jumpToQuestion(submitInfo.unDoBigQuesIndex, submitInfo.unDoSmallQuesIndex, submitInfo.unDoSubQuesIndex);
                    return null;
                });
            }
        } else {
            CommonDialog.showTwoButtons(getContext(), "提交后不可修改，确定提交吗？",
                    "", "提交",
                    "取消", () -> {
                        doSubmit();
                        return null;
                    },
                    () -> null);
        }
    }

    /**
     * The flags are set before saving and submitting: submitted makes the auto-submit listener
     * return early, and finishedSubmit stops onPause from saving the draft again.
     */
    private void doSubmit() {
        finishedSubmit = true;
        submitted = true;
        DraftRepository.save(detailModel);
        SubmitHomeWorkHelper.submit(AppContext.getApp(), detailModel.getWorkInfo().getShwId(), listBean, false);
    }

    /**
     * Moves to a position given as big, small and sub indexes, picking one of three cases by
     * comparing them with bigIndex and smallIndex. Out-of-range indexes are skipped case by case,
     * so the -1 sub index that the answer card yields when none was sent leaves the sub selection
     * as it was.
     */
    private void jumpToQuestion(int selectUnBigIndex, int selectUnSmallIndex, int selectUnSubIndex) {
        // Only the sub selection changes, and setCurrentQues(bigIndex, true) redraws the same
        // page.
        if (selectUnBigIndex == bigIndex && selectUnSmallIndex == smallIndex) {//同一个大题同一道小题
            if (selectUnSubIndex >= 0 && selectUnSubIndex < smallQues.getSmallSubQuesList().size()) {
                smallQues.setSelectSmallQuesIndex(selectUnSubIndex);
                pageAdapter.setCurrentQues(bigIndex, true);
            }
        } else if (selectUnBigIndex == bigIndex) {//同一个大题
            if (selectUnSmallIndex >= 0 && selectUnSmallIndex < bigQues.getSmallQuesList().size()) {
                bigQues.setSelectSmallQuesIndex(selectUnSmallIndex);
                HomeWorkSmallQuesBean targetSmallQues = bigQues.getSmallQuesList().get(selectUnSmallIndex);
                if (selectUnSubIndex >= 0 && selectUnSubIndex < targetSmallQues.getSmallSubQuesList().size()) {
                    targetSmallQues.setSelectSmallQuesIndex(selectUnSubIndex);
                }
                pageAdapter.setCurrentQues(bigIndex, true);
            }
        } else {
            // A different page: the page change goes through onPageSelected, which resets bigQues
            // and smallQues, and the selections below are then applied through those fields.
            if (selectUnBigIndex >= 0 && selectUnBigIndex < pageAdapter.getCount()) {
                viewPager.setCurrentItem(selectUnBigIndex);
            }
            if (selectUnSmallIndex >= 0 && selectUnSmallIndex < bigQues.getSmallQuesList().size()) {
                bigQues.setSelectSmallQuesIndex(selectUnSmallIndex);
                if (selectUnSubIndex >= 0 && selectUnSubIndex < smallQues.getSmallSubQuesList().size()) {
                    smallQues.setSelectSmallQuesIndex(selectUnSubIndex);
                }
                pageAdapter.setCurrentQues(bigIndex, true);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 77) {
            if (resultCode == Activity.RESULT_OK) {
                // Indexes chosen on the answer card; a missing sub index reads as -1.
                int bigIndex = data.getInt("selectBigQuesIndex");
                int smallIndex = data.getInt("selectSmallQuesIndex");
                int subIndex = data.getInt("selectSubQuesIndex", -1);
                jumpToQuestion(bigIndex, smallIndex, subIndex);
            } else if (resultCode == 1) {
                finishedSubmit = true;
                if (listBean.getFirstType() != 2) {
                    finishFragment();
                }
            }
        }
    }

    private void onNoDataClick(View v) {
        // Retry from the no-data view repeats the whole server load.
        loadHomeWork();
    }

    /**
     * Strip taps move only one step toward the tapped item: at small question 1, tapping item 4
     * runs goToNextQuestion once and lands on 2.
     */
    private void onSmallQuesItemClick(BaseQuickAdapter adapter, View view, int position) {
        smallIndex = bigQues.getSelectSmallQuesIndex();
        if (position > smallIndex) {
            goToNextQuestion(true);
        } else if (position < smallIndex) {
            goToPrevQuestion();
        }
    }

    private void refreshBigQuesView() {
        // The horizontal small-question strip is shown only for big questions with typeId 3 or 6
        // and isPhoto 1; every other page hides it. A new adapter is built on each call with
        // smallIndex highlighted, and onSmallQuesSelected updates bigSmallAdapter only under the
        // same condition.
        if (detailModel.getBigQuesList().get(bigIndex).getTypeId().equals("3") || detailModel.getBigQuesList().get(bigIndex).getTypeId().equals("6")) {
            if (detailModel.getBigQuesList().get(bigIndex).getIsPhoto() == 1) {
                changeLayout.setVisibility(View.VISIBLE);
                bigSmallAdapter = new HomeWorkBigSmallAdapter(detailModel.getBigQuesList().get(bigIndex).getSmallQuesList());
                bigSmallAdapter.setOnItemClickListener((adapter, view, position) -> {
                    onSmallQuesItemClick(adapter, view, position);
                });
                bigSmallAdapter.setSelectedPosition(smallIndex);

                // 设置 RecyclerView 的布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置为横向排列
                bigRecyclerView.setLayoutManager(layoutManager);
                bigRecyclerView.setAdapter(bigSmallAdapter);
                return;
            }
        }
        changeLayout.setVisibility(View.GONE);
    }

    /**
     * Per-tick callback from countdownTimer: the second count becomes the work's duration, the
     * header title and the duration saved in the draft for this homework.
     */
    private void onDurationTick(int sec) {
        if (detailModel != null) {
            detailModel.getWorkInfo().setHwDuration(sec);
            updateTimerTitle(sec);
            DraftRepository.saveDuration(detailModel.getWorkInfo().getShwId(), detailModel.getWorkInfo().getHwDuration());
        }
    }

    /**
     * The bundle supplies KEY_HOMEWORK_LIST_BEAN and optionally KEY_FROM_CLASS_ROOM; without
     * arguments initViews returns before doing anything.
     */
    public static DoTikuHomeWorkQuesFragment newInstance(Bundle bundle) {
        DoTikuHomeWorkQuesFragment fragment = new DoTikuHomeWorkQuesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_do_tiku_home_work_ques;
    }

    @Override
    protected void initViews() {
        if (getArguments() == null) return;
        listBean = getArguments().getParcelable("KEY_HOMEWORK_LIST_BEAN");
        fromClassRoom = getArguments().getBoolean("KEY_FROM_CLASS_ROOM", false);

        noDataTipView = (NoDataTipView) findView(ViewIds.noDataTipView);
        if (noDataTipView != null) {
            noDataTipView.setOnNoDataClickListener(v -> onNoDataClick(v));
        }
        progressBar = (ProgressBar) findView(ViewIds.progressBar);
        quesNumText = (TextView) findView(ViewIds.tv_quesNum);
        quesTitleText = (TextView) findView(ViewIds.tv_ques_title);
        lastButton = (Button) findView(ViewIds.btn_last);
        nextButton = (Button) findView(ViewIds.btn_next);
        answerCardText = (TextView) findView(ViewIds.tv_answerCard);
        View refreshText = findView(ViewIds.tv_refresh);
        headerView = (CommonHeaderView) findView(ViewIds.mHeaderView);
        // The header forwards its clicks to onClick, where the iv_back id closes the screen.
        headerView.setListener(this);
        headerView.setTitleTranslationX(-DimenExt.getDimen(DimenRes.dp_20));
        if (fromClassRoom) {
            View top = findView(ViewIds.rl_top_title);
            top.setVisibility(View.GONE);
        }
        refreshText.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        answerCardText.setOnClickListener(this);
        viewPager = (ViewPager) findView(ViewIds.viewPager);
        keyboardView = (CustomKeyboardView) findView(ViewIds.custom_keyboard);
        keyboardView.setSwitchView(findView(ViewIds.group_switch));
        loadHomeWork();
        // loadHomeWork has already been started here; when school config 066 is off and the bank
        // id is 3 or 12, the keyboard reference is dropped, and later code checks it for null
        // before hiding it.
        if (!SchoolConfigHelper.isCode066Enabled() && ("3".equals(listBean.getBankId()) || "12".equals(listBean.getBankId()))) {
            keyboardView = null;
        }
        changeLayout = (ConstraintLayout) findView(ViewIds.cl_change);
        bigRecyclerView = (RecyclerView) findView(ViewIds.bigRecyclerView);
    }

    /**
     * Success path of loadHomeWork.
     */
    private void onHomeWorkLoaded(HomeWorkDetailModel detailModel) {
        this.detailModel = detailModel;
        detailModel.getWorkInfo().setIsSubmit(listBean.getIsSubmit());
        // With school config 074 off, server answer images are dropped at the big, small and sub
        // levels, so only local images merged back from the draft remain.
        if (!SchoolConfigHelper.isCode074Enabled()) {
            for (HomeWorkBigQuesBean bigQues : this.detailModel.getBigQuesList()) {
                bigQues.setAnswerResList(new ArrayList<>());
                for (HomeWorkSmallQuesBean smallQues : bigQues.getSmallQuesList()) {
                    for (HomeWorkSmallQuesBean smallQuesSub : smallQues.getSmallSubQuesList()) {
                        smallQuesSub.setAnswerResList(new ArrayList<>());
                    }
                    smallQues.setAnswerResList(new ArrayList<>());
                }
            }
        }
        // Merging must come before initQuestionData, which numbers the questions and builds the
        // pages from this model.
        mergeLocalAnswers();
        initQuestionData(true);
        // Changes the retry text for any later display of the no-data view.
        if (noDataTipView != null) noDataTipView.setLoadFailText("数据错误，请点击重新加载");
    }

    /**
     * On failure, the draft saved for this homework is used as the model if one exists, without
     * merging; otherwise the no-data text asks for a reload.
     */
    private void onLoadError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
        if (noDataTipView != null) noDataTipView.setLoadFailText("加载失败，请点击重新加载");
        HomeWorkDetailModel needDownCache = DraftRepository.load(listBean.getShwId(), true);
        if (needDownCache != null) {
            detailModel = needDownCache;
            initQuestionData(true);
        }
    }

    private void loadHomeWork() {
        if (noDataTipView != null) noDataTipView.setVisibility(View.GONE);
        // Uses ApiUrls.getAutonomyWorkUrl() when firstType is 2 and the normal URL otherwise;
        // queryType is 2 for homework already submitted and 1 otherwise. Results go to
        // onHomeWorkLoaded or onLoadError, and after a success the completion action shows the
        // no-data view only if no model was set.
        String url = listBean.getFirstType() == 2 ? ApiUrls.getAutonomyWorkUrl() : ApiUrls.getDoHomeworkUrl();
        MkHttp.create(url)
                .add("shwId", listBean.getShwId())
                .add("queryType", listBean.getIsSubmit() == 1 ? "2" : "1")
                .asResponse(HomeWorkDetailModel.class)
                .compose(RxSchedulers.applySchedulers())
                .toObservable()
                .as(f_2.a(_mActivity))
                .subscribe(this::onHomeWorkLoaded, this::onLoadError, new Action() {
                    @Override
                    public void run() {
                        if (noDataTipView != null)
                            noDataTipView.setVisibility(detailModel == null ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Prepares a loaded or draft model: it copies the type code, restores the duration and starts
     * the ticker, numbers the questions, builds the pager and, for auto-submit homework, registers
     * the countdown listener. It does none of this when the model has no work info.
     */
    private void initQuestionData(boolean respondAutoSubmit) {
        // fromClassRoom
        detailModel.fromCR = fromClassRoom;
        if (detailModel.getWorkInfo() == null) {
            return;
        }
        detailModel.getWorkInfo().setHwTypeCode(listBean.getHwTypeCode());
        // The starting duration comes from CountdownManager.maxOfParsedValue for this homework and
        // the model's duration; it is written back, used as the ticker's start count and shown as
        // the first title.
        int maxDuration = CountdownManager.maxOfParsedValue(listBean.getShwId(), detailModel.getWorkInfo().getHwDuration());
        detailModel.getWorkInfo().setHwDuration(maxDuration);
        countdownTimer = new DelayedTicker();
        countdownTimer.start(1_000, tick -> onDurationTick(tick), maxDuration);
        updateTimerTitle(maxDuration);
        int bigQuesI = 0;
        int smallQuesI = 0;
        // Each small question gets its big index, its position within the big question and a
        // running index. Small questions of an objective big question, or of one without a
        // question id, each take a new running number, while a subjective big question with an id
        // counts once. Example: an objective big question with 3 small questions gets 0, 1 and 2,
        // a following subjective one with an id gets 3, and the next starts at 4.
        for (HomeWorkBigQuesBean bigQues : detailModel.getBigQuesList()) {
            bigQues.setIndex(bigQuesI);
            // When respondAutoSubmit is true, a subjective big question with a question id keeps
            // only its first small question, or an empty list if it had none.
            if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId()) && respondAutoSubmit) {//单题本地缓存保存第一道,主观题进入只展示一道小题
                List<HomeWorkSmallQuesBean> list = new ArrayList<>();
                if (bigQues.getSmallQuesList() != null && bigQues.getSmallQuesList().size() > 0) {
                    list.add(bigQues.getSmallQuesList().get(0));
                }
                bigQues.setSmallQuesList(list);
            }
            int smallI = 0;
            for (HomeWorkSmallQuesBean smallQues : bigQues.getSmallQuesList()) {
                smallQues.setBigIndex(bigQuesI);
                smallQues.setSmallIndex(smallI);
                smallQues.setIndex(smallQuesI);
                smallI++;
                if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                    continue;
                }
                smallQuesI++;
            }
            if (!bigQues.isObjQues() && !TextUtils.isEmpty(bigQues.getQuestionId())) {
                smallQuesI++;
            }
            bigQuesI++;
        }
        // Position starts at the first question, so setupViewPager needs a first big question with
        // at least one small question.
        bigIndex = 0;
        smallIndex = 0;
        subIndex = 0;
        setupViewPager();
        // Auto-submit homework whose isRepulse is not 1 is added to CountdownManager; this
        // secondary listener mirrors the countdown in the header and handles the deadline.
        if (listBean.getIsAutoSubmit() == 1 && listBean.getIsRepulse() != 1) {
            CountdownManager.getInstance().addBean(listBean);
            CountdownManager.getInstance().setSecondaryListener(new CountdownManager.CountdownListener() {
                @Override
                public void onCountdownTick(String countTimeString, String shwId, int countSecond) {
                    // Only ticks for this homework with non-empty time text change the header;
                    // updateTimerTitle skips its update once fewer than 900 seconds remain.
                    if (TextUtils.equals(listBean.getShwId(), shwId) && !TextUtils.isEmpty(countTimeString)) {
                        headerView.setTitle(countTimeString);
                    }
                }

                @Override
                public void onAutoSubmit(String shwId, int resumeState) {
                    // At the deadline, homework already submitted here is ignored; otherwise the
                    // server is asked for the current end time before submitting.
                    if (submitted) return;
                    if (TextUtils.equals(listBean.getShwId(), shwId)) {
                        MkHttp.create(HomeWorkApi.getStuHwInfoUrl())
                                .add("shwId", listBean.getShwId())
                                .asClass(StuHwInfoResponse.class)
                                .flatMap(new Function<StuHwInfoResponse, SingleSource<StuHwInfoResponse>>() {
                                    @Override
                                    public SingleSource<StuHwInfoResponse> apply(StuHwInfoResponse response) {
                                        // A response code other than 1 is turned into an error,
                                        // which also ends in auto-submit.
                                        if (response.getCode() != 1) {
                                            return Single.error(new Exception(response.getMsg()));
                                        }
                                        return Single.just(response);
                                    }
                                })
                                .as(f_2.a(_mActivity))
                                .subscribe(value -> {
                                    // A non-zero server response time replaces
                                    // CountdownManager.elapsedMillis, and the remaining seconds
                                    // are (end millis minus that value) / 1000. Example: 12000 ms
                                    // before the end gives 12, which is above 5, so the new end
                                    // time is stored and the homework re-added to the countdown;
                                    // 3000 ms gives 3 and submits at once.
                                    if (value.getResponsetime() != 0)
                                        CountdownManager.getInstance().elapsedMillis = value.getResponsetime();
                                    long eMills = DateUtils.parseMillis(value.getData().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                                    long endStamp = (eMills - CountdownManager.getInstance().elapsedMillis) / 1000;
                                    if (endStamp > 5) {
                                        listBean.setEndTime(value.getData().getEnd_time());
                                        listBean.setEndTimeString(null);
                                        listBean.setEndTimeStamp(eMills);
                                        listBean.setRemainingTime(endStamp);
                                        CountdownManager.getInstance().addBean(listBean);
                                    } else {
                                        DoTikuHomeWorkQuesFragment.this.onAutoSubmit();
                                    }
                                }, throwable -> {
                                    // A failed request or error code also submits, so a failed
                                    // check still ends in a submission.
                                    ToastUtils.show(throwable.getMessage());
                                    DoTikuHomeWorkQuesFragment.this.onAutoSubmit();
                                });
                    }
                }
            });
        }
    }


    /**
     * Counts questions the same way initQuestionData numbers them (one per small question, or one
     * per subjective big question with an id), so currentIndex + 1 over totalCount gives the
     * position. It then selects the current big and small question, builds the page adapter with a
     * QuesClickListener, and wires page changes.
     */
    private void setupViewPager() {
        // 计算总共的小题数
        totalCount = 0;
        for (HomeWorkBigQuesBean bigQues : detailModel.getBigQuesList()) {
            if (bigQues.isObjQues() || TextUtils.isEmpty(bigQues.getQuestionId())) {
                totalCount += bigQues.getSmallQuesList().size();
            } else {
                totalCount++;
            }
        }
        bigQues = detailModel.getBigQuesList().get(bigIndex);
        bigQues.setSelectSmallQuesIndex(smallIndex);
        smallQues = bigQues.getSmallQuesList().get(smallIndex);
        currentIndex = smallQues.getIndex();
        // onPageReady only redraws without reloading; onSmallQuesSelected reads the selection the
        // adapter stored in bigQues, syncs the indexes and the strip, and reloads the question.
        pageAdapter = new TikuHomeWorkQuesViewPageAdapter(getContext(), listBean.getCardId(), detailModel.getWorkInfo(), detailModel.getBigQuesList(), listBean.getHwTypeCode(), keyboardView, new QuesClickListener(this), new TikuHomeWorkQuesViewPageAdapter.PageListener() {
            @Override
            public void onPageReady() {
                refreshPageState(false);
            }

            @Override
            public void onSmallQuesSelected() {
                smallIndex = bigQues.getSelectSmallQuesIndex();
                smallQues = bigQues.getSmallQuesList().get(smallIndex);
                currentIndex = smallQues.getIndex();
                subIndex = smallQues.getSelectSmallQuesIndex();
                if ((detailModel.getBigQuesList().get(bigIndex).getTypeId().equals("3") || detailModel.getBigQuesList().get(bigIndex).getTypeId().equals("6"))) {
                    if (detailModel.getBigQuesList().get(bigIndex).getIsPhoto() == 1) {
                        bigSmallAdapter.setSelectedPosition(smallIndex);
                    }
                }
                refreshPageState(true);
            }
        });
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Audio on the page being left is paused while bigIndex still names it, and the
                // direction is computed before bigIndex is overwritten.
                pageAdapter.pauseAudio3(bigIndex);
                // 比较翻页的效果
                boolean isPrev = bigIndex > position;
                bigIndex = position;
                bigQues = detailModel.getBigQuesList().get(bigIndex);
                // Arriving backwards selects the last small question and arriving forwards the
                // first, so stepping continues across the page boundary.
                bigQues.setSelectSmallQuesIndex(isPrev ? bigQues.getSmallQuesList().size() - 1 : 0);
                pageAdapter.setCurrentQues(bigIndex, false);
                smallIndex = bigQues.getSelectSmallQuesIndex();
                if (smallIndex < bigQues.getSmallQuesList().size()) {
                    smallQues = bigQues.getSmallQuesList().get(smallIndex);
                    currentIndex = smallQues.getIndex();
                    // Pages with typeId 7 are refreshed by the adapter; other pages hide the
                    // custom keyboard if there is one.
                    if (Integer.parseInt(bigQues.getTypeId()) == 7) {
                        pageAdapter.refreshItem(position);
                    } else {
                        // 切换到其他的大题，小题的键盘全部隐藏
                        if (keyboardView != null) {
                            keyboardView.hideKeyboard();
                        }
                    }
                    refreshPageState(true);
                }

                refreshBigQuesView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The state and strip are refreshed explicitly here rather than relying on onPageSelected
        // for the starting page.
        viewPager.setCurrentItem(bigIndex);
        refreshPageState(true);
        refreshBigQuesView();
    }

    /**
     * Redraws the counter, title and buttons for the current position; with refresh true it also
     * loads the question content through TikuSimilarSubmitHelper, chosen by hwTypeCode 108, 103 or
     * any other. Example: currentIndex 3 with totalCount 10 fills the progress to 4 and shows
     * 4/10.
     */
    private void refreshPageState(boolean refresh) {
        progressBar.setMax(totalCount);
        progressBar.setProgress(currentIndex + 1);
        quesNumText.setText(String.format(Locale.CHINA, "%d/%d", currentIndex + 1, totalCount));
        SpanUtils.with(quesTitleText)
                .append(bigQues.getTitle())
                .append(String.format(Locale.CHINA, "（共%d题/总分%s分）", bigQues.getSmallQuesList().size(), bigQues.getTotalScore()))
                .setFontSize(DimenExt.getDimen(DimenRes.sp_14))
                .setForegroundColor(DimenExt.getColor(ColorRes.text_black_9))
                .create();
        if (listBean.getFirstType() == 2) {
            quesTitleText.setVisibility(View.GONE);
        }
        // 上一题
        if (bigIndex > 0 || smallIndex > 0 || subIndex > 0) {
            lastButton.setTextColor(AppContext.getApp().getResources().getColor(ColorRes.myMainColor));
        } else {
            lastButton.setTextColor(AppContext.getApp().getResources().getColor(ColorRes.color_text_blue_d1));
        }
        //当前是否是最后一题
        if (!pageAdapter.isLastSmallQues(bigIndex) || bigIndex + 1 < pageAdapter.getCount()) {
            nextButton.setText("下一题");
        } else {
            nextButton.setText("提交");
        }
        if (refresh) {
            if ("108".equals(listBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadHomeWorkXkwQues(getContext(), pageAdapter,
                        listBean,
                        bigQues, smallQues,
                        bigIndex, smallIndex);
            } else if ("103".equals(listBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadHomeWorkTikuQues(getContext(), pageAdapter,
                        listBean,
                        bigQues, smallQues,
                        bigIndex, smallIndex);
            } else {
                TikuSimilarSubmitHelper.loadHomeWorkQues(getContext(), pageAdapter,
                        listBean,
                        bigQues, smallQues,
                        bigIndex, smallIndex);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // A visible custom keyboard is hidden first, and false is returned instead of the
        // superclass result.
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.hideKeyboard();
            return false;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Merges the local draft into the freshly downloaded model, matching big questions by bigId,
     * small ones by smallId and sub ones by smallSubId; anything unmatched keeps its server data.
     * The merged model is then saved as the draft, even when no draft existed.
     */
    private void mergeLocalAnswers() {
        //将缓存的内容融合到下载的中来
        HomeWorkDetailModel needDownCache = DraftRepository.load(listBean.getShwId(), true);
        if (needDownCache != null && detailModel.getBigQuesList() != null) {
            for (HomeWorkBigQuesBean bigQues : detailModel.getBigQuesList()) {
                for (HomeWorkBigQuesBean cacheBigQues : needDownCache.getBigQuesList()) {
                    if (bigQues.getBigId().equals(cacheBigQues.getBigId())) {
                        //合并答案图
                        for (HomeWorkAnswerResBean resBean : cacheBigQues.getAnswerResListWithAdd()) {
                            // Only draft images with an empty resId whose file still exists are
                            // added; the small and sub levels below use the same rule.
                            if (TextUtils.isEmpty(resBean.getResId()) && FileUtils.isFileExists(resBean.getPath())) {
                                bigQues.getAnswerResList().add(resBean);
                            }
                        }
                        // A matched big question always takes its stem from the draft.
                        bigQues.setQuestionStem(cacheBigQues.getQuestionStem());
                        bigQues.setQuestionStemHtml(cacheBigQues.getQuestionStemHtml());
                        for (HomeWorkSmallQuesBean smallQues : bigQues.getSmallQuesList()) {
                            for (HomeWorkSmallQuesBean smallCacheQues : cacheBigQues.getSmallQuesList()) {
                                if (smallQues.getSmallId().equals(smallCacheQues.getSmallId())) {
                                    //合并答案图
                                    for (HomeWorkAnswerResBean resBean : smallCacheQues.getAnswerResListWithAdd()) {
                                        if (TextUtils.isEmpty(resBean.getResId()) && FileUtils.isFileExists(resBean.getPath())) {
                                            smallQues.getAnswerResList().add(resBean);
                                        }
                                    }
                                    //本地题与缓存题版本不一致的话无缓存
                                    if (!TextUtils.equals(smallQues.getAnswer(), smallCacheQues.getAnswer())
                                            && !(TextUtils.isEmpty(smallQues.getAnswer())
                                            && TextUtils.isEmpty(smallCacheQues.getAnswer()))) {
                                        break;
                                    }
                                    smallQues.setQuestionWebModel(smallCacheQues.getQuestionWebModel());
                                    // A draft answer is applied only if it was marked as edited;
                                    // an empty edited answer keeps the server answer but still
                                    // sets the edited flag, and the web model is given the draft
                                    // answer either way.
                                    if (smallCacheQues.isEditStuAnswer()) {
                                        if (!TextUtils.isEmpty(smallCacheQues.getStuAnswer()))
                                            smallQues.setStuAnswer(smallCacheQues.getStuAnswer(), false);
                                        smallQues.setEditStuAnswer(true);
                                    }
                                    if (smallQues.getQuestionWebModel() != null)
                                        smallQues.getQuestionWebModel().setStuAnswer(smallCacheQues.getStuAnswer());
                                    smallQues.setQuestionStem(smallCacheQues.getQuestionStem());
                                    smallQues.setQuestionStemHtml(smallCacheQues.getQuestionStemHtml());
                                    //小小题同上
                                    for (HomeWorkSmallQuesBean sub : smallQues.getSmallSubQuesList()) {
                                        for (HomeWorkSmallQuesBean subC : smallCacheQues.getSmallSubQuesList()) {
                                            if (TextUtils.equals(sub.getSmallSubId(), subC.getSmallSubId())) {
                                                //合并答案图
                                                for (HomeWorkAnswerResBean resBean : subC.getAnswerResListWithAdd()) {
                                                    if (TextUtils.isEmpty(resBean.getResId()) && FileUtils.isFileExists(resBean.getPath())) {
                                                        sub.getAnswerResList().add(resBean);
                                                    }
                                                }
                                                sub.setQuestionWebModel(subC.getQuestionWebModel());
                                                if (subC.isEditStuAnswer()) {
                                                    if (!TextUtils.isEmpty(subC.getStuAnswer()))
                                                        sub.setStuAnswer(subC.getStuAnswer(), false);
                                                    sub.setEditStuAnswer(true);
                                                }
                                                if (sub.getQuestionWebModel() != null)
                                                    sub.getQuestionWebModel().setStuAnswer(subC.getStuAnswer());
                                                sub.setQuestionStem(subC.getQuestionStem());
                                                sub.setQuestionStemHtml(subC.getQuestionStemHtml());
                                                break;
                                            }
                                        }
                                    }
                                    // Each break ends the search once the matching draft entry has
                                    // been used.
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        if (detailModel != null) {
            DraftRepository.save(detailModel);
            LogUtils.info("subhomework", "openhomework mergeData dohomeworkShwName  = " + detailModel.getWorkInfo().getTitle() + "  ShwId= " + detailModel.getWorkInfo().getShwId() + "  str = " + GsonUtil.toJson(detailModel));
        }
    }

    /**
     * Shows elapsed seconds as mm:ss, so 125 becomes 02:05; auto-submit homework with under 900
     * seconds remaining is skipped, so the countdown text from the CountdownManager listener stays
     * in the header.
     */
    private void updateTimerTitle(int sec) {
        if (listBean.getIsAutoSubmit() == 1 && listBean.getRemainingTime() < 900) {
            return;
        }
        String timeStr = String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
        headerView.setTitle(timeStr);
    }


    /**
     * Broadcasts AutoSubmitEvent, closes the activity, marks the model as auto-submitted with
     * submitType 0, saves and submits it, then clears the listener so later countdown callbacks no
     * longer reach this fragment.
     */
    public void onAutoSubmit() {
        EventBus.getDefault().post(new AutoSubmitEvent());
        ActivityUtils.finishActivity(_mActivity, false);
        finishedSubmit = true;
        detailModel.submitType = 0;
        detailModel.autoSubmit = true;
        DraftRepository.save(detailModel);
        SubmitHomeWorkHelper.submit(AppContext.getApp(), detailModel.getWorkInfo().getShwId(), listBean, false);
        CountdownManager.getInstance().setSecondaryListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountdownManager.getInstance().setSecondaryListener(null);
        if (countdownTimer != null)
            countdownTimer.stopAndGetCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageAdapter != null)
            pageAdapter.pauseAudio3(bigIndex);
        if (!finishedSubmit)
            DraftRepository.save(detailModel);
    }
}
