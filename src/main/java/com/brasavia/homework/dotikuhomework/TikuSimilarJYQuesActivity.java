/*
 * Shows a student a paged set of practice questions related to one homework question, loaded five
 * per request and appended to one shared list that also backs the pager adapter. The static launch
 * method first checks that page 1 is non-empty before starting the screen, which then requests
 * page 1 again itself. Moving past the last loaded question requests the next page, and swiping is
 * unlocked only for questions whose record is marked submitted. Submitting first fetches the
 * question's detail, then hands off to a submit helper whose callback updates the record and the
 * buttons. Leaving through the back or last button records the number of submitted questions as an
 * event.
 */
package com.brasavia.homework.dotikuhomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.common.view.NoDataTipView;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.adapter.TikuSimilarQuesViewPageAdapter;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.SubmitTikuSimilarResponse;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.view.FixedViewPager;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.DeviceUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.rxjava.rxlife.RxLife;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.LayoutIds;

import app.flags.ApiUrls;

import app.talriMex.TalriMexAnswerListener;

import app.homework.tiku.TikuSimilarSubmitHelper;

import app.flags.HomeworkPaths;

import res.ViewIds;

/**
 * description: 巩固练习
 */
public class TikuSimilarJYQuesActivity extends BaseActivity implements View.OnClickListener {

    private HomeWorkListBean homeWorkList;

    private HomeWorkInfoBean homeWorkInfo;

    /**
     * Id of the homework question whose related questions are shown; sent as "id" in every page
     * request and copied into new records as oldQuestionId.
     */
    private String questionId;

    /**
     * Every loaded question in pager order. The same list instance is given to the adapter, so
     * items appended here appear once notifyDataSetChanged is called.
     */
    private List<TiKuSimilarQuesItemModel> similarQuesList;

    /**
     * Next page number to request. It starts at 1 and rises only after a non-empty page arrives,
     * so an empty or failed load leaves it unchanged and the same page is asked for again.
     */
    private int pageIndex;

    private View bottomBar;

    Button submitButton;

    private Button lastButton;

    private Button nextButton;

    FixedViewPager viewPager;

    TikuSimilarQuesViewPageAdapter pageAdapter;

    /**
     * Position of the page on screen; the submit button, title and swipe lock all follow the item
     * at this index.
     */
    int currentIndex;

    private TextView titleView;

    private CustomKeyboardView keyboardView;

