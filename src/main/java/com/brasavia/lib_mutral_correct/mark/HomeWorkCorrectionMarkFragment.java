/*
 * Drives a marking screen where a teacher scores and annotates a student's homework answers page
 * by page. On becoming visible it fetches the homework and flattens every question's student
 * resources into one list of entities. It then builds one paint page per entity in the same order,
 * so an entity's index is also its pager page and its paint item index. Each page change refreshes
 * the title, score, marks, resource view and scoring keyboard from that entity and from the shared
 * subIndex, which selects a sub-question inside photo questions. A keyboard score or the next
 * button saves the page: strokes are flattened into an image and uploaded, the question's
 * resources are submitted as a group when asked, and the pager then moves on or the page exits.
 */
package com.brasavia.lib_mutral_correct.mark;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.lib_mutral_correct.R;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;
import com.brasavia.lib_mutral_correct.mark.model.BigQuesListBean;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkCorrectEntity;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkCorrectSubmitBean;
import com.brasavia.lib_mutral_correct.mark.model.HomeWorkQuesSection;
import com.brasavia.lib_mutral_correct.mark.model.SmallQuesListBean;
import com.brasavia.lib_mutral_correct.mark.model.StuResListBean;
import com.brasavia.lib_mutral_correct.mark.response.HomeWorkCorrectResponse;
import com.brasavia.lib_mutral_correct.tiku.QuestionDetailsPopupView;
import com.brasavia.lib_mutral_correct.widget.CorrectHorizontalToolBarView;
import com.brasavia.lib_mutral_correct.widget.CorrectKeyBoardView;
import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;
import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiAssistant;
import com.brasavia.lib_mutral_correct.widget.graffiti2.PaintItem;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.DateUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.ImageUtils;
import com.drabelia.mkbase.view.CommonLoadView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

import io.reactivex.Single;

import app.bootstrap.AppBootstrap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import api.ResUrl;

/**
 * Implements the click, toolbar and keyboard callbacks itself. Delete, rotate, undo and score
 * entries therefore all land on this fragment and act on the page at pager.getCurrentItem().
 */
