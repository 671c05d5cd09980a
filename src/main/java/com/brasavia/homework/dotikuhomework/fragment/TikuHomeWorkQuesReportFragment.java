/*
 * Shows a finished homework question by question, with one ViewPager page per big question, a
 * progress bar, an "n/total" counter, a title with a score suffix, and previous/next buttons.
 * initViews reads the arguments and loads the detail with TikuSimilarSubmitHelper.parseQuesDetail.
 * In revise mode, buildReviseQuesList first cuts the detail down to unrevised questions.
 * shareAnswersToSubQues and initViewPager must then run in that order, because both read
 * workDetail and the pager needs the starting indices. The fields bigQuesIndex, smallQuesIndex,
 * smallSubIndex, currentBigQues, currentSmallQues and currentQuesIndex form one shared cursor:
 * page-change and adapter callbacks update it, and refreshQuesView reads it to redraw the header
 * and load the question detail. Photos added through the adapter listener go into the shown answer
 * list, and the loaded model is then saved as a draft.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.R;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.adapter.TikuHWReportQuesViewPageAdapter;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResExtKt;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.AppContext;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.flags.DebugFlags;

import app.orientation.DraftRepository;

import app.talriMex.TalriMexAnswerListener;

import app.homework.tiku.TikuSimilarSubmitHelper;

import app.flags.HomeworkPaths;

/**
 * The fragment is its own click listener, for the previous/next buttons and for the header, whose
 * back view is matched by id.
 */
public class TikuHomeWorkQuesReportFragment extends BaseFragment implements View.OnClickListener {
    private HomeWorkListBean workListBean;//作业参数信息
    private HomeWorkDetailModel workDetail;//作业详情
    private CommonHeaderView headerView;
    private ViewPager viewPager;
    private TikuHWReportQuesViewPageAdapter pagerAdapter;
    private ProgressBar progressBar;
    private TextView quesNumText;
    private TextView quesTitleText;
    private Button lastButton;
    private Button nextButton;

    private int totalQuesCount;//总题目数量

    private int currentQuesIndex;//当前小题位置

    private HomeWorkBigQuesBean currentBigQues;//当前大题
    private HomeWorkSmallQuesBean currentSmallQues;//当前小题

    /**
     * This index is the selected ViewPager page and also an index into workDetail's big question
     * list. The value -1 means no question is chosen yet: buildReviseQuesList only picks a default
     * while it is negative, and initViewPager clamps it to 0.
     */
    private int bigQuesIndex = -1;
    /**
     * Position of the selected small question inside currentBigQues's small question list, with -1
     * meaning not chosen, clamped to 0 by initViewPager.
     */
    private int smallQuesIndex = -1;
    /**
     * Selected sub-question inside currentSmallQues. It starts at 0 and is updated only in
     * onSmallQuesSelected. It is used to pick the sub-question comment and to decide whether the
     * cursor is at the very first question.
     */
    private int smallSubIndex;

    //分数显示状态
    private int scoreDisplayState = 0;

    /**
     * In normal mode the two indices set the page and small question shown first, and the title
     * replaces the homework title only when isExcellentHW is true.
     */
    public static TikuHomeWorkQuesReportFragment newInstance(HomeWorkListBean workListBean, int selectBigQuesIndex, int selectSmallQuesIndex, boolean isExcellentHW, String title) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeWorkListBean", workListBean);
        bundle.putInt("selectBigQuesIndex", selectBigQuesIndex);
        bundle.putInt("selectSmallQuesIndex", selectSmallQuesIndex);
        bundle.putBoolean("isExcellentHW", isExcellentHW);
        bundle.putString("title", title);
        TikuHomeWorkQuesReportFragment fragment = new TikuHomeWorkQuesReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean excellentHw;//当前作业是否是优质校本资源
    //试卷是否是精准订正
    private boolean reviseMode;
    private HomeWorkDetailModel reviseDetail;//精准订正原卷

