/*
 * Binds a sectioned homework question list: each big question becomes a header row and each small
 * question a typed content row. Headers are drawn in convertHead and content rows in convert,
 * which switches on the item type to pick choice, judgment, image, audio or fill-in layouts.
 * Nested RecyclerViews for choices, images and fill-in blanks are built once per view holder and
 * then refreshed, and a bean stored in the view tag lets a rebind with the same bean object skip
 * work. User actions go to the supplied listener or open HomeWorkResCommentActivity, and the
 * judgment row re-reads the bean's student answer afterward.
 */
package com.brasavia.homework.dohomework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.itemdecoration.VerSpacesItemDecoration;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.helper.DoHomeWorkChoiceItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkQuesItemModel;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentActivity;
import com.drabelia.mkbase.ext.DimenExt;

import app.talriMex.TalriMexAnswerConverter;
import app.talriMex.TalriMexAnswerListener;
import app.orientation.ScreenOrientationManager;

import java.util.ArrayList;
import java.util.List;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

/**
 * Items are HomeWorkQuesItemModel entries; header items carry a HomeWorkBigQuesBean in t and
 * content items carry a HomeWorkSmallQuesBean, and each bind method casts t to one of these.
 */
public class HomeWorkQuestionRecyclerViewAdapter extends BaseSectionMultiItemQuickAdapter<HomeWorkQuesItemModel, BaseViewHolder> {
    /**
     * Receives every answer action; may be null, and each callback site checks for that before
     * calling it.
     */
    private TalriMexAnswerListener listener;
    /**
     * Supplies getRepulseNum, which shows the history-answer control whenever it is above zero,
     * and the type code checked by isRecordHomeWork; it is also passed to the image adapters.
     */
    private HomeWorkInfoBean homeWorkInfo;
    /**
     * Only passed on to the fill-in adapter created for type 7 rows.
     */
    private String homeWorkId;
    /** 是否在首个大题头展示作业标题与备注 */
    private boolean remarkHeaderEnabled = false;

    /**
     * The header layout goes to the super constructor, while addItemType below maps each content
     * item type to its row layout.
     */
    public HomeWorkQuestionRecyclerViewAdapter(String homeWorkId,HomeWorkInfoBean homeWorkInfo, List<HomeWorkQuesItemModel> data, TalriMexAnswerListener listener) {
        super(LayoutIds.item_header_recycler_homework_question, data);
        // Type 0 gets its own layout and convert sets no title for it; types 1 and 8 share the
        // choice layout and differ only in their click callback, and types 3 and 6 share the image
        // layout and its binding code.
        addItemType(0, LayoutIds.item_null_recycler_homework_question);//第二个参数为自定义布局
        addItemType(8, LayoutIds.item_choice_recycler_homework_question);
        addItemType(1, LayoutIds.item_choice_recycler_homework_question);
        addItemType(2, LayoutIds.item_judgment_recycler_homework_question);
        addItemType(3, LayoutIds.item_image_recycler_homework_question);
        addItemType(6, LayoutIds.item_image_recycler_homework_question);
        addItemType(4, LayoutIds.item_audio_recycler_homework_question);
        addItemType(7, LayoutIds.item_fill_eva_recycler_home_work);//填空大题
        this.homeWorkId=homeWorkId;
        this.listener = listener;
        this.homeWorkInfo=homeWorkInfo;
    }

    /**
     * Read in convertHead, so it must be set before the header at position 0 is bound; a later
     * change shows only after that row is rebound.
     */
    public void setRemarkHeaderEnabled(boolean remarkHeaderEnabled) {
        this.remarkHeaderEnabled = remarkHeaderEnabled;
    }