public class HomeWorkCorrectionMarkFragment extends BaseFragment implements View.OnClickListener,
        CorrectHorizontalToolBarView.ToolBarListener, CorrectKeyBoardView.OnKeyBoardClickListener {

    /**
     * Static, so it outlives this fragment instance. markGroupSaved sets it to true once any group
     * submission succeeds, and nothing in this class resets it.
     */
    public static boolean dataSaved = false;

    private CorrectListEntity listEntity;
    /**
     * Holds one entry per student resource. loadBigQuesData rebuilds it in place, and it stays
     * index-aligned with the paint items handed to graffitiAssistant.
     */
    private List<HomeWorkCorrectEntity> entities = new ArrayList<>();
    /**
     * Bank id from the response, passed on to the question-details popup.
     */
    private String bigId = "";
    /**
     * While false, the details button only shows a toast instead of the popup.
     */
    private boolean publishAnswer = false;

    private ConstraintLayout clBigSmall;
    private RecyclerView bigRecyclerView;
    private HomeWorkCorrectBigSmallAdapter bigSmallAdapter;
    private View view_driver2;
    private ImageView img_pre, img_next;
    private TextView tv_title, tv_stu_name_, stu_order_, tv_student_score;
    private ImageView img_mark_excellent, img_mark_revise, img_mark_wrong;

    /**
     * Selected sub-question inside the current photo question. Every score, mark and keyboard
     * update reads it, so it must be set before the pager changes page; it is reset to 0 when
     * moving to a different question.
     */
    private int subIndex = 0;//子题目记录

    private GraffitiAssistant graffitiAssistant;
    private SlideSwitcher pager;
    private CorrectHorizontalToolBarView toolBar;//工具栏
    /**
     * Subscription of the load request; loadingData checks it so a second request is not started
     * while one is pending.
     */
    private Disposable lodingDispose;

    /**
     * Shared by saveCurrentCorrection and saveAndAdvance, so a save started by either blocks the
     * other until it ends.
     */
    private Disposable submitDisposable;//用于保存数据的Disposable

    /**
     * Set only by getLayoutId. It is a Boolean, so it must be set before any method reads it as a
     * condition; otherwise unboxing null throws.
     */
    private Boolean isLandscape;
    private CorrectKeyBoardView keyBoard;//键盘

    private QuestionDetailsPopupView detailsPopup;
    private HorAudioPlayView audioPlayView;//语音播放控件

    private FrameLayout fl_right_keyboard;
    private TextView tv_right_stu_name;
    private TextView tv_right_stu_order;
    private TextView tv_right_student_score;

    /**
     * Stores the list entity under the key that initViews reads back. An instance built any other
     * way has no arguments, and initViews stops right after wiring the back button.
     */
    public static HomeWorkCorrectionMarkFragment newInstance(CorrectListEntity correctListEntity) {
        Bundle args = new Bundle();
        args.putParcelable("HOME_WORK_CORRECT_LIST_ENTITY", correctListEntity);
        HomeWorkCorrectionMarkFragment fragment = new HomeWorkCorrectionMarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads on every visibility, so returning to this page re-fetches the homework and rebuilds
     * the pages from the server data.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        loadingData();
    }

    /**
     * Stopping the shared player keeps a resource's audio from playing on after the page is
     * hidden.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        AudioPlayManager.INSTANCE.stop();
    }

    /**
     * Disposing both subscriptions stops their callbacks from touching views that are about to be
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        if (lodingDispose != null) {
            lodingDispose.dispose();
        }
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Picks the layout by the current orientation and records it in isLandscape. That flag later
     * decides whether names, scores and the keyboard use the right-side landscape views or the
     * portrait ones.
     */
    @Override
    public int getLayoutId() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            return R.layout.fragment_home_work_correction_mark_land;
        } else {
            isLandscape = false;
            return R.layout.fragment_home_work_correction_mark;
        }
    }

    @Override
    protected void initViews() {
        // Wired before the argument checks, so the back button works even when initViews returns
        // early.
        findView(R.id.iv_back).setOnClickListener(this);
        if (getArguments() == null) return;
        listEntity = getArguments().getParcelable("HOME_WORK_CORRECT_LIST_ENTITY");
        if (listEntity == null) return;
        //查看详情
        if (listEntity.getHw_type() == 1) {
            // Only homework of type 1 gets a visible details button; for any other type the button
            // keeps its layout visibility.
            findView(R.id.tv_question_details).setVisibility(View.VISIBLE);
            findView(R.id.tv_question_details).setOnClickListener(this);
        }

        tv_title = (TextView) findView(R.id.tv_title);
        tv_stu_name_ = (TextView) findView(R.id.tv_stu_name);
        stu_order_ = (TextView) findView(R.id.tv_stu_order);
        tv_student_score = (TextView) findView(R.id.tv_student_score);

        img_mark_excellent = (ImageView) findView(R.id.img_mark_excellent);
        img_mark_revise = (ImageView) findView(R.id.img_mark_revise);
        img_mark_wrong = (ImageView) findView(R.id.img_mark_wrong);

        clBigSmall = (ConstraintLayout) findView(R.id.cl_big_small);
        bigRecyclerView = (RecyclerView) findView(R.id.bigRecyclerView);
        view_driver2 = findView(R.id.view_driver2);
        img_pre = (ImageView) findView(R.id.img_pre);
        img_next = (ImageView) findView(R.id.img_next);
        img_pre.setOnClickListener(this);
        img_next.setOnClickListener(this);

        toolBar = (CorrectHorizontalToolBarView) findView(R.id.correct_tool_bar);
        toolBar.setListener(this);

        keyBoard = (CorrectKeyBoardView) findView(R.id.CorrectKeyBoardView);
        keyBoard.setOnKeyBroadClick(this);

        audioPlayView = (HorAudioPlayView) findView(R.id.hwap_play_view);
        fl_right_keyboard = (FrameLayout) findView(R.id.fl_right_keyboard);
        tv_right_stu_name = (TextView) findView(R.id.tv_right_stu_name);
        tv_right_stu_order = (TextView) findView(R.id.tv_right_stu_order);
        tv_right_student_score = (TextView) findView(R.id.tv_right_student_score);

        pager = (SlideSwitcher) findView(R.id.view_pager);
        // Created with an empty list because entities is still empty here. loadBigQuesData
        // replaces the items once data arrives.
        graffitiAssistant = new GraffitiAssistant(buildPaintItems(entities), toolBar, this::onCanvasScroll);
        //图层切换监听
        pager.setPageChangeListener(this::onPageChanged);
        pager.setAssistant(graffitiAssistant);
        // Correct state 2 shows the student's display name, in the right-hand view when landscape.
        // Any other state shows a generic label instead of the name.
        if (listEntity.getCorrect_state() == 2) {
            if (isLandscape) {
                tv_right_stu_name.setVisibility(View.VISIBLE);
                tv_right_stu_name.setText(listEntity.getDisplay_name());
            } else {
                tv_stu_name_.setText(listEntity.getDisplay_name());
            }
        } else {
            tv_stu_name_.setText("TA的作答");
        }

        // Records a statistics point tagged with this homework's id each time the views are set
        // up.
        PointNormal.save("0030", pointOperation -> {
            pointOperation.setOperation_type("homeWork");
            pointOperation.setOperation_id(listEntity.getId());
            return null;
        });

    }

    private void loadingData() {
        // Skips a new request while an earlier subscription is still active, so repeated
        // visibility callbacks don't stack requests.
        if (lodingDispose != null && !lodingDispose.isDisposed()) return;
        // Fetched with the homework id. Results land in loadBigQuesData on the main thread, errors
        // become a toast, and exitIfEmpty runs after either outcome.
        lodingDispose = MkHttp.post(ResUrl.getCorrectUrl())
                .param("shwId", listEntity.getId())
                .resultClass(HomeWorkCorrectResponse.DataBean.class)
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .doAfterTerminate(this::exitIfEmpty)
                .subscribe(this::loadBigQuesData, HomeWorkCorrectionMarkFragment::showLoadError);
    }

    private static void showLoadError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    private void exitIfEmpty() {
        // Runs after both success and failure. A failed load, or one that yields no resources,
        // therefore leaves the page instead of showing an empty pager.
        if (graffitiAssistant.getCount() == 0) {
            exitPage();
        }
    }

    //加载请求后的数据
    private void loadBigQuesData(HomeWorkCorrectResponse.DataBean dataBean) {
        // Rebuilds entities from scratch. Photo questions contribute their own resources;
        // non-photo questions contribute those of their photo small questions, or, for non-photo
        // small questions, those of each sub question. Each resource gets its 1-based position and
        // its sibling count for the "(n/m)" label, e.g. three resources get sort 1, 2, 3 and count
        // 3.
        bigId = dataBean.getBankId();
        publishAnswer = dataBean.isPublishAnswer();
        entities.clear();
        //遍历数据
        for (BigQuesListBean bigQuesListBean : dataBean.getBigQuesList()) {
            //拍照题
            if (bigQuesListBean.getIsPhoto() == 1) {
                //是否有mergeName
                if (!bigQuesListBean.getMergeName().isEmpty()) {
                    // Appends the merge name, e.g. title "A" with merge name "B" becomes "A-B".
                    bigQuesListBean.setTitle(String.format("%s-%s", bigQuesListBean.getTitle(), bigQuesListBean.getMergeName()));
                }
                // A photo question without a resource list adds no pages.
                if (bigQuesListBean.getStuResList() != null) {
                    for (int index = 0; index < bigQuesListBean.getStuResList().size(); index++) {
                        StuResListBean resource = bigQuesListBean.getStuResList().get(index);
                        resource.setResSort(index + 1);
                        resource.setResCount(bigQuesListBean.getStuResList().size());
                        entities.add(new HomeWorkCorrectEntity(new HomeWorkQuesSection(bigQuesListBean), resource));
                    }
                }
            } else {
                //循环遍历小题
                if (bigQuesListBean.getSmallQuesList() != null) {
                    for (SmallQuesListBean smallQuesListBean : bigQuesListBean.getSmallQuesList()) {
                        //小题不为拍照题时，遍历其子题目
                        if (smallQuesListBean.getIsPhoto() != 1) {
                            for (SmallQuesListBean smallSubQuesListBean : smallQuesListBean.getSmallSubQuesList()) {
                                // Titles take the form big-small(sub): big title "A", small sort 2
                                // and sub sort 1 give "A-2(1)". Ids and the correct method are
                                // copied down so the sub question carries them on its own.
                                smallSubQuesListBean.setTitle(String.format("%s-%s(%s)", bigQuesListBean.getTitle(),
                                        smallQuesListBean.getSort(), smallSubQuesListBean.getSort()));
                                smallSubQuesListBean.setBigId(bigQuesListBean.getBigId());
                                smallSubQuesListBean.setCorrectMethod(bigQuesListBean.getCorrectMethod());
                                smallSubQuesListBean.setSmallId(smallQuesListBean.getSmallId());
                                // A sub question without its own question id inherits the small
                                // question's id.
                                if (smallSubQuesListBean.getQuestionId().isEmpty()) {
                                    smallSubQuesListBean.setQuestionId(smallQuesListBean.getQuestionId());
                                }
                                if (smallSubQuesListBean.getStuResList() != null) {
                                    for (int index = 0; index < smallSubQuesListBean.getStuResList().size(); index++) {
                                        StuResListBean stuId2ResMapSubQues = smallSubQuesListBean.getStuResList().get(index);
                                        stuId2ResMapSubQues.setResSort(index + 1);
                                        stuId2ResMapSubQues.setResCount(smallSubQuesListBean.getStuResList().size());
                                        // Sections built here use level 3, which moveAfterSave
                                        // simply pages past instead of walking a sub-question
                                        // list.
                                        entities.add(new HomeWorkCorrectEntity(new HomeWorkQuesSection(smallSubQuesListBean, 3), stuId2ResMapSubQues));
                                    }
                                }

                            }
                            // Skips the handling below, which applies only to small questions that
                            // are photo questions themselves.
                            continue;
                        }
                        // Titles read big-small, e.g. "A-2". These sections use level 2, whose
                        // sub-question list setupSubQuestionList shows.
                        smallQuesListBean.setTitle(String.format("%s-%s", bigQuesListBean.getTitle(), smallQuesListBean.getSort()));
                        smallQuesListBean.setBigId(bigQuesListBean.getBigId());
                        smallQuesListBean.setCorrectMethod(bigQuesListBean.getCorrectMethod());
                        if (smallQuesListBean.getStuResList() != null) {
                            for (int index = 0; index < smallQuesListBean.getStuResList().size(); index++) {
                                StuResListBean stuId2ResMapSubQues = smallQuesListBean.getStuResList().get(index);
                                stuId2ResMapSubQues.setResSort(index + 1);
                                stuId2ResMapSubQues.setResCount(smallQuesListBean.getStuResList().size());
                                entities.add(new HomeWorkCorrectEntity(new HomeWorkQuesSection(smallQuesListBean, 2), stuId2ResMapSubQues));
                            }
                        }
                    }
                }
            }
        }
        // Paint items are rebuilt from the new list, which keeps page i in step with
        // entities.get(i).
        graffitiAssistant.setPaintItems(buildPaintItems(entities));
    }

    /**
     * Makes one paint item per entity, in order. Types 2 and 8 load the resource url as a zoomable
     * background that can't be drawn on; types 3 and 9 get an empty url on a white background; any
     * other type keeps PaintItem's defaults.
     */
    private List<PaintItem> buildPaintItems(List<HomeWorkCorrectEntity> entities) {
        List<PaintItem> items = new ArrayList<>();
        for (HomeWorkCorrectEntity entity : entities) {
            PaintItem paintItem = new PaintItem();
            if (entity.resource.getResType() == 2 || entity.resource.getResType() == 8) {
                // Uses the plain resolver when the question's state is 0 or the url still equals
                // the original url, and the corrected-image resolver otherwise. So state 0 always
                // gets the plain one, while a non-zero state with a changed url gets the corrected
                // one.
                paintItem.setUrl((entity.question.getStuCorrectState() == 0 || entity.resource.getUrl().equals(entity.resource.getOriginalUrl())) ? ResUrl.resolve(
                        entity.resource.getUrl()) : ResUrl.resolveCorrected(entity.resource.getUrl()));
                paintItem.setRotate(0);
                paintItem.setCanDraw(false);
                paintItem.setCanZoom(true);
            } else if (entity.resource.getResType() == 3 || entity.resource.getResType() == 9) {
                paintItem.setUrl("");
                paintItem.setBgColor(Color.parseColor("#ffffff"));
            }
            items.add(paintItem);
        }
        return items;
    }

    private void onCanvasScroll(int canvasMoveEvent, float x, float y) {
        // Event 3 with a non-empty paint view reveals the delete button, so it appears once
        // something has been drawn.
        if (canvasMoveEvent == 3 && !graffitiAssistant.getCanvas().getPaintView().isEmpty()) {
            toolBar.setDeleteVisible(true);
        }
    }

    /**
     * Reads subIndex as the last action left it. Callers that change question therefore reset it
     * before moving the pager.
     */
    private void onPageChanged(SlideSwitcher.RecordStateListener recordStateListener, int index) {
        HomeWorkCorrectEntity entity = getEntityAt(index);
        if (entity == null) return;
        setupSubQuestionList(entity, subIndex);

        updateScoreText(entity);

        updateArrowVisibility(); // 控制上下页按钮显隐

        updateMarkIcons(entity);

        updateResourceView(entity);

        updateKeyboardVisibility(entity);
    }

    /**
     * Applies only to questions with isCorrect 0 and isPhoto 1. It lists the small questions
     * (level 1) or sub questions (level 2) in a selectable strip, horizontal in portrait and
     * vertical in landscape; any other level or question hides the strip. A new adapter is made on
     * each page change.
     */
    private void setupSubQuestionList(HomeWorkCorrectEntity entity, int index) {

        if (entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1) {
            clBigSmall.setVisibility(View.VISIBLE);
            view_driver2.setVisibility(View.VISIBLE);
            List<SmallQuesListBean> smallQuesListBeans = new ArrayList<>();
            switch (entity.question.quesLevel) {
                case 1:
                    smallQuesListBeans = entity.question.bigQues.getSmallQuesList();
                    break;
                case 2:
                    smallQuesListBeans = entity.question.smallQues.getSmallSubQuesList();
                    break;
                default:
                    clBigSmall.setVisibility(View.GONE);
                    view_driver2.setVisibility(View.GONE);
                    return;
            }

            bigSmallAdapter = new HomeWorkCorrectBigSmallAdapter(smallQuesListBeans);
            // Tapping an entry makes it the current subIndex and refreshes everything that depends
            // on it, without changing page.
            bigSmallAdapter.setOnItemClickListener((adapter, view, position) -> {
                subIndex = position;
                bigSmallAdapter.setSelectedPosition(position);
                updateAdapterState(entity);
                updateScoreText(entity);
                updateMarkIcons(entity);
                updateResourceView(entity);
                updateKeyboardVisibility(entity);
            });
            // Restores the selection passed in, which on page changes is the shared subIndex.
            bigSmallAdapter.setSelectedPosition(index);
            updateAdapterState(entity);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            if (!isLandscape) {
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            } else {
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
            bigRecyclerView.setLayoutManager(linearLayoutManager);
            bigRecyclerView.setAdapter(bigSmallAdapter);
        } else {
            clBigSmall.setVisibility(View.GONE);
            view_driver2.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the adapter state from the selected sub-question: 0 when its stuCorrectState is 0, 1
     * otherwise. Levels other than 1 and 2 always get 1.
     */
    private void updateAdapterState(HomeWorkCorrectEntity entity) {
        boolean incomplete = false;
        if (entity.question.quesLevel == 1) {
            incomplete = entity.question.bigQues.getSmallQuesList().get(subIndex).getStuCorrectState() == 0;
        } else if (entity.question.quesLevel == 2) {
            incomplete = entity.question.smallQues.getSmallSubQuesList().get(subIndex).getStuCorrectState() == 0;
        }
        if (incomplete) {
            bigSmallAdapter.setCorrectState(0);
        } else {
            bigSmallAdapter.setCorrectState(1);
        }
    }

    /**
     * Levels 1 and 2 return the size of their sub-question list. Any other level counts as one
     * question, matching what getFirstUncorrectedIndex checks.
     */
    private int getSubQuestionCount(HomeWorkCorrectEntity entity) {
        int count = 1;
        switch (entity.question.quesLevel) {
            case 1:
                count = entity.question.bigQues.getSmallQuesList().size();
                break;
            case 2:
                count = entity.question.smallQues.getSmallSubQuesList().size();
                break;
        }
        return count;
    }

    /**
     * Returns the index of the first sub-question whose stuCorrectState is 0, or the list size
     * when none is left, so equality with getSubQuestionCount means all are corrected. States [1,
     * 0, 1] give 1; states [1, 1, 1] give 3, equal to the count of 3. Other levels check only
     * smallQues, giving 0 or 1.
     */
    private int getFirstUncorrectedIndex(HomeWorkCorrectEntity entity) {
        List<SmallQuesListBean> smallQuesListBeans = new ArrayList<>();
        switch (entity.question.quesLevel) {
            case 1:
                smallQuesListBeans = entity.question.bigQues.getSmallQuesList();
                break;
            case 2:
                smallQuesListBeans = entity.question.smallQues.getSmallSubQuesList();
                break;
            default:
                smallQuesListBeans.add(entity.question.smallQues);
                break;
        }
        for (int index = 0; index < smallQuesListBeans.size(); index++) {
            if (smallQuesListBeans.get(index).getStuCorrectState() == 0) {
                return index;
            }
        }
        return smallQuesListBeans.size();
    }

    /**
     * With a single page both arrows hide, since index 0 is also the last index.
     */
    private void updateArrowVisibility() {
        img_pre.setVisibility(View.VISIBLE);
        img_next.setVisibility(View.VISIBLE);
        if (pager.getCurrentItem() == 0) {
            img_pre.setVisibility(View.INVISIBLE);
        }
        if (pager.getCurrentItem() == graffitiAssistant.getCount() - 1) {
            img_next.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides all three marks first so a previous page's marks never linger. In the strip case the
     * states come from the selected sub-question. Revise state 1 shows the revise mark, evaluate
     * state 1 the excellent mark, and evaluate state 2 the wrong mark.
     */
    private void updateMarkIcons(HomeWorkCorrectEntity entity) {
        img_mark_revise.setVisibility(View.GONE);
        img_mark_excellent.setVisibility(View.GONE);
        img_mark_wrong.setVisibility(View.GONE);
        int reviseState;
        int evaluateState;
        boolean bigQuesFlag = false;
        if (entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1) {
            bigQuesFlag = true;
        }
        if (bigQuesFlag) {
            if (entity.question.quesLevel == 1) {
                reviseState = entity.question.bigQues.getSmallQuesList().get(subIndex).getReviseState();
                evaluateState = entity.question.bigQues.getSmallQuesList().get(subIndex).getEvaluateState();
            } else if (entity.question.quesLevel == 2) {
                reviseState = entity.question.smallQues.getSmallSubQuesList().get(subIndex).getReviseState();
                evaluateState = entity.question.smallQues.getSmallSubQuesList().get(subIndex).getEvaluateState();
            } else {
                reviseState = entity.question.getReviseState();
                evaluateState = entity.question.getEvaluateState();
            }
        } else {
            reviseState = entity.question.getReviseState();
            evaluateState = entity.question.getEvaluateState();
        }
        if (reviseState == 1) {
            img_mark_revise.setVisibility(View.VISIBLE);
        }
        if (evaluateState == 1) {
            img_mark_excellent.setVisibility(View.VISIBLE);
        }
        if (evaluateState == 2) {
            img_mark_wrong.setVisibility(View.VISIBLE);
        }
    }

    private void updateResourceView(HomeWorkCorrectEntity entity) {
        // Stops any playing audio first, so switching pages or sub-questions never leaves the
        // previous clip running. Types 2 and 8 show the drawing toolbar, with delete visible only
        // if the canvas holds paint. Types 3 and 9 hide the toolbar and start playing the resource
        // in the audio view.
        AudioPlayManager.INSTANCE.stop();
        if (entity.resource.getResType() == 2 || entity.resource.getResType() == 8) {
            toolBar.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.GONE);
            toolBar.setMark(true);
            toolBar.setDeleteVisible(!graffitiAssistant.getCanvas().getPaintView().isEmpty());
        } else if (entity.resource.getResType() == 3 || entity.resource.getResType() == 9) {
            toolBar.setVisibility(View.GONE);
            audioPlayView.setVisibility(View.VISIBLE);
            toolBar.setMark(false);
            // The duration is multiplied by 1000 before it is handed to bindAudio.
            audioPlayView.bindAudio(ResUrl.resolve(entity.resource.getUrl()), entity.resource.getDuration() * 1000);
            audioPlayView.togglePlay();
        }
        // Marking stays off for a question whose stuCorrectState is 1, whatever its resource type.
        if (entity.question.getStuCorrectState() == 1) {
            toolBar.setMark(false);
        }
    }

    private void updateScoreText(HomeWorkCorrectEntity entity) {
        // Scores show only for correct state 2. They come from the selected sub-question in the
        // strip case and from the question otherwise, formatted to one decimal: "8" becomes
        // "8.0分", and an empty score shows "0分".
        tv_title.setText(entity.question.getTitle());
        if (listEntity.getCorrect_state() == 2) {
            String stuScore = "";
            if (entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1) {
                switch (entity.question.quesLevel) {
                    case 1:
                        stuScore = entity.question.bigQues.getSmallQuesList().get(subIndex).getStuScore();
                        break;
                    case 2:
                        stuScore = entity.question.smallQues.getSmallSubQuesList().get(subIndex).getStuScore();
                        break;
                    default:
                        stuScore = entity.question.getStuScore();
                }
            } else {
                stuScore = entity.question.getStuScore();
            }
            String score = "";
            if (!TextUtils.isEmpty(stuScore)) {
                // Locale.CHINA fixes the decimal separator as a dot regardless of device locale.
                score = String.format("%s分", String.format(Locale.CHINA, "%.1f", Float.valueOf(stuScore)));
            } else {
                score = "0分";
            }
            if (isLandscape) {
                tv_right_student_score.setVisibility(View.VISIBLE);
                SpanUtils.with(tv_right_student_score).append("得分：").setForegroundColor(Color.parseColor("#666666")).setFontSize(DimenExt.getDimen(R.dimen.sp_13)).append(score).create();
            } else {
                tv_student_score.setVisibility(View.VISIBLE);
                SpanUtils.with(tv_student_score).append("得分：").setForegroundColor(Color.parseColor("#666666")).setFontSize(DimenExt.getDimen(R.dimen.sp_13)).append(score).create();
            }
        } else {
            tv_student_score.setVisibility(View.GONE);
        }
        // The counter shows the resource's position among its siblings, e.g. "（2/3）" for the
        // second of three.
        if (isLandscape && listEntity.getCorrect_state() == 2) {
            tv_right_stu_order.setVisibility(View.VISIBLE);
            tv_right_stu_order.setText(String.format("（%s/%s）", entity.resource.getResSort(), entity.resource.getResCount()));
        } else {
            stu_order_.setText(String.format("（%s/%s）", entity.resource.getResSort(), entity.resource.getResCount()));
        }
    }

    private void updateKeyboardVisibility(HomeWorkCorrectEntity entity) {
        // Hides the keyboard for stuCorrectState 1. Any other value, including the 99 that
        // markGroupSaved sets, shows it and binds the current entity with subIndex.
        if (entity.question.getStuCorrectState() == 1) {
            if (isLandscape) {
                fl_right_keyboard.setVisibility(View.GONE);
            } else {
                keyBoard.setVisibility(View.GONE);
            }
        } else {
            if (isLandscape) {
                fl_right_keyboard.setVisibility(View.VISIBLE);
            } else {
                keyBoard.setVisibility(View.VISIBLE);
            }
            // Posted so binding runs on the view's queue after this visibility change, using the
            // entity captured now.
            keyBoard.post(() -> bindKeyboardEntity(entity));
        }
    }

    private void bindKeyboardEntity(HomeWorkCorrectEntity entity) {
        keyBoard.setEntity(entity, subIndex);
    }

    /**
     * 提交同一题目下各资源的批改结果
     */
    public Single<List<HomeWorkCorrectEntity>> submitCorrect(List<HomeWorkCorrectEntity> entityList) {
        // Sends the whole group with the user id and real name from the app's user info provider,
        // and correctJson built from the group and the current subIndex. The server result is
        // dropped and the submitted list is emitted instead, which markGroupSaved then walks.
        return MkHttp.post(ResUrl.getSubmitUrl())
                .param("shwId", listEntity.getId())
                .param("userId", AppBootstrap.getUserInfoProvider().getUserId())
                .param("realname", AppBootstrap.getUserInfoProvider().getRealName())
                .param("correctJson", HomeWorkCorrectSubmitBean.createCorrectSubmitBean(entityList, subIndex))
                .resultClass(Object.class)
                .compose(RxSchedulers.mainTransformer())
                .map(o -> entityList);
    }

    @Override
    public boolean onBackPressed() {
        // Leaves through exitPage and reports the press as handled.
        exitPage();
        return true;
    }

    //分数确认，事件回调
    @Override
    public void onScoreClick(float studentScore) {
        // Scores always apply to the page the pager currently shows; nothing happens if that index
        // has no entity.
        HomeWorkCorrectEntity entity = getEntityAt(pager.getCurrentItem());
        if (entity == null) return;

        boolean bigQuesFlag = false;
        if (entity.question.getIsCorrect() == 0 && entity.question.getIsPhoto() == 1) {
            bigQuesFlag = true;
        }
        // In the strip case the score goes to the selected sub-question. Other levels, like
        // non-strip questions, store it on the question and save with group submission, then move
        // on.
        if (bigQuesFlag) {
            switch (entity.question.quesLevel) {
                case 1:
                    entity.question.bigQues.getSmallQuesList().get(subIndex).setStuScore(String.valueOf(studentScore));
                    break;
                case 2:
                    entity.question.smallQues.getSmallSubQuesList().get(subIndex).setStuScore(String.valueOf(studentScore));
                    break;
                default:
                    entity.question.setStuScore(String.valueOf(studentScore));
                    entity.setNeedSave(true);
                    saveCurrentCorrection(true);
                    return;
            }

            entity.setNeedSave(true);

            // Computed before moveAfterSave marks the current sub-question, so the current one
            // still counts as open. With states [1, 1, 0] and subIndex 2 this gives 2, not 3, so
            // saveAndAdvance(true, false) runs; moveAfterSave then marks it, sees all three done
            // and pages forward.
            int firstUncorrected = getFirstUncorrectedIndex(entity);
            int totalSubs = getSubQuestionCount(entity);

            // 如果还有未批改的子题，继续批改
            if (firstUncorrected != totalSubs) {
                saveAndAdvance(true, false);
            } else {
                // Every sub-question was already corrected, so the strip is shown as done and the
                // save pages forward.
                bigSmallAdapter.setSelectedPosition(subIndex);
                bigSmallAdapter.setCorrectState(1);
                saveAndAdvance(true, true);
            }
        } else {
            entity.question.setStuScore(String.valueOf(studentScore));
            entity.setNeedSave(true);
            saveCurrentCorrection(true);
        }
    }

    /**
     * 删除，事件回调
     * 清除批注并恢复原图
     */
    @Override
    public void onDelete() {
        // Acts on the current page. It clears the drawn strokes and, when an original url exists,
        // reloads that image and writes it back to the resource, so the next save sends the
        // original.
        int index = pager.getCurrentItem();
        PaintItem paintItem = graffitiAssistant.getPaintItem(index);
        if (paintItem == null) return;
        HomeWorkCorrectEntity resource = getEntityAt(index);
        if (resource == null) return;
        graffitiAssistant.getCanvas().clearCanvas();
        graffitiAssistant.getCanvas().getPaintView().clearPaths();
        if (!TextUtils.isEmpty(resource.resource.getOriginalUrl())) {
            paintItem.setUrl(ResUrl.resolve(resource.resource.getOriginalUrl()));
            graffitiAssistant.getCanvas().setImage(paintItem.getImage());
            resource.resource.setUrl(resource.resource.getOriginalUrl());
            resource.setNeedSave(true);
        } else {
            // Without an original url only the strokes are cleared and the image stays.
            LogUtils.w("HomeWorkCorrectionMarkFragment", "OldSource is null");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {//返回操作
            exitPage();
        } else if (viewId == R.id.img_pre) {//上一题
            // Going back within the same photo question is always allowed. Going back to a
            // different question needs every sub-question here corrected, and resets subIndex so
            // the previous question starts at its first sub-question.
            HomeWorkCorrectEntity currentEntity = getEntityAt(pager.getCurrentItem());
            HomeWorkCorrectEntity prevEntity = getEntityAt(pager.getCurrentItem() - 1);
            int quesLevel = currentEntity.question.quesLevel;
            boolean bigQuesFlag = false;
            if (currentEntity.question.getIsCorrect() == 0 && currentEntity.question.getIsPhoto() == 1) {
                bigQuesFlag = true;
            }
            if (bigQuesFlag) {
                if (currentEntity.question.getId().equals(prevEntity.question.getId())) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                } else {
                    int firstUncorrected = getFirstUncorrectedIndex(currentEntity);
                    int totalSubs = getSubQuestionCount(currentEntity);
                    if (firstUncorrected != totalSubs) {
                        ToastUtils.show("当前大题暂未全部批改");
                    } else {
                        subIndex = 0;
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
            } else {
                subIndex = 0;
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        } else if (viewId == R.id.img_next) {//下一题，保存后切换
            // On the last page a blank placeholder stands in for the next entity, so the
            // question-id comparison below still has something to compare with.
            HomeWorkCorrectEntity currentEntity = getEntityAt(pager.getCurrentItem());
            int quesLevel = currentEntity.question.quesLevel;
            HomeWorkCorrectEntity nextEntity;
            if (pager.getCurrentItem() < graffitiAssistant.getCount() - 1) {
                nextEntity = getEntityAt(pager.getCurrentItem() + 1);
            } else {
                if (quesLevel == 1) {
                    nextEntity = new HomeWorkCorrectEntity(new HomeWorkQuesSection(new BigQuesListBean()), new StuResListBean());
                } else {
                    nextEntity = new HomeWorkCorrectEntity(new HomeWorkQuesSection(new SmallQuesListBean(), quesLevel), new StuResListBean());
                }
            }
            boolean bigQuesFlag = false;
            if (currentEntity.question.getIsCorrect() == 0 && currentEntity.question.getIsPhoto() == 1) {
                bigQuesFlag = true;
            }
            // Next never submits the group, because movePointer is false. Only a drawn image, if
            // any, is uploaded, then advanceAfterLoad pages forward or exits. Leaving a photo
            // question is blocked with a toast until all its sub-questions are corrected.
            if (bigQuesFlag) {
                if (currentEntity.question.getId().equals(nextEntity.question.getId())) {
                    //在一道大题中
                    saveCurrentCorrection(false);
                } else {
                    //大题中已经批改完全
                    int firstUncorrected = getFirstUncorrectedIndex(currentEntity);
                    int totalSubs = getSubQuestionCount(currentEntity);
                    if (firstUncorrected == totalSubs) {
                        subIndex = 0;
                        saveCurrentCorrection(false);
                    } else {
                        ToastUtils.show("当前大题暂未全部批改");
                    }
                }
            } else {
                subIndex = 0;
                saveCurrentCorrection(false);
            }
        } else if (viewId == R.id.tv_question_details) {//查看详情
            // The details popup opens only once answers are published.
            if (!publishAnswer) {
                ToastUtils.show("答案尚未公布");
                return;
            }
            showQuestionDetails();
        }
    }

    /**
     * Returns null for any index outside the list, which covers the empty list before loading and
     * any index before the first page.
     */
    @Nullable
    private HomeWorkCorrectEntity getEntityAt(int index) {
        if (entities == null || index < 0 || index >= entities.size()) {
            return null;
        }
        return entities.get(index);
    }

    private void showQuestionDetails() {
        // The popup is created once and reused. It receives the current question, the title bar
        // view, the homework type code, bank id, the list entity's teaid and subIndex.
        if (detailsPopup == null) {
            detailsPopup = new QuestionDetailsPopupView(getContext());
        }
        HomeWorkCorrectEntity currentEntity = getEntityAt(pager.getCurrentItem());
        if (currentEntity != null) {
            detailsPopup.showQuestionDetails(
                    currentEntity.question,
                    findView(R.id.cl_title),
                    listEntity.getHw_type_code(),
                    bigId,
                    listEntity.getTeaid(),
                    subIndex);
        }
    }

    //保存当前批改，完成后切换到下一页
    private void saveCurrentCorrection(boolean movePointer) {
        // Returns at once while a save is still running, so repeated taps can't start overlapping
        // uploads.
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            return;
        }

        CommonLoadView loadView = CommonLoadView.getInstance();
        // The loader is dismissed when the save ends either way. On success the pager advances or
        // the page exits.
        submitDisposable = buildSaveObservable(movePointer)
                .doFinally(loadView::dismiss)
                .subscribe(entity -> advanceAfterLoad(entity), HomeWorkCorrectionMarkFragment::showNextError);
    }

    private static void showNextError(Throwable e) {
        LogUtils.e("next error", e.getMessage());
        ToastUtils.show(e.getMessage());
    }

    private void advanceAfterLoad(List<HomeWorkCorrectEntity> entity) {
        // The emitted list isn't used; only the pager position decides whether to move on or
        // leave.
        if (pager.getCurrentItem() < graffitiAssistant.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            exitPage();
        }
    }

    private Single<List<HomeWorkCorrectEntity>> buildSaveObservable(boolean movePointer) {
        // Captures the page index when the save is built, so the upload and submission target that
        // page even if the pager moves meanwhile. With strokes, the canvas bitmap is written to a
        // file and uploaded on the io thread, then applied on the main thread; without strokes an
        // empty url passes through. Group submission and markGroupSaved follow either way.
        int index = pager.getCurrentItem();
        PaintItem paintItem = graffitiAssistant.getPaintItem(index);
        HomeWorkCorrectEntity resource = getEntityAt(index);
        if (paintItem == null || resource == null) {
            // Fails the Single instead of throwing, so the error reaches the subscriber's error
            // toast.
            return Single.error(new Throwable("获取页面信息失败"));
        }
        Single<String> saveImageObservable;
        if (!paintItem.getStrokes().isEmpty()) {
            Bitmap bitmap = graffitiAssistant.getCanvas().getBitmap();
            if (bitmap == null) {
                return Single.error(new Throwable("保存失败"));
            }
            saveImageObservable = Single.just(bitmap).observeOn(Schedulers.io())
                    .flatMap(this::saveBitmapToFile)
                    .flatMap(local -> uploadToOss(resource, local))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(url -> applyUploadedImage(paintItem, resource, url));
        } else {
            saveImageObservable = Single.just("");
        }
        return saveImageObservable
                .flatMap(url -> submitGroupIfNeeded(movePointer, index, url))
                .doOnSuccess(HomeWorkCorrectionMarkFragment::markGroupSaved);
    }

    //保存批改图片
    private Single<String> saveBitmapToFile(Bitmap bitmap) {
        // Writes a full-quality JPEG under the external cache's Correct folder, named by the
        // current time in milliseconds. It then compresses the file with Luban and emits the first
        // compressed file's path. All of this runs synchronously on the io thread chosen in
        // buildSaveObservable.
        String filePath = getContext().getExternalCacheDir() + "/Correct/" + System.currentTimeMillis() + ".jpg";
        if (FileUtils.createOrExistsFile(filePath) && ImageUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 100, true)) {
            List<File> list = Luban.with(getContext()).load(filePath).get();
            return Single.just(list.get(0).getAbsolutePath());
        }
        return Single.error(new Throwable("保存失败"));
    }

    //应用上传后的图片URL
    private void applyUploadedImage(PaintItem paintItem, HomeWorkCorrectEntity resource, String url) {
        // Shows the uploaded image through the corrected-url resolver and clears the strokes, so a
        // later save of this page skips the upload unless new strokes are drawn. The resource
        // keeps the unresolved storage path.
        paintItem.setUrl(ResUrl.resolveCorrected(url));
        graffitiAssistant.getCanvas().setImage(paintItem.getImage());
        paintItem.getStrokes().clear();
        graffitiAssistant.getCanvas().getPaintView().invalidate();
        resource.resource.setUrl(url);
        resource.setNeedSave(true);
    }

    //上传到OSS
    private Single<String> uploadToOss(HomeWorkCorrectEntity entity, String localPath) throws IOException {
        // The storage key is homework/check/, today's date as yyyy/MM/dd, the homework id, and the
        // file name of the resource's current url. The upload is synchronous, the local file is
        // deleted afterwards, and the key, not a full url, is emitted.
        String ossPath = "homework/check/" + DateUtils.format("yyyy/MM/dd") + "/" +

                listEntity.getId() + "/" + FileUtils.getFileName(entity.resource.getUrl());
        OssHelper.Companion.uploadObjectSync(ossPath, localPath, "examplebucket");
        FileUtils.deleteFile(localPath);
        return Single.just(ossPath);
    }

    private Single<List<HomeWorkCorrectEntity>> submitGroupIfNeeded(boolean movePointer, int currentIndex, String imageUrl) {
        // Submits only when asked to and when at least one resource of the same question needs
        // saving. Otherwise an empty list flows on, so markGroupSaved changes nothing.
        boolean group = movePointer && hasUnsavedInGroup(currentIndex);
        if (group) {
            return submitCorrect(getSameQuestionEntities(currentIndex));
        }
        return Single.just(new ArrayList<>());
    }

    //标记保存完成
    private static void markGroupSaved(List<HomeWorkCorrectEntity> entities) {
        // For each submitted entity it sets the static flag, clears needSave so the group isn't
        // resent, and sets stuCorrectState to 99.
        for (HomeWorkCorrectEntity current : entities) {
            dataSaved = true;
            current.setNeedSave(false);
            current.question.setStuCorrectState(99);
        }
    }

    private boolean hasUnsavedInGroup(int index) {
        // True when any entity sharing the current question id still has needSave set.
        List<HomeWorkCorrectEntity> entities1 = getSameQuestionEntities(index);
        for (HomeWorkCorrectEntity correctEntity : entities1) {
            if (correctEntity.isNeedSave()) {
                return true;
            }
        }
        return false;
    }

    private List<HomeWorkCorrectEntity> getSameQuestionEntities(int index) {
        // Scans all entities, so the result includes the entity at index itself and keeps list
        // order. An out-of-range index yields an empty list.
        List<HomeWorkCorrectEntity> result = new ArrayList<>();
        HomeWorkCorrectEntity current = getEntityAt(index);
        if (current != null) {
            for (HomeWorkCorrectEntity entity : entities) {
                if (entity.question.getCurrentQesId().equals(current.question.getCurrentQesId())) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    private void saveAndAdvance(boolean switchStatus, boolean toNext) {
        // Uses the same guard and loader handling as saveCurrentCorrection, but on success
        // moveAfterSave decides between the next sub-question and the next page.
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            return;
        }
        CommonLoadView loadView = CommonLoadView.getInstance();
        submitDisposable = buildSaveObservable(switchStatus)
                .doFinally(loadView::dismiss)
                .subscribe(entity -> moveAfterSave(toNext, entity), HomeWorkCorrectionMarkFragment::showSubmitError);
    }

    private static void showSubmitError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    //标记当前子题已批改；未全部批改时切到第一个未批改的子题，否则翻到下一页
    private void moveAfterSave(boolean moveToNext, List<HomeWorkCorrectEntity> entity) {
        // Level 3 just pages on. Before paging, subIndex is reset unless the next page belongs to
        // the same photo question, because onPageChanged reads it.
        HomeWorkCorrectEntity currentEntity = getEntityAt(pager.getCurrentItem());
        boolean bigQuesFlag = false;
        if (currentEntity.question.getIsCorrect() == 0 && currentEntity.question.getIsPhoto() == 1) {
            bigQuesFlag = true;
        }
        if (bigQuesFlag) {
            switch (currentEntity.question.quesLevel) {
                case 1:
                    currentEntity.question.bigQues.getSmallQuesList().get(subIndex).setStuCorrectState(1);
                    break;
                case 3:
                    if (pager.getCurrentItem() < graffitiAssistant.getCount() - 1) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    } else {
                        exitPage();
                    }
                    return;
                default:
                    currentEntity.question.smallQues.getSmallSubQuesList().get(subIndex).setStuCorrectState(1);
                    break;
            }
            int firstUncorrected = getFirstUncorrectedIndex(currentEntity);
            int totalSubs = getSubQuestionCount(currentEntity);
            // toNext forces paging; otherwise paging waits until no sub-question is left. States
            // [1, 0, 1] after marking keep this page and select index 1.
            if (moveToNext || firstUncorrected == totalSubs) {
                if (pager.getCurrentItem() < graffitiAssistant.getCount() - 1) {
                    HomeWorkCorrectEntity currentFile = getEntityAt(pager.getCurrentItem());
                    HomeWorkCorrectEntity nextFile = getEntityAt(pager.getCurrentItem() + 1);
                    boolean bq = false;
                    if (currentFile.question.getIsCorrect() == 0 && currentFile.question.getIsPhoto() == 1) {
                        bq = true;
                    }
                    if (bq && currentFile.question.getId().equals(nextFile.question.getId())) {
                        //在一个大题中
                    } else {
                        subIndex = 0;
                    }
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    exitPage();
                }
            } else {
                // Stays on this page, moves the selection to the first open sub-question, and
                // refreshes the views that onPageChanged would have refreshed.
                subIndex = getFirstUncorrectedIndex(currentEntity);
                bigSmallAdapter.setSelectedPosition(subIndex);
                updateAdapterState(currentEntity);
                updateScoreText(currentEntity);
                updateMarkIcons(currentEntity);
                updateResourceView(currentEntity);
                updateKeyboardVisibility(currentEntity);
            }
        } else {
            if (pager.getCurrentItem() < graffitiAssistant.getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                exitPage();
            }
        }
    }

    @Override
    public void onRotate() {
        // Rotates the current page by a quarter turn: the stored angle r becomes (r / 90 % 4 + 1)
        // * 90. So 0 gives 90, 270 gives 360, and 360 gives 90 again.
        PaintItem fw = graffitiAssistant.getPaintItem(pager.getCurrentItem());
        if (fw == null) return;//旋转操作
        fw.setRotate((fw.getRotate() / 90.0F % 4.0F + 1.0F) * 90.0F);
        graffitiAssistant.getCanvas().setRotate(fw.getRotate());
    }

    @Override
    public void onUndo() {
        // Delegates undo to the current canvas's paint view.
        graffitiAssistant.getCanvas().getPaintView().undo();//撤销
    }


    //结束当前页面
    private void exitPage() {
        // Single exit point used by back, an empty or failed load, and finishing the last page.
        exit();
    }


}