    /**
     * This variant passes no indices and no title, so buildReviseQuesList chooses the starting
     * question. The header shows workListBean's title because isExcellentHW falls back to false.
     */
    public static TikuHomeWorkQuesReportFragment newReviseInstance(HomeWorkListBean workListBean, boolean isRevise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeWorkListBean", workListBean);
        bundle.putBoolean("isRevise", isRevise);
        TikuHomeWorkQuesReportFragment fragment = new TikuHomeWorkQuesReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tiku_home_work_ques_report;
    }

    @Override
    protected void initViews() {
        // Without arguments nothing is set up, so no adapter exists; onPause checks for that.
        if (getArguments() == null) return;

        workListBean = getArguments().getParcelable("homeWorkListBean");
        excellentHw = getArguments().getBoolean("isExcellentHW", false);

        headerView = (CommonHeaderView) findView(R.id.mHeaderView);
        // The header's clicks go through onClick, which acts only when the view's id is iv_back;
        // the prev/next buttons are compared by reference there.
        headerView.setListener(this::onClick);
        if (excellentHw) {
            headerView.setTitle(getArguments().getString("title"));
        } else {
            if (workListBean != null) {
                headerView.setTitle(workListBean.getWorkTitle());
            }
        }

        progressBar = (ProgressBar) findView(R.id.progressBar);
        quesNumText = (TextView) findView(R.id.tv_quesNum);
        quesTitleText = (TextView) findView(R.id.tv_ques_title);
        lastButton = (Button) findView(R.id.btn_last);
        nextButton = (Button) findView(R.id.btn_next);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        viewPager = (ViewPager) findView(R.id.viewPager);

        //初始化精准订正
        reviseMode = getArguments().getBoolean("isRevise", false);
        if (reviseMode) {
            // In revise mode the parsed model is kept in reviseDetail, which is what drafts are
            // saved from. workDetail is then rebuilt as a filtered view of it, and the start
            // indices stay -1 until the filter picks them.
            reviseDetail = TikuSimilarSubmitHelper.parseQuesDetail("KEY_DO_HW");
            buildReviseQuesList();
        } else {
            workDetail = TikuSimilarSubmitHelper.parseQuesDetail("KEY_DO_HW");
            //默认选中的试题
            bigQuesIndex = getArguments().getInt("selectBigQuesIndex", 0);
            smallQuesIndex = getArguments().getInt("selectSmallQuesIndex", 0);
        }

        // This runs after both branches, so in revise mode it works on the filtered list rather
        // than on the full detail.
        shareAnswersToSubQues();
        //初始化试题ViewPager
        initViewPager();
    }

