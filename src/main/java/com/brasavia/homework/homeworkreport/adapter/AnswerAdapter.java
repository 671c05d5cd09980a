/*
 * Binds a sectioned homework answer report: header rows show a big question's title, score text,
 * order label, status and, for photo-graded questions, a nested image grid, while content rows
 * show a small question's label, score or status, lesson and comment entries, and a nested list
 * picked by type id (image grid for 3 and 6, audio list for 4, option cards otherwise). Each bind
 * path tags its nested RecyclerView with the bound bean and returns early when the tag is the same
 * object, so rebinding an unchanged bean skips rebuilding nested content. Nested adapters are
 * created once per RecyclerView and refreshed with setNewData afterwards. Their click lambdas read
 * the bean back from the tag, so a reused adapter always acts on the bean bound now.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexComAnswerBean;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentActivity;
import com.brasavia.homework.homeworkreport.decoration.AnswerCardItemDecoration;
import com.brasavia.homework.homeworkreport.model.AnswerCardModel;
import com.brasavia.homework.homeworkreport.model.AnswerModel;
import com.brasavia.homework.homeworkreport.model.AnswerSectionItem;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import res.ColorRes;
import res.DimenRes;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import app.flags.DebugFlags;

import app.talriMex.TalriMexAnswerListener;

public class AnswerAdapter extends BaseSectionQuickAdapter<AnswerSectionItem, BaseViewHolder> {
    /**
     * Zero turns on earned-score text, status labels and the comment and lesson entries; a value
     * above zero makes the header show only the full score and hides those extras.
     */
    private int reportType;
    private HomeWorkInfoBean homeWorkInfo;
    /**
     * Only when this is true and a bean has isRevise 1 and reviseState 0 do the lists come from
     * getCorrectListWithAdd, whose items may be add-button entries handled by addButtonListener.
     */
    private boolean reviseEnabled;
    /**
     * May be null; both image click handlers check before calling it, and it is also handed to
     * every image grid adapter.
     */
    private TalriMexAnswerListener addButtonListener;

    /**
     * Content rows inflate item_answer_view and section headers inflate item_answer_header.
     */
    public AnswerAdapter(int reportType, HomeWorkInfoBean workInfo, List<AnswerSectionItem> data,
                         boolean reviseStatus, TalriMexAnswerListener addButtonListener) {
        super(LayoutIds.item_answer_view, LayoutIds.item_answer_header, data);
        this.addButtonListener = addButtonListener;
        this.homeWorkInfo = workInfo;
        reviseEnabled = reviseStatus;
        this.reportType = reportType;
    }

    /**
     * Title, score, order label and grid visibility are refreshed on every call; the status label,
     * function row and image grid are rebuilt only when the grid's tag is not already this bean.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, AnswerSectionItem item) {
        HomeWorkBigQuesBean bigQues = item.t.mHomeWorkBigQuesBean;
        // correctState drives the score text, while the separate getIsCorrect flag decides whether
        // the order label and photo grid appear at all.
        boolean isCorrect = bigQues.getCorrectState() == 1;// 是否批改完成
        boolean isPublish = item.t.mWorkInfo.getIsPublishAnswer() != 0;//是否发布

        // The title row is hidden only for the practice type.
        helper.setGone(ViewIds.tv_answer_title, !isPracticeType());
        TextView tvQuestionTitle = helper.getView(ViewIds.tv_answer_title);
        final String title = item.t.mHomeWorkBigQuesBean.getTitle() + " ";
        // With reportConfig the score part is empty; with reportType above zero only the full
        // score is shown. parseInt throws on a non-numeric typeId. Example: total "10", stuScores
        // 7.5, graded and published gives "(满分:10分，得分:7.5分)".
        String score = DebugFlags.reportConfig ? "" : reportType > 0 ?
                String.format("(满分:%s分)", item.t.mHomeWorkBigQuesBean.getTotalScore()) :
                String.format("(满分:%s分，得分:%s分)", item.t.mHomeWorkBigQuesBean.getTotalScore(), buildScoreValue(isCorrect, isPublish, Integer.parseInt(bigQues.getTypeId()), item.t.mHomeWorkBigQuesBean.getStuScores()));
        SpanUtils.with(tvQuestionTitle)
                .append(title)
                .append(score)
                .setFontSize(DimenExt.dimen(DimenRes.sp_13))
                .setForegroundColor(DimenExt.color(ColorRes.text_black_9)).create();

        // Hidden by default; it is shown again only when the photo grid has no data to show.
        helper.setGone(ViewIds.tv_answer_title_unanswered, false);

        //大题分数（整页批）
        TextView tv_answer_title_state = helper.getView(ViewIds.tv_answer_title_state);

        RecyclerView recyclerView = helper.getView(ViewIds.rl_answer_title_image);
        // The order label appears only for type ids "3" and "6" with getIsCorrect 1, outside
        // practice type; firstType 3 swaps the merge name for the sort name.
        if (bigQues.getTypeId().equals("3") || bigQues.getTypeId().equals("6")) {
            if (bigQues.getIsCorrect() == 1) {
                //显示标签（题型/小题排序）根据序号规则
                String name = bigQues.getMergeName();
                if (homeWorkInfo.getFirstType() == 3) {
                    name = bigQues.getSortName();
                }

                helper.setGone(ViewIds.tv_orders, !isPracticeType()).setText(ViewIds.tv_orders, name);
            } else {
                helper.setGone(ViewIds.tv_orders, false);
            }
        } else {
            helper.setGone(ViewIds.tv_orders, false);
        }
        // Set before the early return so the grid's visibility follows getIsCorrect even when the
        // rest of the rebuild is skipped.
        recyclerView.setVisibility(bigQues.getIsCorrect() == 1 ? View.VISIBLE : View.GONE);
        // Identity check on the tag: when the same bean is bound again, the grid, status label and
        // function row keep what the earlier bind set.
        if (recyclerView.getTag() != null && recyclerView.getTag() == bigQues)
            return;
        // Hidden by default; only the photo branch below may show it again.
        helper.setGone(ViewIds.tv_answer_title_state, false);
        // 是否拍照批
        boolean isPhotoCorrect = bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 1;
        // 是否有微课
        boolean hasLesson = !bigQues.getLessonModels().isEmpty();
        // 是否批注
        boolean hasComment = !TextUtils.isEmpty(bigQues.getComment());
        // The entry row needs a photo-graded question, a comment or at least one lesson, and
        // reportType 0. Both entries are registered as child clicks, so taps reach the adapter's
        // item child click listener.
        if (isPhotoCorrect && (hasComment || hasLesson) && reportType == 0) {
            // 拍照批时显示微课或批注入口
            helper.setGone(ViewIds.cl_function, true)
                    .setGone(ViewIds.tv_comment_mark, hasComment).setText(ViewIds.tv_micro_lesson, "学习微课(" + bigQues.getLessonModels().size() + ")")
                    .setGone(ViewIds.tv_micro_lesson, hasLesson)
                    .addOnClickListener(ViewIds.tv_comment_mark)
                    .addOnClickListener(ViewIds.tv_micro_lesson);
        } else {
            helper.setGone(ViewIds.cl_function, false);
        }
        // Same condition as isPhotoCorrect; only photo-graded big questions get a status label and
        // an image grid.
        if (bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 1) {
            //大题是图片题 显示批改状态图标
            int questionType = Integer.parseInt(item.t.mHomeWorkBigQuesBean.getTypeId());
            Typeface iconfont = TypefaceCache.getTypeface("fonts/font.ttf");
            tv_answer_title_state.setTypeface(iconfont);

            LogUtils.log("convertHead",GsonUtil.toJson(bigQues));
            // Normally the label shows buildScoreText and is visible only outside practice type
            // with reportType 0. With reportConfig, only non-objective questions get a status:
            // "待批改" text while ungraded, otherwise an icon background.
            if (!DebugFlags.reportConfig) {
                helper.setGone(ViewIds.tv_answer_title_state, !isPracticeType() && reportType == 0)
                        .setText(ViewIds.tv_answer_title_state, buildScoreText(isCorrect, isPublish, questionType, item.t.mHomeWorkBigQuesBean.getStuScores()));
            } else {
                if (!bigQues.isObjQues()) {
                    //大题分数（整页批）
                    tv_answer_title_state.setVisibility(isPracticeType() ? View.GONE : View.VISIBLE);

                    if (bigQues.getCorrectState() == 0) {
                        tv_answer_title_state.setBackgroundResource(0);
                        tv_answer_title_state.setText("待批改");
                    } else {
                        tv_answer_title_state.setText("");
                        // Icon rule: zero earned gives the cuo icon, earned equal to the parsed
                        // total gives dui, anything else gives bandui. Example: total "5" with
                        // stuScores 5.0 picks dui. parseFloat throws on a non-numeric total.
                        if (bigQues.getStuScores() == 0) {
                            tv_answer_title_state.setBackgroundResource(DrawableIds.report_pigai_cuo24);
                        } else if (bigQues.getStuScores() == Float.parseFloat(bigQues.getTotalScore())) {
                            tv_answer_title_state.setBackgroundResource(DrawableIds.report_pigai_dui24);
                        } else {
                            tv_answer_title_state.setBackgroundResource(DrawableIds.report_pigai_bandui24);
                        }
                    }
                }
            }
            //大题
            List<HomeWorkAnswerResBean> dataList;
            // Source priority: the revise list with add entries, then the graded list when graded
            // and non-empty, otherwise the student's raw answer list.
            if (reviseEnabled && bigQues.getIsRevise() == 1 && bigQues.getReviseState() == 0) {
                dataList = bigQues.getCorrectListWithAdd();
            } else if (isCorrect) {
                if (bigQues.getCorrectList().isEmpty()) {
                    dataList = bigQues.getAnswerResList();
                } else {
                    dataList = bigQues.getCorrectList();
                }
            } else {
                dataList = bigQues.getAnswerResList();
            }

            // An empty list shows the unanswered hint and makes the grid invisible. Returning here
            // skips setTag, so the next bind of this bean runs the whole rebuild again.
            if (dataList == null || dataList.isEmpty()) {
                helper.setGone(ViewIds.tv_answer_title_unanswered, true).setVisible(ViewIds.rl_answer_title_image, false);
                return;
            }
            // First bind of this RecyclerView: three columns when the smallest width is at least
            // 480dp, otherwise two, with 5dp spacing added once. Later binds reuse this adapter
            // and layout.
            if (recyclerView.getAdapter() == null) {
                int spanCount = DeviceUtil.isSmallestWidthAtLeast480Dp() ? 3 : 2;
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                GridSpaceDecoration decoration = new GridSpaceDecoration(DimenExt.dimen(DimenRes.dp_5),
                        DimenExt.dimen(DimenRes.dp_5));
                recyclerView.addItemDecoration(decoration);
                AnswerImageViewAdapt adapt = new AnswerImageViewAdapt(dataList, homeWorkInfo, true,
                        bigQues.getComment(), addButtonListener);
                List<HomeWorkAnswerResBean> result = dataList;
                // The bean comes from the tag at click time rather than from the captured bigQues,
                // so a recycled header acts on whichever big question it shows now.
                adapt.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    onBigQuesItemClick(adapt, adapt.getData(), (HomeWorkBigQuesBean) recyclerView.getTag(), baseQuickAdapter, view, i);
                });
                recyclerView.setAdapter(adapt);
            } else {
                // Comment is updated before the data so the refreshed items bind with the current
                // question's comment.
                AnswerImageViewAdapt adapter1 = (AnswerImageViewAdapt) recyclerView.getAdapter();
                adapter1.setComment(bigQues.getComment());
                adapter1.setNewData(dataList);
            }
        } else {
            // Non-photo headers drop the adapter, so a later photo bind on this view builds a
            // fresh grid adapter.
            recyclerView.setAdapter(null);
        }
        // Recorded last, after a successful rebuild, so the early return above only skips fully
        // built headers.
        recyclerView.setTag(bigQues);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerSectionItem item) {
        HomeWorkSmallQuesBean smallQues = item.t.mHomeWorkSmallQuesBean;
        // parseInt throws on a non-numeric typeId.
        int questionTypeId = Integer.parseInt(smallQues.getTypeId());
        boolean isCorrect = smallQues.getCorrectState() == 1;// 是否批改完成
        boolean isPublish = item.t.mWorkInfo.getIsPublishAnswer() != 0;//是否发布

        // The title is the label unless firstType is 3, which uses the sort name instead.
        String name = smallQues.getTitle();
        if (homeWorkInfo.getFirstType() == 3) {
            name = smallQues.getSortName();
        }
        helper.setText(ViewIds.tv_order, name);
        // The divider is shown on every row except the adapter's last position.
        helper.setGone(ViewIds.view_line, helper.getAdapterPosition() != getItemCount() - 1)
        ;

        Typeface flat = TypefaceCache.getTypeface("fonts/font.ttf");
        TextView tvStateIcon = helper.getView(ViewIds.tv_source);
        tvStateIcon.setVisibility(isPracticeType() ? View.GONE : View.VISIBLE);
        tvStateIcon.setTypeface(flat);

        // Normally the state view shows buildScoreText and this setGone overrides the visibility
        // set above: type 7 or a nonzero reportType hides it. With reportConfig, non-objective
        // questions show "待批阅" or an icon chosen the same way as in the header, but against
        // getScore.
        if (!DebugFlags.reportConfig) {
            helper.setText(ViewIds.tv_source, buildScoreText(isCorrect, isPublish, questionTypeId, smallQues.getStuScores()))
                    .setGone(ViewIds.tv_source, questionTypeId != 7 && reportType == 0);
        } else {
            if (!smallQues.isObjQues()) {
                if (smallQues.getCorrectState() == 0) {
                    tvStateIcon.setText("待批阅");
                } else {
                    tvStateIcon.setText("");
                    if (smallQues.getStuScores() == 0) {
                        tvStateIcon.setBackgroundResource(DrawableIds.report_pigai_cuo24);
                    } else if (smallQues.getStuScores() == smallQues.getScore()) {
                        tvStateIcon.setBackgroundResource(DrawableIds.report_pigai_dui24);
                    } else {
                        tvStateIcon.setBackgroundResource(DrawableIds.report_pigai_bandui24);
                    }
                }
            }
        }

        RecyclerView answerRecyclerView = helper.getView(ViewIds.rl_answer_body);
        // Checked after the score binding, so score text refreshes on every call while the nested
        // list is built once per bean.
        if (answerRecyclerView.getTag() == smallQues) {
            return;
        }
        // Tagged before building, unlike the header, so an empty-data return below still marks
        // this bean as done and later binds keep the unanswered hint.
        answerRecyclerView.setTag(smallQues);
        // Resets the row to showing its body; the empty-data branches below flip this back.
        helper.setVisible(ViewIds.tv_answer_unanswered, false)
                .setVisible(ViewIds.rl_answer_body, true);

        // Objective questions with reportType 0 get one lesson link, for example 3 lessons giving
        // "共3个微课，点击学习 >>"; other questions use the comment and lesson row. With a nonzero
        // reportType that row is hidden.
        if (smallQues.isObjQues() && reportType == 0) {
            // 客观题，显示微课入口
            boolean existLesson = !smallQues.getLessonModels().isEmpty();
            if (existLesson) {
                helper.setGone(ViewIds.stv_micro_lesson, true)
                        .setText(ViewIds.stv_micro_lesson, String.format("共%s个微课，点击学习 >>", smallQues.getLessonModels().size()))
                        .addOnClickListener(ViewIds.stv_micro_lesson);
            } else {
                helper.setGone(ViewIds.stv_micro_lesson, false);
            }
        } else {
            boolean hasLesson = !smallQues.getLessonModels().isEmpty();
            boolean hasComment = !TextUtils.isEmpty(smallQues.getComment());
            if ((hasLesson || hasComment) && reportType == 0) {
                helper.setGone(ViewIds.cl_function, true)
                        .setGone(ViewIds.tv_comment_mark, hasComment)
                        .setGone(ViewIds.tv_micro_lesson, hasLesson)
                        .setText(ViewIds.tv_micro_lesson, "学习微课(" + smallQues.getLessonModels().size() + ")")
                        .addOnClickListener(ViewIds.tv_comment_mark)
                        .addOnClickListener(ViewIds.tv_micro_lesson);
            } else {
                helper.setGone(ViewIds.cl_function, false);
            }
        }
        // 重置recycle view上的所有分割线
        for (int i = answerRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            answerRecyclerView.removeItemDecorationAt(i);
        }
        // Types 3 and 6 show an image grid only when getIsCorrect is 1; otherwise the adapter is
        // cleared.
        if ((questionTypeId == 3 || questionTypeId == 6)) {
            if (smallQues.getIsCorrect() == 1) {
                List<HomeWorkAnswerResBean> dataList;
                // Same priority as the header: revise list, then the graded list if non-empty,
                // then raw answers.
                if (reviseEnabled && smallQues.getIsRevise() == 1 && smallQues.getReviseState() == 0) {
                    dataList = smallQues.getCorrectListWithAdd();
                } else if (isCorrect) {
                    dataList = smallQues.getCorrectList();
                    if (dataList == null || dataList.isEmpty()) {
                        dataList = smallQues.getAnswerResList();
                    }
                } else {
                    dataList = smallQues.getAnswerResList();
                }

                if (dataList == null || dataList.isEmpty()) {
                    helper.setVisible(ViewIds.tv_answer_unanswered, true).setVisible(ViewIds.rl_answer_body, false);
                    return;
                }
                // The instanceof check matters because a recycled row may still hold an audio or
                // card adapter from another question type.
                if (!(answerRecyclerView.getAdapter() instanceof AnswerImageViewAdapt)) {
                    // Two columns below a 480dp smallest width, three otherwise.
                    int spanCount =  !DeviceUtil.isSmallestWidthAtLeast480Dp() ? 2 : 3;
                    answerRecyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                    GridSpaceDecoration decoration = new GridSpaceDecoration(DimenExt.dimen(DimenRes.dp_5),DimenExt.dimen(DimenRes.dp_5));
                    answerRecyclerView.addItemDecoration(decoration);

                    AnswerImageViewAdapt adapt = new AnswerImageViewAdapt(dataList, homeWorkInfo, true, smallQues.getComment(), addButtonListener);
                    List<HomeWorkAnswerResBean> result = dataList;
                    // The bean is read from the tag at click time, so a reused grid acts on the
                    // row's current small question.
                    adapt.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                        onSmallQuesItemClick(adapt, adapt.getData(), (HomeWorkSmallQuesBean) answerRecyclerView.getTag(), baseQuickAdapter, view, i);
                    });
                    answerRecyclerView.setAdapter(adapt);
                } else {
                    // Spacing is added back here because all decorations were removed above.
                    answerRecyclerView.addItemDecoration(new GridSpaceDecoration(DimenExt.dimen(DimenRes.dp_5),DimenExt.dimen(DimenRes.dp_5)));
                    AnswerImageViewAdapt adapter1 = (AnswerImageViewAdapt) answerRecyclerView.getAdapter();
                    adapter1.setComment(smallQues.getComment());
                    adapter1.setNewData(dataList);
                }
            } else {
                answerRecyclerView.setAdapter(null);
            }
        } else if (questionTypeId == 4) {
            // 语音题
            List<HomeWorkAnswerResBean> dataList;
            // In revise mode, any item that is not an add button and has an empty resId makes the
            // whole list fall back to the graded list.
            if (reviseEnabled && smallQues.getIsRevise() == 1 && smallQues.getReviseState() == 0) {
                dataList = smallQues.getCorrectListWithAdd();
                boolean isEmpty = false;
                for (HomeWorkAnswerResBean bean : dataList) {
                    if (!bean.isAddButton() && TextUtils.isEmpty(bean.getResId())) {
                        isEmpty = true;
                        break;
                    }
                }
                if (isEmpty) {
                    // 结果列表中存在资源为空的结果时，改用批改结果列表
                    dataList = smallQues.getCorrectList();
                }
            } else {
                if (isCorrect) {
                    dataList = smallQues.getCorrectList();
                    if (dataList == null || dataList.isEmpty()) {
                        dataList = smallQues.getAnswerResList();
                    }
                } else {
                    dataList = smallQues.getAnswerResList();
                }
            }
            // Empty audio data shows the unanswered hint in place of the list.
            if (dataList == null || dataList.isEmpty()) {
                helper.setVisible(ViewIds.tv_answer_unanswered, true).setVisible(ViewIds.rl_answer_body, false);
                return;
            }
            // A linear list with a single-span spacing decoration. The layout manager is set only
            // when the adapter is first created; the decoration, removed above, is added on every bind.
            if (!(answerRecyclerView.getAdapter() instanceof AnswerAudioViewAdapter)) {
                answerRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                AnswerAudioViewAdapter adapt = new AnswerAudioViewAdapter(dataList, smallQues.getComment());
                // Only a tap on the play view opens the comment screen.
                adapt.setOnItemChildClickListener((baseQuickAdapter, view, i)
                        -> onAudioItemChildClick(adapt, (HomeWorkSmallQuesBean) answerRecyclerView.getTag(), baseQuickAdapter, view, i));
                int dimension = DimenExt.dimen(DimenRes.dp_10);
                answerRecyclerView.addItemDecoration(new AnswerCardItemDecoration(dimension, 1));
                answerRecyclerView.setAdapter(adapt);
            } else {
                answerRecyclerView.addItemDecoration(new AnswerCardItemDecoration(DimenExt.dimen(DimenRes.dp_10), 1));
                AnswerAudioViewAdapter adapter1 = (AnswerAudioViewAdapter) answerRecyclerView.getAdapter();
                adapter1.setNewData(dataList);
            }
        } else {
            //选择或判断题
            int spanCount = DeviceUtil.isSmallestWidthAtLeast480Dp() ? 5 : 4;
            List<AnswerCardModel> list = new ArrayList<>();
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
            AnswerCardItemDecoration decoration = null;
            switch (questionTypeId) {
                case 1:
                case 8:
                    // Types 1 and 8 build one card per option, labelled from A; for example
                    // optionCount 4 gives A, B, C, D. Each card carries the correct and student
                    // answers so it can work out its own state.
                    for (int i = 0; i < smallQues.getOptionCount(); i++) {
                        String optionName = optionLabel(i);
                        list.add(new AnswerCardModel(questionTypeId, item.t.mWorkInfo, optionName,
                                smallQues.getAnswer(), smallQues.getStuAnswer()));
                    }
                    layoutManager.setSpanCount(spanCount);
                    decoration = new AnswerCardItemDecoration(DimenExt.dimen(DimenRes.dp_15), spanCount);
                    break;
                // Type 2 always gets exactly two cards, A and B, each carrying the option type, in
                // two columns with no spacing decoration.
                case 2:
                    AnswerCardModel model = new AnswerCardModel(questionTypeId, item.t.mWorkInfo, "A", smallQues.getAnswer(), smallQues.getStuAnswer());
                    model.optionType = item.t.mHomeWorkSmallQuesBean.getOptionType();
                    list.add(model);

                    AnswerCardModel model2 = new AnswerCardModel(questionTypeId, item.t.mWorkInfo, "B", smallQues.getAnswer(), smallQues.getStuAnswer());
                    model2.optionType = item.t.mHomeWorkSmallQuesBean.getOptionType();
                    list.add(model2);
                    layoutManager.setSpanCount(2);
                    break;
                // Type 7 builds one card per composite sub-answer, passing its JSON form as the
                // option name and empty answers, in a single column. Any other type id leaves the
                // list empty.
                case 7:
                    TalriMexComAnswerBean answerBean = new TalriMexComAnswerBean(smallQues.getAnswer(), smallQues.getStuAnswer());
                    for (TalriMexComAnswerBean.ComAnswerBean comAnswerBean : answerBean.getComAnswerBeanList()) {
                        list.add(new AnswerCardModel(questionTypeId, item.t.mWorkInfo,
                                GsonUtil.toJson(comAnswerBean), "", ""));
                    }
                    layoutManager.setSpanCount(1);
                    decoration = new AnswerCardItemDecoration(DimenExt.dimen(DimenRes.dp_15), spanCount);
                    break;
            }

            // Unlike the image and audio lists, the layout manager is replaced on every bind,
            // because span counts vary by type.
            answerRecyclerView.setLayoutManager(layoutManager);
            if (decoration != null) {
                answerRecyclerView.addItemDecoration(decoration);
            }

            // A new card adapter is created only when the view holds some other adapter; otherwise
            // its data is swapped.
            if (!(answerRecyclerView.getAdapter() instanceof AnswerCardAdapter)) {
                answerRecyclerView.setAdapter(new AnswerCardAdapter(list, reportType));
            } else {
                AnswerCardAdapter adapter1 = (AnswerCardAdapter) answerRecyclerView.getAdapter();
                adapter1.setNewData(list);
            }
        }

    }

    /**
     * 构建小题分数显示文本
     *
     * @param isCorrect    是否批改完毕
     * @param isPublish    答案是否公布
     * @param questionType 题目类型
     * @param score        分数
     * @return 显示文本
     */
    private String buildScoreText(boolean isCorrect, boolean isPublish, int questionType, float score) {
        // Graded questions, and type ids 1, 2, 7 and 8 even when ungraded, show "待公布" until
        // published and then the score; all others show "待批改".
        String tvScoreText;
        if (isCorrect || questionType == 8 || questionType == 1 || questionType == 2 || questionType == 7) {
            if (!isPublish) {
                tvScoreText = "待公布";
            } else {
                // CHINA symbols keep '.' as the decimal separator, so the ".0" strip below works.
                // HALF_UP with one decimal: 7.25 gives "7.3分", and 8.0 gives "8.0" then "8分".
                DecimalFormat scoreFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
                scoreFormat.setRoundingMode(RoundingMode.HALF_UP);
                tvScoreText = scoreFormat.format(score).replace(".0", "") + "分";
            }
        } else {
            tvScoreText = "待批改";
        }
        return tvScoreText;
    }

    /**
     * 构建大题得分数值文本
     *
     * @param isCorrect    是否批改完毕
     * @param isPublish    答案是否公布
     * @param questionType 题目类型
     * @param score        分数
     * @return 显示文本
     */
    private String buildScoreValue(boolean isCorrect, boolean isPublish, int questionType, float score) {
        // Same grading and publish rules as buildScoreText, but both pending cases give "--" and
        // no unit is appended.
        String tvScoreText;
        if (isCorrect || questionType == 8 || questionType == 1 || questionType == 2 || questionType == 7) {
            if (!isPublish) {
                tvScoreText = "--";
            } else {
                // Java's %.1f rounds half up; 9.5 stays "9.5" and 9.0 becomes "9".
                tvScoreText = String.format(Locale.CHINA, "%.1f", score).replace(".0", "");
            }
        } else {
            tvScoreText = "--";
        }
        return tvScoreText;
    }

    /**
     * Adds the index to 65, the code of 'A': 0 gives "A" and 2 gives "C".
     */
    private static String optionLabel( int index) {
        return String.valueOf((char) (index + 65));
    }

    /**
     * The literal comes first, so a null type code reads as not practice.
     */
    private boolean isPracticeType() {
        return "202".equals(homeWorkInfo.getHwTypeCode());
    }

    /**
     * 大题列表项点击，打开结果点评
     *
     * @param adapter   adapter
     * @param result    列表数据结果
     * @param ques      大题数据
     * @param baseQuickAdapter  baseQuickAdapter
     * @param view      view
     * @param i         i
     */
    private void onBigQuesItemClick(AnswerImageViewAdapt adapter,
                                    List<HomeWorkAnswerResBean> result,
                                    HomeWorkBigQuesBean ques,
                                    BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The null check skips any position that has no item.
        HomeWorkAnswerResBean resBean = adapter.getItem(i);
        if (resBean == null) {
            return;
        }
        // An add-button item passes the clicked adapter, its list and the position to the
        // listener; any other item opens the comment screen with the full list, the position and
        // the big question's comment.
        if (resBean.isAddButton()) {
            if (addButtonListener != null) {
                addButtonListener.onAnswersChanged(baseQuickAdapter, result, i);
            }
        } else {
            HomeWorkResCommentActivity.Companion.start(mContext, adapter.getData(), i, ques.getComment());
        }
    }

    /**
     * 小题列表项点击，打开结果点评
     *
     * @param adapter 图片列表适配器
     * @param result    列表数据结果
     * @param ques      小题数据
     * @param baseQuickAdapter baseQuickAdapter
     * @param view      view
     * @param i         i
     */
    private void onSmallQuesItemClick(AnswerImageViewAdapt adapter,
                                      List<HomeWorkAnswerResBean> result,
                                      HomeWorkSmallQuesBean ques,
                                      BaseQuickAdapter baseQuickAdapter,
                                      View view,
                                      int i) {
        // Same routing as onBigQuesItemClick, but the comment comes from the small question.
        HomeWorkAnswerResBean resBean = adapter.getItem(i);
        if (resBean == null) {
            return;
        }
        if (resBean.isAddButton()) {
            if (addButtonListener != null) {
                addButtonListener.onAnswersChanged(baseQuickAdapter, result, i);
            }
        } else {
            HomeWorkResCommentActivity.Companion.start(mContext, adapter.getData(), i, ques.getComment());
        }
    }

    /**
     * 语音列表子视图项点击，打开结果点评
     *
     * @param ques 小题数据
     * @param baseQuickAdapter baseQuickAdapter
     * @param view      view
     * @param i         i
     */
    private void onAudioItemChildClick(AnswerAudioViewAdapter adapter,
                                      HomeWorkSmallQuesBean ques,
                                      BaseQuickAdapter baseQuickAdapter,
                                      View view,
                                      int i) {
        // Other child views in the audio row are ignored.
        if(view.getId() == ViewIds.av_audio_play){
            HomeWorkResCommentActivity.Companion.start(mContext, adapter.getData(), i, ques.getComment());
        }
    }
}
