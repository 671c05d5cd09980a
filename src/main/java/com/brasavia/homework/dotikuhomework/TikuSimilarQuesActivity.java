/*
 * Shows a student a paged set of similar practice questions for one homework question, loaded five
 * per request, and lets them answer and submit each one. `start` first routes type "103" homework
 * elsewhere; for other types it fetches page 1 and opens this screen only if that page has items.
 * `initViews` reads the intent extras and calls `loadPage`. Each successful load goes through
 * `prepareItems` and `setupPager`, which fill the shared `quesItems` list that the pager,
 * `currentIndex` and the submit flow all read. Swiping is unlocked only once the current item is
 * submitted, and leaving the screen reports how many items were submitted.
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
import com.brasavia.homework.dotikuhomework.model.SubmitTikuSimilarResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModelResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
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
import com.rxjava.rxlife.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.R;

import app.flags.ApiUrls;
import app.flags.HomeworkPaths;

import app.talriMex.TalriMexAnswerListener;

import app.homework.tiku.TikuSimilarSubmitHelper;
import app.homework.tiku.QuesHtmlBuilder;

/**
 * 触类旁通页面
 */
public class TikuSimilarQuesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies the bank id sent as `subId`, the teacher id and the homework type code that picks
     * the submit path.
     */
    private HomeWorkListBean workListBean;//作业信息
    private HomeWorkInfoBean workInfoBean;//作业信息

    /**
     * The original question; every similar-question request sends it, and unsubmitted records
     * store it as their old question id.
     */
    private String questionId;//作业题目问题的ID

    private NoDataTipView noDataTip;
    private FixedViewPager viewPager;
    private TextView titleView;
    private View bottomBar;
    private Button submitButton, lastButton, nextButton;

    private CustomKeyboardView keyboardView;
    private TikuSimilarQuesViewPageAdapter pagerAdapter;
    /**
     * Holds every loaded item in display order across all pages; each item's index is set to its
     * position here.
     */
    private List<TiKuSimilarQuesItemModel> quesItems;
    /**
     * Pager position of the visible item; submit, page refresh and audio pausing all read it.
     */
    private int currentIndex;
    /**
     * Next page number to request; it starts at 1 and grows only after a non-empty response.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiku_similar_ques;
    }

    @Override
    protected void initViews() {
        // Tablets are locked to landscape and other devices to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must be set before `loadPage`, because `prepareItems` numbers new items from this list's
        // size.
        quesItems = new ArrayList<>();
        page = 1;
        CommonHeaderView commonHeaderView = findViewById(R.id.mHeaderView);
        commonHeaderView.setListener(this::onClick);
        noDataTip = findViewById(R.id.noDataTipView);

        // These keys match the extras that `openIfHasItems` puts on the intent.
        workListBean = getIntent().getParcelableExtra("homeWorkListBean");
        workInfoBean = getIntent().getParcelableExtra("homeWorkInfoBean");
        questionId = getIntent().getStringExtra("questionId");

        bottomBar = findViewById(R.id.fl_bottom_bar);
        submitButton = findViewById(R.id.btn_submit);
        lastButton = findViewById(R.id.btn_last);
        nextButton = findViewById(R.id.btn_next);
        submitButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_ques_title);
        viewPager = findViewById(R.id.viewPager);
        // Tapping the no-data tip retries the same page number, since `page` only advances on
        // success.
        noDataTip.setOnNoDataClickListener(new NoDataTipView.OnNoDataClickListener() {
            @Override
            public void onNoDataClick(View v) {
                loadPage();
            }
        });

        keyboardView = findViewById(R.id.custom_keyboard);
        keyboardView.setSwitchView(findViewById(R.id.group_switch));
        loadPage();
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes the custom keyboard first and only leaves the screen when the keyboard is
        // hidden.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.hideKeyboard();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Requests page `page` with a limit of 5 for this student, subject and original question, and
     * passes the list to `onItemsLoaded`.
     */
    private void loadPage() {
        MkHttp.get(ApiUrls.getSimilarQuestionByStuUrl())
                .add("stuId", StuUserHelper.getStuId())
                .add("subId", workListBean.getBankId())
                .add("questionId", questionId)
                .add("page", String.valueOf(page))
                .add("limit", "5")
                .toList(TiKuSimilarQuesItemModel.class)
                .compose(RxSchedulers.ioToMain())
                .as(f_2.a(this))
                .subscribe(this::onItemsLoaded, TikuSimilarQuesActivity::onLoadFailed);
    }

    /**
     * Only shows the error text; `page` is unchanged, so the next attempt asks for the same page.
     */
    private static void onLoadFailed(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Example: the first load succeeds with `page` 1, which becomes 2 without moving. A later load
     * started by `goNext` at the last item raises `page` to 3, and since 3 > 2 the pager steps
     * onto the first new item. An empty response only shows a toast and leaves the list as it is.
     */
    private void onItemsLoaded(List<TiKuSimilarQuesItemModel> similarList) {
        if (similarList.size() > 0) {
            prepareItems(similarList);
            setupPager();
            page += 1;
            if (page > 2) {
                //加载更多后跳到下一题
                goNext();
            }
        } else {
            ToastUtils.show("没有更多题目了~");
        }
    }

    /**
     * Example: with 5 items already loaded, the next page's items get indices 5 to 9.
     */
    private void prepareItems(List<TiKuSimilarQuesItemModel> similarList) {
        for (int i = 0; i < similarList.size(); i++) {
            TiKuSimilarQuesItemModel similarModel = similarList.get(i);
            similarModel.setIndex(quesItems.size() + i);
            // A record counts as submitted exactly when the server sent it with a non-empty
            // question id.
            similarModel.getStuSimilarRecords().setSubmit(!TextUtils.isEmpty(similarModel.getStuSimilarRecords().getQuestionId()));
            // Unsubmitted records are filled with the ids and type that the submit call needs.
            if (!similarModel.getStuSimilarRecords().isSubmit()) {
                similarModel.getStuSimilarRecords().setWorkId(workInfoBean.getWorkId());
                similarModel.getStuSimilarRecords().setOldQuestionId(questionId);

                similarModel.getStuSimilarRecords().setQuestionId(similarModel.getQueId());
                similarModel.getStuSimilarRecords().setStuId(StuUserHelper.getStuId());
                similarModel.getStuSimilarRecords().setTeaId(workListBean.getTeaId());
                similarModel.getStuSimilarRecords().setSubjectId(workListBean.getBankId());
                similarModel.getStuSimilarRecords().setTypeId(String.valueOf(similarModel.getStuSimilarQues().getTypeid()));
                similarModel.getStuSimilarRecords().setTypeName(similarModel.getStuSimilarQues().getTypename());
            }
            // For objective questions, one web model is built per small question, scores are
            // summed and correct answers are collected.
            if (similarModel.isObjQues()) {
                float subScore = 0;
                List<String> answers = new ArrayList<>();
                List<TikuWebObjQuesModel> webObjQuesModels = new ArrayList<>();
                for (int j = 0; j < similarModel.getStuSimilarQues().getQs().size(); j++) {
                    TiKuSmallQuesBean snap = similarModel.getStuSimilarQues().getQs().get(j);
                    // Each score string is parsed as a float; for example, scores "2" and "3" give
                    // 5.0, which is stored as "5.0".
                    subScore += Float.valueOf(snap.getScore());
                    // If a per-part answer list exists and its map is non-null, the answer is
                    // looked up by the small question's index as a string ("0", "1", …); otherwise
                    // every part gets the single `stuAnswer`.
                    String stuAnswer = !TextUtils.isEmpty(similarModel.getStuSimilarRecords().getStuAnswerList())
                            && similarModel.getStuSimilarRecords().getStuAnswerMap() != null
                            ? (String) similarModel.getStuSimilarRecords().getStuAnswerMap().get(String.valueOf(j))
                            : similarModel.getStuSimilarRecords().getStuAnswer();
                    TikuWebObjQuesModel webObjModel = new TikuWebObjQuesModel(similarModel, snap, stuAnswer, similarModel.getStuSimilarRecords().isSubmit());
                    // With only one small question, its stem becomes the whole question's HTML.
                    if (similarModel.getStuSimilarQues().getQs().size() <= 1) {
                        webObjModel.setStem(similarModel.getStuSimilarQues().getHtml());
                    }
                    webObjQuesModels.add(webObjModel);

                    //答案
                    if (snap.getAns() instanceof String) {
                        answers.add((String) snap.getAns());
                    } else {
                        answers.add("");
                    }
                }
                similarModel.setQuestionWebModelList(webObjQuesModels);

                // Stored as a JSON array, e.g. ["A",""], together with the summed score as a
                // string.
                similarModel.getStuSimilarRecords().setAnswer(GsonUtil.toJson(answers));
                similarModel.getStuSimilarRecords().setScore(String.valueOf(subScore));
            }

        }
        // Appended only after the loop, so indices above are counted from the old list size.
        quesItems.addAll(similarList);
    }

    /**
     * On the first call this creates the adapter and listeners and shows item 0; later calls only
     * notify the adapter of the appended items.
     */
    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TikuSimilarQuesViewPageAdapter(this, quesItems, keyboardView, new TalriMexAnswerListener() {
                @Override
                public void onAnswersChanged(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> data, int pos) {
                    // The add-button entry opens the camera; any other entry opens the image
                    // browser at that position.
                    HomeWorkAnswerResBean answerResBean = data.get(pos);
                    if (answerResBean.isAddButton()) {
                        // `data` includes the add-button entry, so 10 entries means 9 images plus
                        // the button.
                        if (data.size() >= 10) {
                            ToastUtils.show("最多支持添加9张图片");
                            return;
                        }
                        // Requests up to 9 minus the current image count; e.g. 3 entries (2 images
                        // plus the button) allows 7 more.
                        TakePhotoWithCropActivity.open(TikuSimilarQuesActivity.this, 9 - (data.size() - 1), HomeworkPaths.getSimilarQuesDir(), paths -> {
                            for (String path : paths) {
                                // Checked again for each returned path, so the list never grows
                                // past 10 entries.
                                if (data.size() >= 10) {
                                    ToastUtils.show("最多支持添加9张图片");
                                    break;
                                }
                                HomeWorkAnswerResBean resBean = new HomeWorkAnswerResBean(path);
                                resBean.setResType(2);
                                // New images go in before a trailing add button, so the button
                                // stays last.
                                if (data.size() > 0 && data.get(data.size() - 1).isAddButton()) {
                                    data.add(data.size() - 1, resBean);
                                } else {
                                    data.add(resBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            return null;
                        });
                    } else {
                        // `toMangoImages` drops the add button; `pos` lines up with the image list
                        // because the button is kept at the end.
                        ImageBrowseActivity.startSimple(TikuSimilarQuesActivity.this,
                                new MangoConfigModel(toMangoImages(data), pos, true));
                    }
                }

                @Override
                public void onSubmit() {
                }

                @Override
                public void onQuestionClick(HomeWorkSmallQuesBean smallQuesBean, int pos) {
                }

                @Override
                public void onQuestionAction(HomeWorkSmallQuesBean smallQuesBean, int pos) {
                }

                @Override
                public void onQuestionReset(HomeWorkSmallQuesBean smallQuesBean, int pos) {
                }

                @Override
                public void onBlankInputChanged(BaseQuickAdapter adapter, TalriMexStuAnswerBean.AnswerBean answerBean, String input, int pos) {
                }
            });
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //离开上一页时通知适配器
                    pagerAdapter.pauseAudio(currentIndex);
                    currentIndex = position;
                    refreshPageState();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Shows the state of the first item right after the pager is attached.
            currentIndex = 0;
            refreshPageState();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts answer entries into browser images, skipping the add-button entry.
     */
    public List<MultiplexImage> toMangoImages(List<HomeWorkAnswerResBean> answerList) {
        List<MultiplexImage> images = new ArrayList<>();
        int size = answerList.size();
        for (int i = 0; i < size; i++) {
            HomeWorkAnswerResBean bean = answerList.get(i);
            if (!answerList.get(i).isAddButton()) {
                images.add(new MultiplexImage(bean.getPathOrRealUrl()));
            }
        }
        return images;
    }

    /**
     * Needs a non-empty `quesItems`. The submit button shows and swiping is locked until the item
     * is submitted; for index 2 the title reads "3、" followed by the type name.
     */
    private void refreshPageState() {
        TiKuSimilarQuesItemModel model = quesItems.get(currentIndex);
        bottomBar.setVisibility(View.VISIBLE);
        submitButton.setVisibility(model.getStuSimilarRecords().isSubmit() ? View.GONE : View.VISIBLE);
        titleView.setText(String.format("%s、%s", currentIndex + 1, model.getStuSimilarQues().getTypename()));
        viewPager.setCanScroll(model.getStuSimilarRecords().isSubmit());
    }

    @Override
    public void onClick(View v) {
        // The last button and the header back icon both close the screen and send the report.
        if (v == lastButton) {
            finishAndReport();
        } else if (v == nextButton) {
            goNext();
        } else if (v == submitButton) {
            submitCurrent();
        } else if (v.getId() == R.id.iv_back) {
            finishAndReport();
        }
    }

    /**
     * At the last loaded item this loads the next page instead, and `onItemsLoaded` then moves
     * forward once `page` is past 2.
     */
    private void goNext() {
        if (currentIndex >= quesItems.size() - 1) {
            loadPage();
        } else {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    private void submitCurrent() {
        // Guards against a tap before any item has loaded.
        if (quesItems.size() <= currentIndex) {
            return;
        }
        TiKuSimilarQuesItemModel model = quesItems.get(currentIndex);
        // Nothing is submitted until `TikuSimilarSubmitHelper` reports an answer.
        boolean isAnswerFilled = TikuSimilarSubmitHelper.isAnswerFilled(model);
        if (!isAnswerFilled) {
            ToastUtils.show("请先作答");
            return;
        }


        // 这些作业类型不请求题目详情，直接提交
        if (TextUtils.equals(workListBean.getHwTypeCode(), "104") ||
                TextUtils.equals(workListBean.getHwTypeCode(), "110") ||
                TextUtils.equals(workListBean.getHwTypeCode(), "112")
        ) {
            this.fillAndSubmit(model, null);
        } else {
            // Other types first fetch the question's full detail, then submit it through
            // `onDataLoaded`.
            MkHttp.get(ApiUrls.getQuesInfosUrl())
                    .add("questionId", model.getQueId())
                    .add("subId", workListBean.getBankId())
                    .add("stuId", StuUserHelper.getStuId())
                    .toObject(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.ioToMain())
                    .as(f_2.a(this))
                    .subscribe(t -> this.onDataLoaded(model, t), TikuSimilarQuesActivity::onDataFailed);
        }
    }

    private static void onDataFailed(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    private void onDataLoaded(TiKuSimilarQuesItemModel quesItem, TiKuQuesModelResponse.DataContentBean snap) {
        // For type "105" the fetched HTML is processed before it is copied into the item.
        if (TextUtils.equals(workListBean.getHwTypeCode(), "105")) {
            QuesHtmlBuilder.processQuesHtml(snap.getData().getData());
        }
        this.fillAndSubmit(quesItem, snap.getData());
    }

    /**
     * Copies HTML, tag ids and quality from the fetched detail into the item, matching small
     * questions by position, so the fetched list must have at least as many entries as the local
     * one.
     */
    private void fillAndSubmit(TiKuSimilarQuesItemModel quesItem, TiKuQuesModelResponse.DataBean snap) {
        if (snap != null) {
            quesItem.getStuSimilarQues().setHtml(snap.getData().getHtml());
            quesItem.getStuSimilarQues().setTag_ids(snap.getData().getTag_ids());
            for (int i = 0; i < quesItem.getStuSimilarQues().getQs().size(); i++) {
                TiKuSmallQuesBean smallQuesBean = quesItem.getStuSimilarQues().getQs().get(i);
                TiKuSmallQuesBean remoteSmall = snap.getData().getQs().get(i);
                smallQuesBean.setQ_html(remoteSmall.getQ_html());
                smallQuesBean.setTag_ids(remoteSmall.getTag_ids());
                smallQuesBean.setQuality(remoteSmall.getQuality());
            }
        } else {
            ToastUtils.show("获取题目为空!");
        }
        // The callbacks below update this same item, which may no longer be the visible page when
        // they run.
        TikuSimilarSubmitHelper.startSubmit(this, workListBean, workInfoBean, questionId, quesItem, new TikuSimilarSubmitHelper.SubmitCallback() {
            @Override
            public void onError(String errorMsg) {
                // On error the item stays unsubmitted and is redrawn, and the button label
                // changes to a retry text.
                quesItem.getStuSimilarRecords().setSubmit(false);
                // The item is found by `indexOf`, because new pages may have been appended since
                // the submit started.
                pagerAdapter.refreshItem(quesItems.indexOf(quesItem));
                ToastUtils.show(errorMsg);
                submitButton.setText("重试保存");
            }

            @Override
            public void onSuccess2(SubmitTikuSimilarResponse.SubmitResult result) {
                // Replaces the local score and answers with the values the server returned.
                quesItem.getStuSimilarRecords().setSubmit(true);
                quesItem.getStuSimilarRecords().setScore(result.getScore());
                quesItem.getStuSimilarRecords().setStuScore(result.getStuScore());
                quesItem.getStuSimilarRecords().setStuAnswer(result.getStuAnswer());
                quesItem.getStuSimilarRecords().setStuAnswerList(result.getStuAnswerList());
                // Per-part answers returned as a JSON object keyed "0", "1", … are written back to
                // each small question's web model.
                if (!TextUtils.isEmpty(result.getStuAnswerList()) && quesItem.getQuestionWebModelList() != null) {
                    Map<String, Object> map = GsonUtil.jsonToMap(result.getStuAnswerList());
                    if (map != null) {
                        for (int i = 0; i < quesItem.getQuestionWebModelList().size(); i++) {
                            TikuWebObjQuesModel webObjQuesModel = quesItem.getQuestionWebModelList().get(i);
                            webObjQuesModel.setStuAnswer((String) map.get(String.valueOf(i)));
                        }
                    }
                }
                int itemIndex = quesItems.indexOf(quesItem);
                pagerAdapter.refreshItem(itemIndex);
                // The button and swipe lock change only if the item is still on screen; otherwise
                // `refreshPageState` applies the submitted flag when the page is next selected.
                if (itemIndex == currentIndex) {
                    submitButton.setVisibility(View.GONE);
                    viewPager.setCanScroll(true);
                }
            }
        });
    }

    /**
     * Closes the screen, then counts submitted items; `type` ends as the last item's type name.
     * For example, 7 items with 3 submitted reports count "3".
     */
    private void finishAndReport() {
        finish();
        if (quesItems == null) {
            return;
        }
        String type = "";
        int count = 0;
        for (TiKuSimilarQuesItemModel item : quesItems) {
            type = item.getStuSimilarRecords().getTypeName();
            if (item.getStuSimilarRecords().isSubmit()) {
                count += 1;
            }
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("type", type);
        extMap.put("count", String.valueOf(count));
        // The type and count are attached as extra data to a point saved under code "0066".
        PointNormal.save("0066", pointNormal -> {
            pointNormal.setDy_data(extMap);
            return null;
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the folder that the camera flow wrote photos into.
        FileUtils.deleteDir(HomeworkPaths.getSimilarQuesDir());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null if no page has loaded yet, so audio is paused only once it exists.
        if (pagerAdapter != null) {
            pagerAdapter.pauseAudio(currentIndex);
        }
    }

    @SuppressLint("CheckResult")
    public static void start(Context context, HomeWorkListBean homeWorkListBean, HomeWorkInfoBean homeWorkInfoBean, String questionId) {
        if (TextUtils.equals("103", homeWorkListBean.getHwTypeCode())) {
            TikuSimilarJYQuesActivity.launch(context, homeWorkListBean, homeWorkInfoBean, questionId);
        } else {
            MkHttp.get(ApiUrls.getSimilarQuestionByStuUrl())
                    .add("stuId", StuUserHelper.getUserInfo(context) != null ? StuUserHelper.getUserInfo(context).getData().getId() : "")
                    .add("subId", homeWorkListBean.getBankId())
                    .add("questionId", questionId)
                    .add("page", String.valueOf(1))
                    .add("limit", "5")
                    .toList(TiKuSimilarQuesItemModel.class)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(quesList -> {
                        openIfHasItems(context, homeWorkListBean, homeWorkInfoBean, questionId, quesList);
                    }, TikuSimilarQuesActivity::onOpenFailed);
        }

    }

    private static void onOpenFailed(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * Opens this screen with the three extras that `initViews` reads, or shows a no-practice toast
     * for an empty list.
     */
    private static void openIfHasItems(Context context, HomeWorkListBean homeWorkListBean, HomeWorkInfoBean homeWorkInfoBean, String questionId, List<TiKuSimilarQuesItemModel> quesList) {
        if (quesList.size() > 0) {
            Intent intent = new Intent(context, TikuSimilarQuesActivity.class);
            intent.putExtra("homeWorkListBean", homeWorkListBean);
            intent.putExtra("homeWorkInfoBean", homeWorkInfoBean);
            intent.putExtra("questionId", questionId);
            context.startActivity(intent);
        } else {
            ToastUtils.show("该题暂无巩固练习");
        }
    }
}