    /**
     * 子题 与 组合题 共同使用答案控件
     */
    private void shareAnswersToSubQues() {
        //合并 组合题内容
        for (HomeWorkBigQuesBean bigQuesBean : workDetail.getBigQuesList()) {
            // Big questions without small questions have nothing to merge.
            if (bigQuesBean.getSmallQuesList().size() == 0) {
                continue;
            }
            for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                if (smallQuesBean.getSmallSubQuesList() == null || smallQuesBean.getSmallSubQuesList().size() == 0) {
                    continue;
                }
                // For a combined question (correctMethod 1), the parent's answer list is passed to
                // every sub-question that has no answers and is not objective. The parent then
                // gets a fresh empty list. Example: a parent with 2 photos, an empty subjective
                // sub A and an objective sub B gives A the parent's list, leaves B alone and
                // leaves the parent empty.
                if (smallQuesBean.getCorrectMethod() == 1) {
                    //组合题
                    if (smallQuesBean.getSmallSubQuesList().size() > 0) {
                        List<HomeWorkAnswerResBean> answerResList = smallQuesBean.getAnswerResList();
                        smallQuesBean.setAnswerResList(new ArrayList<>());
                        for (HomeWorkSmallQuesBean subQues : smallQuesBean.getSmallSubQuesList()) {
                            //将组合题的答案合并到小题
                            if (subQues.getAnswerResList().size() == 0 && !subQues.isObjQues()) {
                                // The same list reference is passed to each qualifying
                                // sub-question, taken before the parent was reset.
                                subQues.setAnswerResList(answerResList);
                            }
                        }
                    }
                } else if (smallQuesBean.getCorrectMethod() == 2) {
                }
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        if (v == lastButton) {
            goToPrevQues();
        } else if (v == nextButton) {
            // The next button passes true, so on the very last question it closes the screen
            // instead of showing a toast.
            goToNextQues(true);
        } else if (v.getId() == R.id.iv_back) {
            _mActivity.finish();
        }
    }

    /**
     * 统计 ResId 为空的作答图片数量（不含添加按钮）
     *
     * @param answerResList 作答的图片
     * @return 图片数量
     */
    private int countPhotoAnswers(List<HomeWorkAnswerResBean> answerResList) {
        // Counts entries whose resId is empty or null and that are not the add-button placeholder.
        // Example: [photo without resId, photo with resId "x", add button] gives 1. The photo
        // limit below is checked against this count.
        int photoCount = 0;
        for (HomeWorkAnswerResBean answerResBean : answerResList) {
            if (TextUtils.isEmpty(answerResBean.getResId()) && !answerResBean.isAddButton()) {
                photoCount++;
            }
        }
        return photoCount;
    }

    /**
     * First asks the adapter to advance within the current big question. Only when goNext returns
     * false does the pager move one page. On the last page it finishes the activity when isFinish
     * is true, and otherwise shows a toast.
     */
    private void goToNextQues(boolean isFinish) {
        if (!pagerAdapter.goNext(bigQuesIndex)) {
            if (viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else if (isFinish) {
                _mActivity.finish();
            } else {
                ToastUtils.show("已是最后一题");
            }
        }
    }

    /**
     * Mirrors goToNextQues: the adapter first tries to step back within the page, then the pager
     * goes back one page. On page 0 a toast is shown.
     */
    private void goToPrevQues() {
        if (!pagerAdapter.goPrevious(bigQuesIndex)) {
            if (viewPager.getCurrentItem() - 1 >= 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            } else {
                ToastUtils.show("已是第一题");
            }
        }
    }

    /**
     * 构建精准订正 试题列表，当前仅用于精准订正
     */
    private void buildReviseQuesList() {
        // This local shadows the field of the same name, so building the list never changes the
        // fragment's current-question cursor.
        HomeWorkBigQuesBean currentBigQues;

        // The new model copies only workInfo from the original; its big question list is assigned
        // once the loop has finished.
        workDetail = new HomeWorkDetailModel();
        workDetail.setWorkInfo(reviseDetail.getWorkInfo());

        List<HomeWorkBigQuesBean> newBigQuesList = new ArrayList<>();
        // newBigQuesIndex counts the kept big questions, so each kept one gets its pager position.
        // newSmallQuesIndex is the running question number that drives the progress counter.
        int newBigQuesIndex = 0;//大题索引
        int newSmallQuesIndex = 0;//小题索引
        //遍历试题
        for (int i = 0; i < reviseDetail.getBigQuesList().size(); i++) {
            HomeWorkBigQuesBean bigQuesBean = reviseDetail.getBigQuesList().get(i);
            //拍照大题
            if (bigQuesBean.getIsPhoto() == 1 && bigQuesBean.getIsCorrect() == 1) {
                if (bigQuesBean.getIsRevise() == 1 && bigQuesBean.getReviseState() == 0) {
                    //大题未订正
                    //判断该大题是否有新的作答图片，没有则设为默认显示位置
                    boolean isSubmitAnswer = false;
                    // A correction photo that has no resId (same test as countPhotoAnswers) means
                    // an answer was already added. Such a question is not chosen as the starting
                    // position.
                    for (HomeWorkAnswerResBean answerResBean : bigQuesBean.getCorrectList()) {
                        if (TextUtils.isEmpty(answerResBean.getResId()) && !answerResBean.isAddButton()) {
                            isSubmitAnswer = true;
                            break;
                        }
                    }
                    // Only the first qualifying question wins, because bigQuesIndex stops being
                    // negative once it is set.
                    if (!isSubmitAnswer && bigQuesIndex < 0) {
                        bigQuesIndex = newBigQuesIndex;
                        smallQuesIndex = 0;
                    }
                    // The original bean is reused here, not a clone.
                    bigQuesBean.setIndex(newBigQuesIndex);
                    newBigQuesList.add(bigQuesBean);
                    //遍历小题累加题号
                    for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
                        // Every small question of a photo big question gets the same number, so
                        // the whole big question counts as one question in the progress.
                        smallQuesBean.setIndex(newSmallQuesIndex);
                    }
                    newBigQuesIndex++;
                    newSmallQuesIndex++;
                } else {
                    //大题已订正
                    continue;
                }
            } else {
                //以下订正代码，只负责将未订正的试题筛选出来
                //复制大题
                try {
                    // Other big questions are cloned, so their small question lists can be
                    // replaced without touching reviseDetail's bean. If cloning fails, an empty
                    // bean is used.
                    currentBigQues = (HomeWorkBigQuesBean) bigQuesBean.clone();
                } catch (CloneNotSupportedException e) {
                    currentBigQues = new HomeWorkBigQuesBean();
                    e.printStackTrace();
                }
                List<HomeWorkSmallQuesBean> newSmallQuesList = new ArrayList<>();
                //遍历大题中的小题
                boolean isRevision = false;
                int tempSmallQuesIndex = 0;//小题索引
                // Each small question is also cloned before its sub-question list is filtered.
                for (int j = 0; j < currentBigQues.getSmallQuesList().size(); j++) {
                    HomeWorkSmallQuesBean smallQuesBean;
                    //复制小题
                    try {
                        smallQuesBean = (HomeWorkSmallQuesBean) currentBigQues.getSmallQuesList().get(j).clone();
                    } catch (CloneNotSupportedException e) {
                        smallQuesBean = new HomeWorkSmallQuesBean();
                        e.printStackTrace();
                    }
                    List<HomeWorkSmallQuesBean> subQuesBeanList = new ArrayList<>();
                    int tempSubQuesIndex = 0;//子题索引
                    boolean isNewSmallRevision = false;//判断小题未订正
                    //是否存在子题目（组合子题）
                    if (smallQuesBean.getSmallSubQuesList().size() > 0) {
                        // A photo-graded, unrevised small question keeps all its sub-questions
                        // except objective ones.
                        if (smallQuesBean.getIsPhoto() == 1 && smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0) {
                            //小题未订正
                            //判断该小题是否有新的作答图片，没有则设为默认显示位置
                            boolean isSubmitAnswer = false;
                            for (HomeWorkAnswerResBean answerResBean : smallQuesBean.getCorrectList()) {
                                if (TextUtils.isEmpty(answerResBean.getResId()) && !answerResBean.isAddButton()) {
                                    isSubmitAnswer = true;
                                    break;
                                }
                            }
                            if (!isSubmitAnswer && bigQuesIndex < 0) {
                                bigQuesIndex = newBigQuesIndex;
                                smallQuesIndex = tempSmallQuesIndex;
                            }
                            isNewSmallRevision = true;
                            for (HomeWorkSmallQuesBean smallQuesSubBean : smallQuesBean.getSmallSubQuesList()) {
                                //客观题 不能自主作答，去除渲染列表中
                                if (smallQuesSubBean.isObjQues()) {
                                    continue;
                                }
                                // The big index, small index and index of each kept sub-question
                                // all take its position in the filtered sub list, starting at 0
                                // for every small question.
                                smallQuesSubBean.setBigIndex(newBigQuesIndex);
                                smallQuesSubBean.setSmallIndex(tempSubQuesIndex);
                                smallQuesSubBean.setIndex(tempSubQuesIndex);
                                subQuesBeanList.add(smallQuesSubBean);
                                tempSubQuesIndex++;
                            }
                        } else {
                            //筛选未订正的子题
                            for (HomeWorkSmallQuesBean smallQuesSubBean : smallQuesBean.getSmallSubQuesList()) {
                                if (smallQuesSubBean.getIsRevise() == 1 && smallQuesSubBean.getReviseState() == 0) {
                                    boolean isSubmitAnswer = false;
                                    for (HomeWorkAnswerResBean answerResBean : smallQuesSubBean.getCorrectList()) {
                                        if (TextUtils.isEmpty(answerResBean.getResId()) && !answerResBean.isAddButton()) {
                                            isSubmitAnswer = true;
                                            break;
                                        }
                                    }
                                    if (!isSubmitAnswer && bigQuesIndex < 0) {
                                        bigQuesIndex = newBigQuesIndex;
                                        smallQuesIndex = tempSmallQuesIndex;
                                    }
                                    smallQuesSubBean.setBigIndex(newBigQuesIndex);
                                    smallQuesSubBean.setSmallIndex(tempSubQuesIndex);
                                    smallQuesSubBean.setIndex(tempSubQuesIndex);
                                    subQuesBeanList.add(smallQuesSubBean);
                                    tempSubQuesIndex++;
                                    isNewSmallRevision = true;
                                }
                            }
                        }

                    } else {
                        // 作答方式
                        if (smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0) {
                            //小题未订正
                            //判断该小题是否有新的作答图片，没有则设为默认显示位置
                            boolean isSubmitAnswer = false;
                            // A small question with no sub-questions is kept when it is itself
                            // unrevised; it gets the same test for already-added photos.
                            for (HomeWorkAnswerResBean answerResBean : smallQuesBean.getCorrectList()) {
                                if (TextUtils.isEmpty(answerResBean.getResId()) && !answerResBean.isAddButton()) {
                                    isSubmitAnswer = true;
                                    break;
                                }
                            }
                            if (!isSubmitAnswer && bigQuesIndex < 0) {
                                bigQuesIndex = newBigQuesIndex;
                                smallQuesIndex = tempSmallQuesIndex;
                            }
                            //填充小题内容
                            isNewSmallRevision = true;
                        }
                    }
                    // smallIndex is the position among the kept small questions of this big
                    // question. index is the global running number shown as "n" in the "n/total"
                    // counter.
                    if (isNewSmallRevision) {
                        //小题需要展示
                        isRevision = true;
                        smallQuesBean.setBigIndex(newBigQuesIndex);
                        smallQuesBean.setSmallIndex(tempSmallQuesIndex);
                        smallQuesBean.setIndex(newSmallQuesIndex);
                        //选中第一个小题
                        smallQuesBean.setSelectSmallQuesIndex(0);
                        // For small questions without sub-questions, this installs an empty list.
                        smallQuesBean.setSmallSubQuesList(subQuesBeanList);
                        newSmallQuesList.add(smallQuesBean);
                        tempSmallQuesIndex++;
                        //客观大题或无试题ID按小题计数，否则整道大题只计一题
                        if (currentBigQues.isObjQues() || TextUtils.isEmpty(currentBigQues.getQuestionId())) {
                            newSmallQuesIndex++;
                        }
                    }
                }
                // A big question is kept only if at least one small question survived. Its index
                // equals its page in the pager. Example: a photo big question becomes page 0, with
                // all its small questions numbered 0. A next objective big question whose 2nd and
                // 3rd of 3 small questions are unrevised becomes page 1, with smallIndex 0 and 1
                // and index 1 and 2; a subjective one numbers both 1.
                if (isRevision) {
                    //当前大题中，有未订正的小题，展示这个大题
                    currentBigQues.setIndex(newBigQuesIndex);
                    currentBigQues.setSmallQuesList(newSmallQuesList);
                    newBigQuesList.add(currentBigQues);
                    newBigQuesIndex++;
                    if (!currentBigQues.isObjQues() && !TextUtils.isEmpty(currentBigQues.getQuestionId())) {
                        newSmallQuesIndex++;
                    }
                }
            }
        }
        // Only kept big questions reach the pager; a revise list with none is left empty.
        workDetail.setBigQuesList(newBigQuesList);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        //计算总题目数量
        totalQuesCount = 0;
        // The total uses the same counting rule as the numbering. Example: an objective big
        // question with 3 small questions plus a subjective one with an id and 2 small questions
        // gives 3 + 1 = 4.
        for (HomeWorkBigQuesBean bigQuesBean : workDetail.getBigQuesList()) {
            if (bigQuesBean.isObjQues() || TextUtils.isEmpty(bigQuesBean.getQuestionId())) {
                //客观大题或无试题ID，按照小题数量计数
                totalQuesCount += bigQuesBean.getSmallQuesList().size();
            } else {
                //非客观题，按照大题计数
                totalQuesCount++;
            }
        }

        //设置当前选中
        if (bigQuesIndex < 0)
            bigQuesIndex = 0;
        // In revise mode, when every kept question already has added photos, no default was
        // chosen, so the cursor falls back to the first page and first small question.
        if (smallQuesIndex < 0)
            smallQuesIndex = 0;
        //当前大题
        currentBigQues = workDetail.getBigQuesList().get(bigQuesIndex);
        // The selection is written into the bean so the adapter shows this small question selected
        // when the page is built.
        currentBigQues.setSelectSmallQuesIndex(smallQuesIndex);
        currentSmallQues = currentBigQues.getSmallQuesList().get(smallQuesIndex);
        // currentQuesIndex is the bean's number, not a list position, so in revise mode it follows
        // the renumbering done above.
        currentQuesIndex = currentSmallQues.getIndex();

        //初始化PagerAdapter
        pagerAdapter = new TikuHWReportQuesViewPageAdapter(getContext(), excellentHw, workListBean, workDetail.getWorkInfo(), workDetail.getBigQuesList(), new TalriMexAnswerListener() {
            @Override
            public void onQuestionClick(HomeWorkSmallQuesBean smallQuesBean, int adapterPosition) {

            }

            @Override
            public void onQuestionAction(HomeWorkSmallQuesBean smallQuesBean, int adapterPosition) {

            }

            @Override
            public void onQuestionReset(HomeWorkSmallQuesBean smallQuesBean, int adapterPosition) {

            }

            // Tapping the add-button entry opens the camera; tapping a photo opens the preview
            // with a comment.
            @Override
            public void onAnswersChanged(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> answerResList, int position) {
                //图片答案
                if (answerResList.get(position).isAddButton()) {
                    int currentCount = countPhotoAnswers(answerResList);
                    // Nine photos is the limit, counted with countPhotoAnswers, so photos that
                    // already have a resId do not count.
                    if (currentCount >= 9) {
                        ToastUtils.show("最多支持添加9张图片");
                        return;
                    }
                    // The camera is asked for only the remaining slots. Example: with 7 photos, 9
                    // - 7 = 2.
                    TakePhotoWithCropActivity.open(_mActivity, 9 - currentCount, HomeworkPaths.getAnswerDir(), (resultList) -> {
                        //循环添加照片
                        for (String picPath : resultList) {
                            // The count is taken again for every returned path, so the list stops
                            // at 9 even if more paths come back.
                            int currentCount1 = countPhotoAnswers(answerResList);
                            if (currentCount1 >= 9) {
                                ToastUtils.show("最多支持添加9张图片");
                                break;
                            }
                            HomeWorkAnswerResBean newAnswer = new HomeWorkAnswerResBean(picPath);
                            newAnswer.setResType(8);
                            // New photos go before a trailing add button so it stays last.
                            // Example: [p1, add] plus p2 becomes [p1, p2, add].
                            if (answerResList.size() > 0 && answerResList.get(answerResList.size() - 1).isAddButton()) {
                                answerResList.add(answerResList.size() - 1, newAnswer);
                            } else {
                                answerResList.add(newAnswer);
                            }
                        }
                        // The whole adapter is refreshed because the list may have grown by
                        // several entries.
                        adapter.notifyDataSetChanged();

                        // In revise mode the model loaded from storage (reviseDetail) is saved,
                        // not the filtered workDetail.
                        if (reviseMode){
                            //作业草稿
                            DraftRepository.saveDraft(reviseDetail);
                        } else {
                            //作业草稿
                            DraftRepository.saveDraft(workDetail);
                        }
                        return null;
                    });
                } else {
                    //图片答案使用
                    String commentStr = "";//是否有评语
                    // Comment priority: first the big question comment. Failing that, the comment
                    // of the sub-question at smallSubIndex when that index is within the sub list,
                    // and otherwise the small question's own comment. When the sub-question's
                    // comment is empty, the string stays empty rather than falling back to the
                    // small question's comment.
                    if (currentBigQues != null && !TextUtils.isEmpty(currentBigQues.getComment())) {//大题评语
                        commentStr = currentBigQues.getComment();
                    } else if (currentSmallQues != null) {
                        if (currentSmallQues.getSmallSubQuesList() != null && currentSmallQues.getSmallSubQuesList().size() > 0 && currentSmallQues.getSmallSubQuesList().size() > smallSubIndex) {//子题题目评语
                            if (!TextUtils.isEmpty(currentSmallQues.getSmallSubQuesList().get(smallSubIndex).getComment())) {
                                commentStr = currentSmallQues.getSmallSubQuesList().get(smallSubIndex).getComment();
                            }
                        } else if (!TextUtils.isEmpty(currentSmallQues.getComment())) {//小题评语
                            commentStr = currentSmallQues.getComment();
                        }
                    }
                    //图片打开
                    HomeWorkResCommentFragment.Companion.start(_mActivity, answerResList, position, commentStr);
                }
            }

            @Override
            public void onBlankInputChanged(BaseQuickAdapter adapter, TalriMexStuAnswerBean.AnswerBean changeItem, String inputContent, int inputIndex) {

            }

            // On submit, the same draft choice is made as after adding photos.
            @Override
            public void onSubmit() {
                if (reviseMode){
                    //作业草稿
                    DraftRepository.saveDraft(reviseDetail);
                } else {
                    //作业草稿
                    DraftRepository.saveDraft(workDetail);
                }
            }
        }, new TikuHWReportQuesViewPageAdapter.PageCallback() {

            // Once the page views exist, only the header is redrawn; the detail is not loaded
            // again.
            @Override
            public void onViewCreated() {
                refreshQuesView(false);
            }

            // The adapter has already written the new selection into currentBigQues, so it is read
            // back from there.
            @Override
            public void onSmallQuesSelected() {
                //切换小题
                smallQuesIndex = currentBigQues.getSelectSmallQuesIndex();
                currentSmallQues = currentBigQues.getSmallQuesList().get(smallQuesIndex);
                currentQuesIndex = currentSmallQues.getIndex();
                // The sub-question choice comes from the newly selected small question's own
                // selection.
                smallSubIndex = currentSmallQues.getSelectSmallQuesIndex();
                //切换小题后，需要加载详情
                refreshQuesView(true);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // One page on each side stays alive, so their audio must be paused when the page changes.
        viewPager.setOffscreenPageLimit(1);
        //切换到当前试题
        viewPager.setCurrentItem(bigQuesIndex);
        // The listener is added after the initial setCurrentItem, so the start jump does not run
        // onPageSelected; the explicit refreshQuesView below covers it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // bigQuesIndex still holds the page being left at this point, so that page's audio
                // is paused.
                pagerAdapter.pauseAudio2(bigQuesIndex);
                //是否是上一题
                boolean isLastQues = bigQuesIndex > position;
                bigQuesIndex = position;
                currentBigQues = workDetail.getBigQuesList().get(bigQuesIndex);
                //返回上一大题时选中其最后一道小题，否则选中第一道小题
                currentBigQues.setSelectSmallQuesIndex(isLastQues ? currentBigQues.getSmallQuesList().size() - 1 : 0);
                // The adapter is told the selection first, and the index is then read back from
                // the bean.
                pagerAdapter.selectSmallQues(bigQuesIndex, false);
                smallQuesIndex = currentBigQues.getSelectSmallQuesIndex();
                currentSmallQues = currentBigQues.getSmallQuesList().get(smallQuesIndex);
                currentQuesIndex = currentSmallQues.getIndex();
                //选择设置后，需要加载详情
                refreshQuesView(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //刷新试题展示
        refreshQuesView(true);
    }

    /**
     * 刷新试题信息
     *
     * @param loadData 是否加载试题详情
     */
    private void refreshQuesView(boolean loadData) {

        // Example: currentQuesIndex 2 with 5 questions fills 3 of 5 and shows "3/5".
        progressBar.setMax(totalQuesCount);
        progressBar.setProgress(currentQuesIndex + 1);
        quesNumText.setText(String.format(Locale.CHINA, "%d/%d", currentQuesIndex + 1, totalQuesCount));
        // This plain title is replaced by the styled title built below.
        quesTitleText.setText(currentBigQues.getTitle());
        //设置标题
        String scoreStr;
        DecimalFormat df = null;
        // A positive state shows only the full score. At the initial 0, the published-answer rules
        // below apply.
        if (scoreDisplayState > 0) {
            scoreStr = String.format(Locale.CHINA, "（满分：%s分）", currentBigQues.getTotalScore());
        } else {
            // An actual score appears only when answers are published (isPublishAnswer 1) and the
            // big question is corrected (correctState 1). Otherwise the score shows as "--".
            if (workDetail.getWorkInfo().getIsPublishAnswer() == 1) {
                if (currentBigQues.getCorrectState() == 1) {
                    //得分 过滤0.0数字,保留一位小数
                    df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    String score = "";
                    score = df.format(Double.valueOf(currentBigQues.getStuScores()));
                    //保留一位小数后，小数为0时丢弃小数
                    score = score.replace(".0", "");
                    // When DebugFlags.reportConfig is set, the title gets no score suffix at all.
                    if (!DebugFlags.reportConfig) {
                        scoreStr = String.format(Locale.CHINA, "（满分：%s分，得分：%s分）", currentBigQues.getTotalScore(), score);
                    } else {
                        scoreStr = "";
                    }

                } else {
                    scoreStr = String.format(Locale.CHINA, "（满分：%s分，得分：--分）", currentBigQues.getTotalScore());
                }
            } else {
                scoreStr = String.format(Locale.CHINA, "（满分：%s分，得分：--分）", currentBigQues.getTotalScore());
            }
        }
        // The title is drawn at sp_16, and the score suffix at sp_14 in text_black_9.
        SpanUtils.with(quesTitleText)//设置标题
                .append(currentBigQues.getTitle())
                .setFontSize(ResExtKt.getDimens(R.dimen.sp_16))
                .append(scoreStr)//设置分数
                .setForegroundColor(ResExtKt.getColors(R.color.text_black_9))
                .setFontSize(ResExtKt.getDimens(R.dimen.sp_14))
                .create();
        // The previous button takes color_text_blue_d1 only when the big, small and sub indices
        // are all at or below 0, meaning the first question is shown. Otherwise it uses
        // myMainColor.
        if (bigQuesIndex <= 0 && smallQuesIndex <= 0 && smallSubIndex <= 0) {
            lastButton.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_text_blue_d1));
        } else {
            lastButton.setTextColor(AppContext.getInstance().getResources().getColor(R.color.myMainColor));
        }
        // "完成" shows only on the last small question of the last page, the same place where
        // goToNextQues finishes the activity.
        if (pagerAdapter.isAtLast(bigQuesIndex) && bigQuesIndex + 1 >= pagerAdapter.getCount()) {
            nextButton.setText("完成");
        } else {
            nextButton.setText("下一题");
        }
        //刷新当前试题
        if (loadData) {
            // The homework type code chooses which TikuSimilarSubmitHelper loader fills the
            // current page; all three get the same cursor.
            if ("108".equals(workListBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadReportXkwQues(getContext(), pagerAdapter, workListBean, currentBigQues, currentSmallQues, bigQuesIndex, smallQuesIndex);
            } else if ("103".equals(workListBean.getHwTypeCode())) {
                TikuSimilarSubmitHelper.loadReportTikuQues(getContext(), pagerAdapter, workListBean, currentBigQues, currentSmallQues, bigQuesIndex, smallQuesIndex);
            } else {
                TikuSimilarSubmitHelper.loadReportQues(getContext(), pagerAdapter, workListBean, currentBigQues, currentSmallQues, bigQuesIndex, smallQuesIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Audio on the current page is paused. The null check covers the case where initViews returned
     * early and no adapter was built.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            pagerAdapter.pauseAudio2(bigQuesIndex);
        }
    }
}