    /**
     * Header binding goes through three branches in order: the title-and-remarks header at
     * position 0, the header used when isRecordHomeWork is true, and the standard header. The
     * photo grid is then bound unless its tag already holds this bean.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, HomeWorkQuesItemModel item) {
        final int position = helper.getAdapterPosition();
        final HomeWorkBigQuesBean bigQuestionBean = ((HomeWorkBigQuesBean) item.t);
        // 首个大题头展示作业标题与备注
        if (remarkHeaderEnabled && position == 0) {
            // The big question's title fills the homework title view, hidden when it is empty, and
            // its question stem fills the remarks view; the question title, order mark, photo grid
            // and bottom line are hidden.
            boolean hasQuestionTitle = !TextUtils.isEmpty(bigQuestionBean.getTitle());
            helper.setText(ViewIds.tv_hw_remarks, bigQuestionBean.getQuestionStem())
                    .setText(ViewIds.work_hw_title, bigQuestionBean.getTitle())
                    .setGone(ViewIds.ll_hw_head, true)
                    .setGone(ViewIds.work_hw_title, hasQuestionTitle)
                    .setGone(ViewIds.tv_hw_remarks, true)
                    .setGone(ViewIds.tv_hw_request, true)
                    .setGone(ViewIds.ll_questitle, false)
                    .setGone(ViewIds.tv_order, false)
                    .setGone(ViewIds.quesHeaderRecyclerView, false)
                    .setGone(ViewIds.bottomLine, false);
            // Clears the grid's tag so that, if this recycled holder is later bound to another
            // header, the same-bean check below can't skip filling its grid.
            helper.getView(ViewIds.quesHeaderRecyclerView).setTag(null);
            return;
        }

        // Restores the question title row that the position 0 branch hides, since holders are
        // reused between the two cases.
        helper.setGone(ViewIds.ll_questitle, true);

        // For this homework type the header shows a fixed title, and the comment frame and mark
        // show only when the big question has its own comment. The history-answer control is
        // always hidden here.
        if (isRecordHomeWork()) {
            helper
                    .setText(ViewIds.questitle, "上传作答记录")
                    .setGone(ViewIds.ll_hw_head, false)
                    .setGone(ViewIds.view_mark_header, true)
                    .setGone(ViewIds.tv_order, false)//顺序标记
                    .setGone(ViewIds.cl_function, !TextUtils.isEmpty(bigQuestionBean.getComment()))//整个框
                    .setGone(ViewIds.tv_comment_mark, !TextUtils.isEmpty(bigQuestionBean.getComment()))//点评标记
                    .setGone(ViewIds.tv_history_answer, false)//历史答案
                    .addOnClickListener(ViewIds.tv_comment_mark)
            ;
        } else {
            helper.setGone(ViewIds.ll_hw_head, false);
            //顺序号和点评标记
            if ((item.getItemType() == 3 || item.getItemType() == 6) && bigQuestionBean.getIsPhoto() == 1) {
                // The comment mark comes from the big question's own comment only when isCorrect
                // is 1. Otherwise it shows if any small question has a non-empty comment. For
                // example, isCorrect 0 with one small question commented sets hasComment to true.
                final boolean hasComment;
                if (bigQuestionBean.getIsPhoto() == 1 && bigQuestionBean.getIsCorrect() == 1) {
                    hasComment = !TextUtils.isEmpty(bigQuestionBean.getComment());
                } else {
                    hasComment = hasAnyComment(bigQuestionBean);
                }
                // The function frame shows when there are repulses or a comment, so repulseNum 2
                // with no comment shows the frame with only the history control.
                helper
                        .setGone(ViewIds.tv_order, true)//顺序标记
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum()>0||hasComment)//整个框
                        .setGone(ViewIds.tv_comment_mark, hasComment)//点评标记
                        .setGone(ViewIds.tv_history_answer, homeWorkInfo.getRepulseNum()>0)//历史答案
                        .setText(ViewIds.tv_order, bigQuestionBean.getMergeName())
                        .addOnClickListener(ViewIds.tv_comment_mark)
                        .addOnClickListener(ViewIds.tv_history_answer)
                ;
                //设置高度
                ViewGroup.LayoutParams params = helper.getView(ViewIds.tv_order).getLayoutParams();
                // A photo header gets a fixed 80dp order mark, and any other header would wrap its
                // content.
                params.height = bigQuestionBean.getIsPhoto() == 1 ? DimenExt.dimenPx(DimenRes.dp_80) : ViewGroup.LayoutParams.WRAP_CONTENT;
                helper.getView(ViewIds.tv_order).setLayoutParams(params);
            } else {
                helper
                        .setGone(ViewIds.tv_order, false)//顺序标记
                        .setGone(ViewIds.cl_function, false);//整个框
            }

            helper
                    .setGone(ViewIds.view_mark_header, false)
                    .setText(ViewIds.questitle, bigQuestionBean.getTitle());
        }
        // The divider under a header appears only for photo questions that are not the last item
        // of their section.
        helper.setVisible(ViewIds.bottomLine, !item.isEnd() && bigQuestionBean.getIsPhoto() == 1);

        //头部图片
        RecyclerView ques_remark_recycler_view = helper.getView(ViewIds.quesHeaderRecyclerView);
        // Object identity is compared, so a new bean with equal content still triggers a full
        // rebind.
        if (ques_remark_recycler_view.getTag() != null && ques_remark_recycler_view.getTag() == bigQuestionBean) {
            return;
        }
        // The grid is shown only for photo questions (isPhoto 1), and its adapter is detached
        // otherwise.
        ques_remark_recycler_view.setVisibility(bigQuestionBean.getIsPhoto() != 1 ? View.GONE : View.VISIBLE);
        if (bigQuestionBean.getIsPhoto() == 1) {
            // The layout manager and spacing decoration are added only if absent, so the first
            // bind of a holder creates them once and later binds with a new bean just call
            // setNewData on the existing adapter.
            if (ques_remark_recycler_view.getAdapter() == null) {
                if (ques_remark_recycler_view.getLayoutManager() == null) {
                    // The column count depends on the saved orientation lock: calcColumnCount(170,
                    // 200) when readSavedLock returns true, else calcColumnCount(85, 100).
                    int spanCount = ScreenOrientationManager.readSavedLock() ? DeviceUtil.calcColumnCount(170, 200) : DeviceUtil.calcColumnCount(85, 100);
                    ques_remark_recycler_view.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                }
                if (ques_remark_recycler_view.getItemDecorationCount() < 1) {
                    int space = DimenExt.dimenPx(DimenRes.dp_5);
                    ques_remark_recycler_view.addItemDecoration(new GridSpaceDecoration(space,space));
                }
                // getAnswerResListWithAdd feeds the grid; clicks on its add-button entry go to the
                // listener, and other entries open the comment screen.
                HomeWorkQuestionItemImageViewAdapt imageViewAdapt = new HomeWorkQuestionItemImageViewAdapt(mContext, bigQuestionBean.getAnswerResListWithAdd(),homeWorkInfo,bigQuestionBean.getComment(),listener);
                ques_remark_recycler_view.setAdapter(imageViewAdapt);
                imageViewAdapt.setOnItemClickListener((adapter, view, position1) -> {
                    HomeWorkQuestionRecyclerViewAdapter.this.onHeadImageClick(imageViewAdapt, bigQuestionBean, adapter, view, position1);
                });
            } else {
                ((HomeWorkQuestionItemImageViewAdapt) ques_remark_recycler_view.getAdapter()).setNewData(bigQuestionBean.getAnswerResListWithAdd());
            }
        } else {
            // Detaching the adapter forces the next photo bind on this holder through the creation
            // path.
            ques_remark_recycler_view.setAdapter(null);
        }
        // Stored last, so the skip check at the top of the grid code only matches after a full
        // bind.
        ques_remark_recycler_view.setTag(bigQuestionBean);
    }

    /**
     * The title gets a trailing space and the bottom divider hides on the section's last item. The
     * switch then binds the controls for the item type, with type 0 getting neither title nor
     * controls.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeWorkQuesItemModel item) {
        helper.getAdapterPosition();
        // isEnd marks the last small question in its section and hides the divider.
        boolean isLast = item.isEnd();
        final HomeWorkSmallQuesBean bean = ((HomeWorkSmallQuesBean) item.t);
        if (item.getItemType() != 0) {
            helper.setText(ViewIds.questitle, bean.getTitle() + " ");
        }
        helper.setVisible(ViewIds.bottomLine, !isLast);
        // Choice grids use 7 columns on screens at least 480dp wide and 6 otherwise, and both the
        // grid and DoHomeWorkChoiceItemSpaces use this value.
        final int maxCol = DeviceUtil.isSmallestWidthAtLeast480Dp() ? 7 : 6;
        switch (item.getItemType()) {
            // Choice type 1 routes option taps to onQuestionReset, which is what sets it apart
            // from type 8.
            case 1: {
                helper
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum() > 0)//整个框
                        .addOnClickListener(ViewIds.tv_history_answer)//历史答案
                ;
                //Questions recyclerview
                RecyclerView ques_remark_recycler_view = helper.getView(ViewIds.ques1RecyclerView);
                // Leaving the switch here skips rebuilding the grid when the holder is rebound
                // with the same bean.
                if (ques_remark_recycler_view.getTag() != null && ques_remark_recycler_view.getTag() == bean) {
                    break;
                }
                // The decoration is added only when the adapter is first created, so repeated
                // binds don't stack spacing.
                if (ques_remark_recycler_view.getAdapter() == null) {
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, maxCol);
                    ques_remark_recycler_view.setLayoutManager(layoutManager);
                    ques_remark_recycler_view.addItemDecoration(new DoHomeWorkChoiceItemSpaces(maxCol,DimenExt.dimenPx(DimenRes.dp_5)));
                    HomeWorkQuestionItemChoiceViewAdapt viewAdapt = new HomeWorkQuestionItemChoiceViewAdapt(mContext, bean);
                    ques_remark_recycler_view.setAdapter(viewAdapt);
                    // After the listener call the whole choice grid is redrawn so that option
                    // states changed by the listener show at once.
                    viewAdapt.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                listener.onQuestionReset(((HomeWorkQuestionItemChoiceViewAdapt) adapter).getQuesBean(), position);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ((HomeWorkQuestionItemChoiceViewAdapt) ques_remark_recycler_view.getAdapter()).refreshData(bean);
                }
                ques_remark_recycler_view.setTag(bean);
            }
            break;
            // Type 8 binds like type 1 but sends taps through onChoiceItemClick to
            // onQuestionAction.
            case 8: {
                helper
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum() > 0)//整个框
                        .addOnClickListener(ViewIds.tv_history_answer)//历史答案
                ;
                RecyclerView ques_remark_recycler_view = helper.getView(ViewIds.ques1RecyclerView);
                if (ques_remark_recycler_view.getTag() != null && ques_remark_recycler_view.getTag() == bean) {
                    break;
                }
                if (ques_remark_recycler_view.getAdapter() == null) {
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, maxCol);
                    ques_remark_recycler_view.setLayoutManager(layoutManager);
                    ques_remark_recycler_view.addItemDecoration(new DoHomeWorkChoiceItemSpaces(maxCol,DimenExt.dimenPx(DimenRes.dp_5)));
                    HomeWorkQuestionItemChoiceViewAdapt viewAdapt = new HomeWorkQuestionItemChoiceViewAdapt(mContext, bean);
                    ques_remark_recycler_view.setAdapter(viewAdapt);
                    // Set only when the adapter is created; later binds swap the bean through
                    // refreshData and keep this handler.
                    viewAdapt.setOnItemClickListener((adapter, view, position1) -> onChoiceItemClick(adapter, view, position1));
                } else {
                    ((HomeWorkQuestionItemChoiceViewAdapt) ques_remark_recycler_view.getAdapter()).refreshData(bean);
                }
                ques_remark_recycler_view.setTag(bean);
            }
            break;
            // The audio row plays the first answer resource unless the list is empty or its first
            // entry is the add button, in which case play and delete are hidden and only the add
            // control shows.
            case 4: {
                final HomeWorkAnswerResBean audio_res_data = bean.getAnswerResList().isEmpty() || bean.getAnswerResList().get(0).isAddButton() ? null : bean.getAnswerResList().get(0);
                helper
                        .setGone(ViewIds.imv_add_audio, true)//添加
                        .setGone(ViewIds.av_audio_play, audio_res_data != null)//播放
                        .setGone(ViewIds.img_delete_audio, audio_res_data != null)//删除
                        .setGone(ViewIds.iv_comment_mark, false)//播放点评标记
                        .addOnClickListener(ViewIds.imv_add_audio)//添加
                        .addOnClickListener(ViewIds.img_delete_audio)//删除
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum() > 0 || !TextUtils.isEmpty(bean.getComment()))//整个框
                        .setGone(ViewIds.tv_comment_mark, !TextUtils.isEmpty(bean.getComment()))//点评标记
                        .setGone(ViewIds.tv_history_answer, homeWorkInfo.getRepulseNum() > 0)//历史答案
                        .addOnClickListener(ViewIds.tv_comment_mark)
                        .addOnClickListener(ViewIds.tv_history_answer);

                if (audio_res_data != null) {
                    final HorAudioPlayView audioPlayView = helper.getView(ViewIds.av_audio_play);
                    // Duration is multiplied by 1000 before binding, so a stored 12 is passed as
                    // 12000.
                    audioPlayView.bindAudio(audio_res_data.getPathOrRealUrl(), audio_res_data.getDuration() * 1000);
                    final List<HomeWorkAnswerResBean> list = new ArrayList<>(1);
                    list.add(audio_res_data);
                    // Tapping the player opens the comment screen with a one-element list at index
                    // 0 and the small question's comment.
                    audioPlayView.setOnClickListener(v -> openComment(list, bean, v));
                }
            }
            break;
            // Judgment rows show two options; which one is highlighted comes from the student
            // answer, "A" for the first option and "B" for the second.
            case 2: {
                helper
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum() > 0)//整个框
                        .addOnClickListener(ViewIds.tv_history_answer);//历史答案

                final LinearLayout layout_true = helper.getView(ViewIds.ll_option_true);
                final LinearLayout layout_false = helper.getView(ViewIds.ll_option_false);
                final TextView text_true = helper.getView(ViewIds.tv_option_true);
                final TextView text_false = helper.getView(ViewIds.tv_option_false);
                // A non-empty optionType is parsed as an integer: 1 gives check and cross, 2 T and
                // F, 3 yes and no, 4 A and B, any other number the right and wrong labels; a
                // missing type leaves the labels as they were.
                if (bean.getOptionType() != null && !TextUtils.isEmpty(bean.getOptionType())) { // 1为对号叉号，2为T和F，3为是否，4为A和B，否则是对错
                    int type=Integer.parseInt(bean.getOptionType());
                    switch(type){
                        case 1:
                            text_true.setText("√");
                            text_false.setText("X");
                            break;
                        case 2:
                            text_true.setText("T");
                            text_false.setText("F");
                            break;
                        case 3:
                            text_true.setText("是");
                            text_false.setText("否");
                            break;
                        case 4:
                            text_true.setText("A");
                            text_false.setText("B");
                            break;
                        default:
                            text_true.setText("正确");
                            text_false.setText("错误");
                            break;
                    }
                }
                // The tag on the first option guards both the highlight and the click handlers,
                // which are rebuilt only when a different bean object is bound.
                if (layout_true.getTag() == null || layout_true.getTag() != bean) {
                    updateJudgmentViews(layout_true, layout_false, text_true, text_false, bean.getStuAnswer());
                    // The first option reports 1 to the listener and the second reports 2; each
                    // handler then repaints from bean.getStuAnswer(), so the highlight moves only
                    // if the listener has updated the answer on the bean.
                    layout_true.setOnClickListener(v -> onTrueOptionClick(bean, layout_true, layout_false, text_true, text_false, v));
                    layout_false.setOnClickListener(v -> onFalseOptionClick(bean, layout_true, layout_false, text_true, text_false, v));
                    layout_true.setTag(bean);
                }
            }
            break;
            case 3:
            case 6: {
                // Types 3 and 6 bind a photo grid for the small question, mirroring the header's
                // grid code but with its own tag and click handler.
                final RecyclerView ques_remark_recycler_view = helper.getView(ViewIds.ques45RecyclerView);
                if (ques_remark_recycler_view.getTag() != null && ques_remark_recycler_view.getTag() == bean) {
                    break;
                }

                //设置高度
                ViewGroup.LayoutParams params = helper.getView(ViewIds.questitle).getLayoutParams();
                // A photo question sets its title height to 80dp, and any other wraps its text.
                params.height = bean.getIsPhoto() == 1 ? DimenExt.dimenPx(DimenRes.dp_80) : ViewGroup.LayoutParams.WRAP_CONTENT;
                helper.getView(ViewIds.questitle).setLayoutParams(params);

                // The comment mark uses only this small question's comment; the frame shows when
                // there is a comment or repulseNum is above zero.
                final boolean hasComment = !TextUtils.isEmpty(bean.getComment());
                helper
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum() > 0 || hasComment)//整个框
                        .setGone(ViewIds.tv_comment_mark, hasComment)//点评标记
                        .setGone(ViewIds.tv_history_answer, homeWorkInfo.getRepulseNum() > 0)//历史答案
                        .addOnClickListener(ViewIds.tv_comment_mark)
                        .addOnClickListener(ViewIds.tv_history_answer);

                // Photo questions get a grid of answer images plus the add entry, and other
                // questions detach the adapter so the next photo bind recreates it.
                if (bean.getIsPhoto() == 1) {
                    if (ques_remark_recycler_view.getAdapter() == null) {
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, ScreenOrientationManager.readSavedLock() ? DeviceUtil.calcColumnCount(170, 200) : DeviceUtil.calcColumnCount(85, 100));
                        ques_remark_recycler_view.setLayoutManager(layoutManager);
                        if (ques_remark_recycler_view.getItemDecorationCount() < 1) {
                            int space = DimenExt.dimenPx(DimenRes.dp_5);
                            ques_remark_recycler_view.addItemDecoration(new GridSpaceDecoration(space,space));
                        }
                        HomeWorkQuestionItemImageViewAdapt imageViewAdapt = new HomeWorkQuestionItemImageViewAdapt(mContext, bean.getAnswerResListWithAdd(),homeWorkInfo,bean.getComment(),listener);
                        ques_remark_recycler_view.setAdapter(imageViewAdapt);
                        imageViewAdapt.setOnItemClickListener((adapter, view, position1) -> {
                            HomeWorkQuestionRecyclerViewAdapter.this.onImageItemClick(imageViewAdapt, bean, adapter, view, position1);
                        });
                    } else {
                        ((HomeWorkQuestionItemImageViewAdapt) ques_remark_recycler_view.getAdapter()).setNewData(bean.getAnswerResListWithAdd());
                    }
                } else {
                    ques_remark_recycler_view.setAdapter(null);
                }
                ques_remark_recycler_view.setTag(bean);
            }
            break;
            // Type 7 has no tag check, so every bind either creates the fill-in adapter or calls
            // refreshAnswers, and then attaches a click listener that captures the current bean.
            case 7: {
                helper
                        .setGone(ViewIds.cl_function, homeWorkInfo.getRepulseNum() > 0)//整个框
                        .addOnClickListener(ViewIds.tv_history_answer)//历史答案
                ;
                RecyclerView recyclerView = helper.getView(ViewIds.ques7RecyclerView);
                // The layout manager is set only when the adapter is created, and the spacing
                // check below keeps a second decoration from being added.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    HomeWorkQuestionItemTalriMexAdapt adapt = new HomeWorkQuestionItemTalriMexAdapt(bean, homeWorkId);
                    recyclerView.setAdapter(adapt);
                } else {
                    ((HomeWorkQuestionItemTalriMexAdapt) recyclerView.getAdapter()).refreshAnswers(bean);
                }
                // Adds a 10dp vertical spacing decoration only when none is present.
                if (recyclerView.getItemDecorationCount() < 1) {
                    recyclerView.addItemDecoration(new VerSpacesItemDecoration(DimenExt.dimenPx(DimenRes.dp_10),0));
                }
                // The adapter is re-fetched here because it may have been created just now or
                // reused from an earlier bind, and both paths need the child click listener set.
                HomeWorkQuestionItemTalriMexAdapt adapt = (HomeWorkQuestionItemTalriMexAdapt) recyclerView.getAdapter();
                adapt.setOnItemChildClickListener((adapter, view, subPosition) ->
                        onTalriMexChildClick(bean, adapt, adapter, view, subPosition));
            }
            break;
        }
    }

    /**
     * The view argument is unused; the comment screen always opens at index 0 of the passed list.
     */
    private void openComment(List<HomeWorkAnswerResBean> list, HomeWorkSmallQuesBean bean, View v) {
        HomeWorkResCommentActivity.Companion.start(mContext, list, 0, bean.getComment());
    }