    private NoDataTipView noDataTipView;


    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_tiku_similar_ques;
    }

    @Override
    protected void initViews() {
        // Tablets are locked to landscape and phones to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The list and page counter must exist before loadQuesPage, because its callback appends
        // to the list and increments the counter.
        similarQuesList = new ArrayList<>();
        pageIndex = 1;
        CommonHeaderView headerView = findViewById(ViewIds.mHeaderView);
        headerView.setListener(v -> onClick(v));
        noDataTipView = findViewById(ViewIds.noDataTipView);
        homeWorkList = getIntent().getParcelableExtra("homeWorkListBean");
        homeWorkInfo = getIntent().getParcelableExtra("homeWorkInfoBean");
        questionId = getIntent().getStringExtra("questionId");
        bottomBar = findViewById(ViewIds.fl_bottom_bar);
        submitButton = findViewById(ViewIds.btn_submit);
        lastButton = findViewById(ViewIds.btn_last);
        nextButton = findViewById(ViewIds.btn_next);
        submitButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleView = findViewById(ViewIds.tv_ques_title);
        viewPager = findViewById(ViewIds.viewPager);
        // Tapping the no-data view retries the load with the current pageIndex.
        noDataTipView.setOnNoDataClickListener(new NoDataTipView.OnNoDataClickListener() {
            @Override
            public void onNoDataClick(View view) {
                loadQuesPage();
            }
        });
        keyboardView = findViewById(ViewIds.custom_keyboard);
        keyboardView.setSwitchView(findViewById(ViewIds.group_switch));
        loadQuesPage();
    }

    //自定义键盘返回事件
    @Override
    public void onBackPressedSupport() {
        //自定义键盘显示时，按返回只关闭键盘，不关闭页面
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.hideKeyboard();
            return;
        }
        super.onBackPressedSupport();
    }

    /**
     * HomeWorkAnswerResBean 转换为 MultiplexImage（跳过添加按钮）
     */
    public List<MultiplexImage> toMultiplexImages(List<HomeWorkAnswerResBean> options) {
        List<MultiplexImage> images = new ArrayList<>();
        // Because the add button is kept as the last entry, the images before it keep their
        // positions, so a tapped index in the source list still points at the same image here.
        for (int i = 0, len = options.size(); i < len; i++) {
            HomeWorkAnswerResBean option = options.get(i);
            if (!options.get(i).isAddButton()) {
                images.add(new MultiplexImage(option.getPathOrRealUrl()));
            }
        }
        return images;
    }

    private void loadQuesPage() {
        // The student id falls back to an empty string when no user info is stored. The
        // subscription is tied to this activity's lifecycle through RxLife, and failures only show
        // the error message.
        MkHttp.create(ApiUrls.getRelativeQuesByStuUrl())
            .add("stuId", StuUserHelper.getUserInfo(this) !=
                    null ? StuUserHelper.getUserInfo(this).getData().getId() : "")
            .add("teaId", homeWorkList.getTeaId())
            .add("subjectId", homeWorkList.getBankId())
            .add("id", questionId)
            .add("page", String.valueOf(pageIndex))
            .add("limit", "5")
            .asList(TiKuSimilarQuesItemModel.class)
            .compose(RxSchedulers.ioToMain())
            .as(RxLife.as(this))
            .subscribe(this::onMoreQuesLoaded, this::onLoadMoreError);
    }

    private void onMoreQuesLoaded(List<TiKuSimilarQuesItemModel> result) {
        // An empty page shows a toast and leaves pageIndex, the list and the pager untouched.
        if (result.size() > 0) {
            prepareSimilarModels(result);
            setupPager();
            // The first load moves pageIndex from 1 to 2 and stays on item 0. A later load,
            // started by next on the last item, moves it to 3 or more and advances: after 5 items
            // and a second page, currentIndex 4 becomes 5.
            if (++pageIndex > 2) {
                goToNextQues();
            }
        } else {
            ToastUtils.show("没有更多题目了~");
        }
    }

    // 将新加载的题目与当前已有列表对齐：补 index/answer/score/webModel。
    private void prepareSimilarModels(List<TiKuSimilarQuesItemModel> result) {
        for (int i = 0; i < result.size(); i++) {
            TiKuSimilarQuesItemModel item = result.get(i);
            // Indexes continue from the existing list: with 5 items already loaded, new items get
            // 5 to 9.
            item.setIndex(similarQuesList.size() + i);
            // A record is treated as already submitted when the server returned it with a question
            // id; otherwise it is a blank record to be filled in below.
            item.getStuSimilarRecords().setSubmit(!TextUtils.isEmpty(item.getStuSimilarRecords().getQuestionId()));
            if (!item.getStuSimilarRecords().isSubmit()) {
                // Only unsubmitted records get their ids, work, subject and type filled, so
                // records returned as submitted keep the server's values.
                item.getStuSimilarRecords().setWorkId(homeWorkInfo.getWorkId());
                item.getStuSimilarRecords().setOldQuestionId(questionId);
                item.getStuSimilarRecords().setQuestionId(item.getQueId());
                item.getStuSimilarRecords().setStuId(StuUserHelper.getStuId());
                item.getStuSimilarRecords().setTeaId(homeWorkList.getTeaId());
                item.getStuSimilarRecords().setSubjectId(homeWorkList.getBankId());
                item.getStuSimilarRecords().setTypeId(String.valueOf(item.getTypeid()));
                item.getStuSimilarRecords().setTypeName(item.getTypename());
            }
            List<TikuWebObjQuesModel> TikuWebQuesList = new ArrayList<>();
            // Each item gets a single web model built from the student's stored answer, the
            // question and its submit flag.
            TikuWebQuesList.add(new TikuWebObjQuesModel(true, item.getStuSimilarRecords().getStuAnswer(), item.jyeooSimilarQues, item.getStuSimilarRecords().isSubmit()));
            item.setQuestionWebModelList(TikuWebQuesList);
            // The reference answer is stored as JSON and the full score copied for every item,
            // submitted or not.
            item.getStuSimilarRecords().setAnswer(GsonUtil.toJson(item.getJyeooSimilarQues().getAnswers()));
            item.getStuSimilarRecords().setScore(item.getJyeooSimilarQues().getScore());
        }
        similarQuesList.addAll(result);
    }

    private void onLoadMoreError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    private void setupPager() {
        // For second and later pages the adapter already holds the shared list, so a refresh is
        // enough and the current position is kept.
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
            return;
        }

        pageAdapter = new TikuSimilarQuesViewPageAdapter(this, similarQuesList,keyboardView,new TalriMexAnswerListener() {
            @Override
            public void onAnswersChanged(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> dataList, int position) {
                HomeWorkAnswerResBean item = dataList.get(position);
                if (item.isAddButton()) {
                    // The list includes the add button, so 10 entries means 9 images are already
                    // attached.
                    if (dataList.size() >= 10) {
                        ToastUtils.show("最多支持添加9张图片");
                        return;
                    }
                    // Asks for at most the free slots: with 2 images plus the add button (size 3)
                    // it requests 9 - 2 = 7 photos.
                    TakePhotoWithCropActivity.open(TikuSimilarJYQuesActivity.this, 9 - (dataList.size() - 1), HomeworkPaths.getSimilarQuesDir(), selects -> {
                        for (String pathOrRealUrl : selects) {
                            // The limit is checked again for each returned path, since the picker
                            // may return more than requested.
                            if (dataList.size() >= 10) {
                                ToastUtils.show("最多支持添加9张图片");
                                break;
                            }
                            HomeWorkAnswerResBean option = new HomeWorkAnswerResBean(pathOrRealUrl);
                            option.setResType(2);
                            // 新图片插在添加按钮之前
                            if (dataList.size() > 0 && dataList.get(dataList.size() - 1).isAddButton()) {
                                dataList.add(dataList.size() - 1, option);
                            } else {
                                dataList.add(option);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The callback is a Kotlin function, so it must return a Unit value; null
                        // is returned.
                        return null;
                    });
                } else {
                    // Tapping an existing image opens the browser at that position over all images
                    // except the add button.
                    ImageBrowseActivity.startSimple(TikuSimilarJYQuesActivity.this
                            , new MangoConfigModel(toMultiplexImages(dataList), position, true));
                }
            }

            @Override
            public void onQuestionReset(HomeWorkSmallQuesBean homeWorkSmallQuesBean, int itemIndex) {

            }

            @Override
            public void onBlankInputChanged(BaseQuickAdapter adapter, TalriMexStuAnswerBean.AnswerBean answerOption, String inputValue, int tpId) {
            }

            @Override
            public void onQuestionClick(HomeWorkSmallQuesBean homeWorkSmallQuesBean, int itemIndex) {

            }

            @Override
            public void onQuestionAction(HomeWorkSmallQuesBean homeWorkSmallQuesBean, int position) {

            }

            @Override
            public void onSubmit() {

            }
        });
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Audio of the page being left is paused before currentIndex moves to the new
                // page.
                pageAdapter.pauseAudio(currentIndex);
                currentIndex = position;
                refreshCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only runs on first setup, so the pager starts at the first question.
        currentIndex = 0;
        refreshCurrentItem();
    }

    private void refreshCurrentItem() {
        TiKuSimilarQuesItemModel item = similarQuesList.get(currentIndex);
        bottomBar.setVisibility(View.VISIBLE);
        // The submit button is hidden for submitted items, and swiping stays locked until the
        // current item is submitted, so unanswered questions are passed only with the next button.
        submitButton.setVisibility(item.getStuSimilarRecords().isSubmit() ? View.GONE : View.VISIBLE);
        titleView.setText(String.format("%s、%s", currentIndex + 1, item.getTypename()));
        viewPager.setCanScroll(item.getStuSimilarRecords().isSubmit());
    }

    private void goToNextQues() {
        // On the last loaded item, next loads another page, and onMoreQuesLoaded then advances;
        // otherwise it moves one page ahead.
        if (currentIndex >= similarQuesList.size() - 1) {
            loadQuesPage();
        } else {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    @SuppressLint("CheckResult")
    public static void launch(Context context, HomeWorkListBean homeWorkList, HomeWorkInfoBean homeWorkInfo, String questionId) {
        // No activity exists yet, so the request has no lifecycle binding and its result only
        // decides whether to start the screen or show a toast.
        MkHttp.create(ApiUrls.getRelativeQuesByStuUrl())
            .add("stuId", StuUserHelper.getUserInfo(context) != null ? StuUserHelper.getUserInfo(context).getData().getId() : "")
            .add("teaId", homeWorkList.getTeaId())
            .add("subjectId", homeWorkList.getBankId())
            .add("id", questionId)
            .add("page", String.valueOf(1))
            .add("limit", "5")
            .asList(TiKuSimilarQuesItemModel.class)
            .compose(RxSchedulers.ioToMain())
            .subscribe(result -> startIfQuesExists(context, homeWorkList, homeWorkInfo, questionId, result),
                TikuSimilarJYQuesActivity::onStartError);
    }

    private static void startIfQuesExists(Context context, HomeWorkListBean homeWorkList, HomeWorkInfoBean homeWorkInfo, String questionId, List<TiKuSimilarQuesItemModel> result) {
        // The fetched list is not passed on; the started activity loads page 1 again in initViews.
        if (result.size() > 0) {
            Intent intent = new Intent(context, TikuSimilarJYQuesActivity.class);
            intent.putExtra("homeWorkListBean", homeWorkList);
            intent.putExtra("homeWorkInfoBean", homeWorkInfo);
            intent.putExtra("questionId", questionId);
            context.startActivity(intent);
        } else {
            ToastUtils.show("该题暂无巩固练习");
        }
    }

    private static void onStartError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onClick(View v) {
        // The last button ends the practice and reports, the same as the header back icon.
        if (v == lastButton) {
            finishAndReport();
        } else if (v == nextButton) {
            goToNextQues();
        } else if (v == submitButton) {
            submitCurrent();
        } else if (v.getId() == ViewIds.iv_back) {
            finishAndReport();
        }
    }

    private void submitCurrent() {
        // Guards against a click before any question has loaded.
        if (similarQuesList.size() <= currentIndex) {
            return;
        }
        TiKuSimilarQuesItemModel item = similarQuesList.get(currentIndex);
        // Nothing is sent until the helper reports an answer for the item.
        if (!TikuSimilarSubmitHelper.isAnswerFilled(item)) {
            ToastUtils.show("请先作答");
            return;
        }

        // The question detail is fetched first so its analysis, points, method, discussion and
        // options can be attached before submitting.
        MkHttp.create(ApiUrls.getJyeooQuesUrl())
            .add("id", item.getQueId())
            .add("subjectId", homeWorkList.getBankId())
            .add("userId", homeWorkList.getTeaId())
            .asObject(JYTiKuQuesModel.class)
            .compose(RxSchedulers.ioToMain())
            .as(RxLife.as(this))
            .subscribe(result -> onAnswerDetailLoaded(item, result),
                TikuSimilarJYQuesActivity::onDetailError);
    }

    private void onAnswerDetailLoaded(TiKuSimilarQuesItemModel item, JYTiKuQuesModel result) {
        if (result != null) {
            item.jyeooSimilarQues.setAnalyse(result.getAnalyse());
            item.jyeooSimilarQues.setPoints(result.getPoints());
            item.jyeooSimilarQues.setMethod(result.getMethod());
            item.jyeooSimilarQues.setDiscuss(result.getDiscuss());
            item.jyeooSimilarQues.setOptions(result.getOptions());
            List<TikuWebObjQuesModel> list = new ArrayList<>();
            // The web model is rebuilt with its flag set to true, where prepareSimilarModels
            // passed the record's own submit flag.
            list.add(new TikuWebObjQuesModel(true, item.getStuSimilarRecords().getStuAnswer(), item.jyeooSimilarQues, true));
            item.setQuestionWebModelList(list);
        } else {
            ToastUtils.show("获取题目为空!");
        }

        // Submission goes ahead whether or not the detail arrived; the callback gets this activity
        // and the item as they were when submit was pressed.
        TikuSimilarSubmitHelper.startSubmit(this,homeWorkList,homeWorkInfo,questionId, item, new SubmitResultCallback(this, item));
    }

    private static void onDetailError(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    private void finishAndReport() {
        // finish only schedules closing, so the report below still runs in this call.
        finish();
        if (similarQuesList == null) {
            return;
        }

        String type = "";
        int workingCount = 0;
        for (TiKuSimilarQuesItemModel item : similarQuesList) {
            // The reported type is the type name of the last item in the list.
            type = item.getStuSimilarRecords().getTypeName();
            if (item.getStuSimilarRecords().isSubmit()) {
                workingCount++;
            }
        }

        Map<String, String> pointData = new HashMap<>();
        pointData.put("type", type);
        pointData.put("count", String.valueOf(workingCount));
        // The type and submitted count are attached to the saved event as its dynamic data.
        PointNormal.save("0066", normal -> attachPointData(pointData, normal));
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type of the save callback.
     */
    private static Unit attachPointData(Map map, PointNormal normal) {
        normal.setDy_data(map);
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Photos taken for answers are stored under this directory, and it is deleted when the
        // screen is destroyed.
        FileUtils.delete(HomeworkPaths.getSimilarQuesDir());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter exists only after the first non-empty page, so a pause before that has no
        // audio to stop.
        if (pageAdapter != null) {
            pageAdapter.pauseAudio(currentIndex);
        }
    }

    /**
     * Holds the activity and the submitted item so the result is applied to that item even if the
     * user has moved to another page.
     */
    static class SubmitResultCallback implements TikuSimilarSubmitHelper.SubmitCallback {
        final TikuSimilarJYQuesActivity activity;
        final TiKuSimilarQuesItemModel item;

        SubmitResultCallback(TikuSimilarJYQuesActivity activity, TiKuSimilarQuesItemModel item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onSuccess2(SubmitTikuSimilarResponse.SubmitResult data) {
            // Marks the record submitted and copies the server's score, student score and answer,
            // which the refreshed page then shows.
            item.getStuSimilarRecords().setSubmit(true);
            item.getStuSimilarRecords().setScore(data.getScore());
            item.getStuSimilarRecords().setStuScore(data.getStuScore());
            item.getStuSimilarRecords().setStuAnswer(data.getStuAnswer());
            // This refreshes the page of the submitted item; the buttons change only while that
            // page is still shown.
            int index = activity.similarQuesList.indexOf(item);
            activity.pageAdapter.refreshItem(index);
            if (index == activity.currentIndex) {
                activity.submitButton.setVisibility(View.GONE);
                activity.viewPager.setCanScroll(true);
            }
        }

        @Override
        public void onError(String msg) {
            // On failure the record stays unsubmitted and is refreshed. The button stays
            // visible with retry text.
            item.getStuSimilarRecords().setSubmit(false);
            activity.pageAdapter.refreshItem(activity.currentIndex);
            ToastUtils.show(msg);
            // The button text changes to the retry label and is not reset by a later success,
            // which only hides the button.
            activity.submitButton.setText("重试保存");
        }
    }
}