    /**
     * Notifies the listener with the grid's bean and tapped index, then redraws the whole grid.
     */
    private void onChoiceItemClick(BaseQuickAdapter adapter, View view, int position1) {
        if (listener != null) {
            listener.onQuestionAction(((HomeWorkQuestionItemChoiceViewAdapt) adapter).getQuesBean(), position1);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Only taps on the answer view or the web view react; they build the student answer with
     * getStuAnswerOrEmpty from the bean's answer and student answer and pass the blank at
     * subPosition to the listener.
     */
    private void onTalriMexChildClick(HomeWorkSmallQuesBean bean, HomeWorkQuestionItemTalriMexAdapt adapt, BaseQuickAdapter adapter, View view, int subPosition) {
        int id = view.getId();
        if (id == ViewIds.tv_answer || id == ViewIds.mWebView) {
            // getAnswer().get(subPosition) expects that answer list to hold an entry for every row
            // of the fill-in adapter.
            TalriMexStuAnswerBean fillStuAnswer = TalriMexAnswerConverter.getStuAnswerOrEmpty(bean.getAnswer(), bean.getStuAnswer());
            if (listener != null) listener.onBlankInputChanged(
                    adapt,
                    fillStuAnswer.getAnswer().get(subPosition),
                    bean.getSmallId(),
                    subPosition
            );
        }
    }
    /**
     * Handles taps in a header photo grid: a null item is ignored, the add entry goes to the
     * listener with the grid's full data list, and any other entry opens the comment screen at the
     * tapped index with the big question's comment.
     */
    private void onHeadImageClick(HomeWorkQuestionItemImageViewAdapt imageViewAdapt,HomeWorkBigQuesBean bigQuesBean, BaseQuickAdapter adapter, View view, int position1) {
        HomeWorkAnswerResBean resBean = imageViewAdapt.getItem(position1);
        if (resBean == null) {
            return;
        }
        // The add entry is only a control and has no resource to preview, so it routes to the
        // listener instead.
        if (resBean.isAddButton()) {
            if (listener != null) {
                listener.onAnswersChanged(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position1);
            }
        } else {
            HomeWorkResCommentActivity.Companion.start(mContext, imageViewAdapt.getData(), position1, bigQuesBean.getComment());
        }
    }
    /**
     * Does the same as onHeadImageClick for a small question's photo grid, using the small
     * question's comment.
     */
    private void onImageItemClick( HomeWorkQuestionItemImageViewAdapt imageViewAdapt,HomeWorkSmallQuesBean bean, BaseQuickAdapter adapter, View view, int position1) {
        HomeWorkAnswerResBean resBean = imageViewAdapt.getItem(position1);
        if (resBean == null) {
            return;
        }
        if (resBean.isAddButton()) {
            if (listener != null) {
                listener.onAnswersChanged(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position1);
            }
        } else {
            HomeWorkResCommentActivity.Companion.start(mContext, imageViewAdapt.getData(), position1, bean.getComment());
        }
    }
    /**
     * The value 1 tells the listener the first option was chosen, and onFalseOptionClick sends 2.
     */
    private void onTrueOptionClick(HomeWorkSmallQuesBean bean,LinearLayout layout_true,LinearLayout layout_false,TextView text_true,
                                     TextView text_false,View v) {
        if (listener != null) {
            listener.onQuestionClick(bean, 1);
        }
        // Repaints right away so a changed answer shows without a list rebind.
        updateJudgmentViews(layout_true, layout_false, text_true, text_false, bean.getStuAnswer());
    }
    private void onFalseOptionClick(HomeWorkSmallQuesBean bean,LinearLayout layout_true,LinearLayout layout_false,TextView text_true,
                                     TextView text_false,View v) {
        if (listener != null) {
            listener.onQuestionClick(bean, 2);
        }
        updateJudgmentViews(layout_true, layout_false, text_true, text_false, bean.getStuAnswer());
    }
    /**
     * Colors and backgrounds are set for both options on every call, so a previous selection is
     * cleared; an answer other than "A" or "B" leaves both options in the default style.
     */
    private void updateJudgmentViews(LinearLayout layout_true, LinearLayout layout_false, TextView text_true,
                                     TextView text_false, String answer) {
        // answer.equals is called on the value passed in, which comes from bean.getStuAnswer().
        text_true.setTextColor(mContext.getResources().getColor(answer.equals("A") ? ColorRes.text_white : ColorRes.color_text_blue_light));
        layout_true.setBackground(mContext.getResources().getDrawable(answer.equals("A") ? DrawableRes.item_judgment_view_homeworkquestion_shape_select : DrawableRes.item_judgment_view_homeworkquestion_shape_def));
        text_false.setTextColor(mContext.getResources().getColor(answer.equals("B") ? ColorRes.text_white : ColorRes.color_text_blue_light));
        layout_false.setBackground(mContext.getResources().getDrawable(answer.equals("B") ? DrawableRes.item_judgment_view_homeworkquestion_shape_select : DrawableRes.item_judgment_view_homeworkquestion_shape_def));
    }

    /**
     * Stops scanning at the first small question whose comment is non-empty and returns false for
     * an empty list.
     */
    private boolean hasAnyComment(HomeWorkBigQuesBean bigQuestionBean) {
        boolean hasAnyComment = false;
        for (HomeWorkSmallQuesBean questionBean : bigQuestionBean.getSmallQuesList()) {
            if (!TextUtils.isEmpty(questionBean.getComment())) {
                hasAnyComment = true;
                break;
            }
        }
        return hasAnyComment;
    }
    /**
     * True only when homework info is present and its type code equals "202"; this picks the
     * header branch with the fixed title.
     */
    private boolean isRecordHomeWork() {
        return homeWorkInfo != null && "202".equals(homeWorkInfo.getHwTypeCode());
    }
}
