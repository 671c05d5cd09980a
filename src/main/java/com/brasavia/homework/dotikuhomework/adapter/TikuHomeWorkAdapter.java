/*
 * Renders a sectioned answer card for a question-bank homework. Each section header shows a big
 * question's title and, when scores are shown, a full-score and earned-score tip. Each item shows
 * a small question's number on a background that reflects either its answered state or, once
 * scores are shown and it has been corrected, whether it is fully right, wrong or partly right. A
 * corner label marks a comment, a course or a pending revision. The constructor derives the
 * revision and answer-published flags once from HomeWorkInfoBean, and the convert methods read
 * them for every bound item and header.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuHomeWorkQuesItemModel;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.SpanUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.flags.DebugFlags;
import app.talriMex.SubmitHomeWorkHelper;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes2;
import res.LayoutIds;
import res.ViewIds;

/**
 * Items carry the small question in `t` and its parent in `bigQuesBean`; headers read only
 * `bigQuesBean`.
 */
public class TikuHomeWorkAdapter extends BaseSectionQuickAdapter<TikuHomeWorkQuesItemModel, BaseViewHolder> {

    private Context context;
    private HomeWorkInfoBean homeWorkInfo;
    private boolean showScore;
    private boolean isRevised;
    private boolean answerPublished;
    /**
     * Read only by convertHead, and only when showScore is true.
     */
    private int scoreMode;/*大于0时只显示满分*/
    /**
     * Read only by updateMarkLabel: 1 pairs with isPhoto == 1 and 2 pairs with correctMethod == 3
     * to pick small-question-level comment, course and revision flags. The constructor always
     * overwrites the default.
     */
    private int correctMode = 1;/*批改方式*/

    public TikuHomeWorkAdapter(Context context, List<TikuHomeWorkQuesItemModel> data, HomeWorkInfoBean homeWorkInfo, boolean showScore, int scoreMode, int correctMode) {
        super(LayoutIds.tiku_homework_ques_item, LayoutIds.tiku_homework_ques_section, data);
        this.context = context;
        this.homeWorkInfo = homeWorkInfo;
        // Computed once from the info bean; later changes to homeWorkInfo do not update this flag
        // or answerPublished.
        isRevised = homeWorkInfo.getIsRevise() == 1 && homeWorkInfo.getCorrectState() == 2;
        this.showScore = showScore;
        this.answerPublished = homeWorkInfo.getIsPublishAnswer() == 1;//答案是否发布
        this.scoreMode = scoreMode;
        this.correctMode = correctMode;
    }


    /**
     * 判断小题（含子小题）是否已作答
     */
    private boolean isSingleAnswer(HomeWorkSmallQuesBean item) {
        // More than one entry in the small question's own answer list counts as answered. In that
        // case only objective sub-questions are checked, and a single unanswered one makes the
        // result false; subjective sub-questions are ignored.
        if (item.getAnswerResListWithAdd().size() > 1) {
            if (item.getSmallSubQuesList().size() > 0) {
                for (HomeWorkSmallQuesBean subItem : item.getSmallSubQuesList()) {
                    if (subItem.isObjQues()) {
                        if (!SubmitHomeWorkHelper.isSmallQuesAnswered(subItem)) return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        } else {
            // Without its own answers, the item is answered only when it has sub-questions and
            // each one is answered. Objective ones use the helper, and subjective ones need more
            // than one answer entry. For example, with an own list of size 1 and two subs (one
            // answered objective, one subjective with size 2), the result is true. With no subs,
            // the result is false.
            if (item.getSmallSubQuesList().size() > 0) {
                for (HomeWorkSmallQuesBean subItem : item.getSmallSubQuesList()) {
                    if (subItem.isObjQues()) {
                        if (!SubmitHomeWorkHelper.isSmallQuesAnswered(subItem)) {
                            return false;
                        }
                    } else {
                        if (subItem.getAnswerResListWithAdd().size() <= 1) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 答题卡样式设置
     */
    private void setSelectState(BaseViewHolder helper, boolean isAnswered) {
        if (isAnswered) { //已作答
            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_select);
            helper.setTextColor(ViewIds.tv_sq_title, Color.WHITE);
        } else {
            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_def);
            // Unanswered items keep the default shape with light blue text, so the same cell reads
            // differently from the white-on-filled answered style.
            helper.setTextColor(ViewIds.tv_sq_title, this.context.getResources().getColor(ColorRes.color_text_blue_light));
        }
    }

    /**
     * Derives three flags (comment, course, revise) and shows a single character for one flag or
     * an ellipsis for several. The isQuesRevised argument is always the adapter-wide isRevised, so
     * revision marks appear only for a revised and corrected homework.
     */
    private void updateMarkLabel(HomeWorkBigQuesBean bigQuesBean, HomeWorkSmallQuesBean smallQuesBean, Boolean isQuesRevised, TextView tv_subscript) {
        boolean hasRevise = false;
        boolean hasComment = false;
        String course;
        String comment;
        boolean hasCourse = false;
        // This first pass sets revise only for a subjective photo big question. It reads the big
        // question when isCorrect is 1 and the small question otherwise; later branches may
        // overwrite it.
        if (!bigQuesBean.isObjQues() && bigQuesBean.getIsPhoto() == 1) {
            if (bigQuesBean.getIsCorrect() == 1) {//按大题
                if (isQuesRevised) {//订正情况
                    if (bigQuesBean.getIsRevise() == 1) {
                        if (bigQuesBean.getReviseState() == 0) {//显示订
                            hasRevise = true;
                        }
                    }
                }
            } else {//按小题
                if (isQuesRevised) {
                    if (smallQuesBean.getIsRevise() == 1) {
                        if (smallQuesBean.getReviseState() == 0) {//显示订
                            hasRevise = true;
                        }
                    }
                }
            }
        }

        if (smallQuesBean.getSmallSubQuesList() != null && smallQuesBean.getSmallSubQuesList().size() > 0) {
            // Small-question-level correction: flags come from the small question itself, and for
            // a subjective photo small question the revise flag is recomputed, discarding the
            // first pass.
            if ((correctMode == 1 && smallQuesBean.getIsPhoto() == 1) || (correctMode == 2 && smallQuesBean.getCorrectMethod() == 3)) {
                comment = smallQuesBean.getComment();
                course = smallQuesBean.getCommonMicroCourse() + smallQuesBean.getStuMicroCourse();
                hasComment = !TextUtils.isEmpty(comment);
                hasCourse = !TextUtils.isEmpty(course);
                if (!smallQuesBean.isObjQues() && smallQuesBean.getIsPhoto() == 1) {
                    if (isQuesRevised && smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0) {//显示订
                        hasRevise = true;
                    } else {
                        hasRevise = false;
                    }
                }
            } else {//按子小题是否有评语和课程，是否需要订正
                // Otherwise the flags are aggregated across sub-questions: any sub with a
                // non-empty comment or course sets that flag. Only subjective subs can set revise,
                // and nothing here clears a revise already set by the first pass.
                for (HomeWorkSmallQuesBean sonSubQues : smallQuesBean.getSmallSubQuesList()) {
                    comment = sonSubQues.getComment();
                    course = sonSubQues.getCommonMicroCourse() + sonSubQues.getStuMicroCourse();
                    if (!TextUtils.isEmpty(comment)) {
                        hasComment = true;
                    }
                    if (!TextUtils.isEmpty(course)) {
                        hasCourse = true;
                    }
                    if (!sonSubQues.isObjQues()) {
                        if (!hasRevise) {//主观题需要订正
                            if (isQuesRevised) {
                                if (sonSubQues.getIsRevise() == 1) {
                                    if (sonSubQues.getReviseState() == 0) {//显示订
                                        hasRevise = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            comment = smallQuesBean.getComment();
            course = smallQuesBean.getCommonMicroCourse() + smallQuesBean.getStuMicroCourse();
            // With correctMethod 3 the course comes from the big question instead.
            // Objects.toString turns a null part into an empty string, so two nulls give no
            // course.
            if (smallQuesBean.getCorrectMethod() == 3) {//按大题查看课程
                course = Objects.toString(bigQuesBean.getCommonMicroCourse(), "") + Objects.toString(bigQuesBean.getStuMicroCourse(), "");
            }
            hasComment = !TextUtils.isEmpty(comment);
            hasCourse = !TextUtils.isEmpty(course);
            // As in the sub-question branch, a subjective photo small question recomputes revise
            // from its own state, replacing the first-pass value.
            if (!smallQuesBean.isObjQues() && smallQuesBean.getIsPhoto() == 1) {
                if (isQuesRevised && smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0) {//显示订
                    hasRevise = true;
                } else {
                    hasRevise = false;
                }
            }
        }

        if (!hasComment && !hasCourse && !hasRevise) {
            tv_subscript.setVisibility(View.GONE);
        } else {
            tv_subscript.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (hasComment) {
                sb.append("评");
            }
            if (hasCourse) {
                sb.append("课");
            }
            if (hasRevise) {
                sb.append("订");
            }
            // Exactly one flag shows its own character. For example, comment plus revise builds a
            // two-character string and shows the ellipsis instead.
            if (sb.length() == 1) {
                tv_subscript.setText(sb.toString());
            } else {
                tv_subscript.setText("···");
            }
        }
    }

    /**
     * 设置评、课、订角标
     */
    private void bindMarkLabel(BaseViewHolder helper, HomeWorkBigQuesBean bigQuesBean, HomeWorkSmallQuesBean smallQuesBean) {
        //评语  课程
        TextView tv_subscript = helper.getView(ViewIds.tv_subscript);
        updateMarkLabel(bigQuesBean, smallQuesBean, isRevised, tv_subscript);
    }

    @Override
    protected void convert(BaseViewHolder helper, TikuHomeWorkQuesItemModel items) {
        // The item payload is cast to a small question, so only HomeWorkSmallQuesBean items may be
        // bound as non-header rows.
        HomeWorkSmallQuesBean item = (HomeWorkSmallQuesBean) items.t;
        if (showScore) {//结分
            // Counted as corrected only after answers are published, and either the small question
            // is corrected or its big question is a corrected subjective photo question. Otherwise
            // the filled answered style is used.
            if (answerPublished && (item.getCorrectState() == 1 || (items.bigQuesBean.getCorrectState() == 1 && items.bigQuesBean.getIsPhoto() == 1 && !items.bigQuesBean.isObjQues()))) {//已批改
                if (items.bigQuesBean.getIsPhoto() == 1 && !items.bigQuesBean.isObjQues()) {
                    // With isCorrect 0 each small question is judged on its own score. Otherwise
                    // the whole section is judged on the big question's score against its
                    // totalScore string, which must parse as a float. For example, total "10" with
                    // 6 earned gives the half-right shape.
                    if (items.bigQuesBean.getIsCorrect() == 0) {//按小题
                        if (item.getStuScores() >= item.getScore()) {//全对
                            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_right);
                        } else if (item.getStuScores() <= 0) {//全错
                            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_error);
                        } else {//部分对
                            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_halfright);
                        }
                    } else {//按大题
                        if (items.bigQuesBean.getStuScores() >= Float.parseFloat(items.bigQuesBean.getTotalScore())) {//全对
                            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_right);
                        } else if (items.bigQuesBean.getStuScores() <= 0) {//全错
                            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_error);
                        } else {//部分对
                            helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_halfright);
                        }
                    }
                } else {
                    // For example, with a score of 5, earning 5 gives right, 0 gives error and 2.5
                    // gives half-right.
                    if (item.getStuScores() >= item.getScore()) {//全对
                        helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_right);
                    } else if (item.getStuScores() <= 0) {//全错
                        helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_error);
                    } else {//部分对
                        helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_halfright);
                    }
                }

                helper.setTextColor(ViewIds.tv_sq_title, Color.WHITE);
            } else {//未批改
                // Uncorrected items share the answered style, so scoring mode never shows the
                // default unanswered shape.
                helper.setBackgroundRes(ViewIds.tv_sq_title, DrawableRes2.item_choice_view_homeworkquestion_shape_select);
                helper.setTextColor(ViewIds.tv_sq_title, Color.WHITE);
            }
            // The corner label is bound only in scoring mode; the other branch hides it.
            bindMarkLabel(helper, items.bigQuesBean, item);
        } else {
            helper.setVisible(ViewIds.tv_subscript, false);
            // For a subjective photo big question every item in the section takes the same state,
            // since only the big question's answer list is checked.
            if (items.bigQuesBean.getIsPhoto() == 1 && !items.bigQuesBean.isObjQues()) {
                boolean isSelected = false;
                if (items.bigQuesBean.getAnswerResListWithAdd().size() > 1) {
                    isSelected = true;
                }
                setSelectState(helper, isSelected);
            } else {
                if (item.isObjQues()) {
                    // Every sub-question must be answered; the loop stops at the first unanswered
                    // one and passes false.
                    if (item.getSmallSubQuesList() != null && item.getSmallSubQuesList().size() > 0) {
                        boolean isAllAnswered = true;
                        for (HomeWorkSmallQuesBean questionsBean : item.getSmallSubQuesList()) {
                            isAllAnswered = SubmitHomeWorkHelper.isSmallQuesAnswered(questionsBean);
                            if (!isAllAnswered) break;
                        }
                        setSelectState(helper, isAllAnswered);
                    } else {
                        setSelectState(helper, SubmitHomeWorkHelper.isSmallQuesAnswered(item));
                    }
                } else {
                    // Subjective small questions use isSingleAnswer, which also weighs their
                    // sub-questions' answer lists.
                    setSelectState(helper, isSingleAnswer(item));
                }
            }

        }
        String sortName = "";
        // A first type of 5 or more labels the cell with the sort name; lower types use the
        // numeric sort. The empty-string prefix turns either into text.
        if (homeWorkInfo.getFirstType() >= 5) {
            sortName = sortName + item.getSortName();
        } else {
            sortName = sortName + item.getSort();
        }
        helper.setText(ViewIds.tv_sq_title, sortName);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TikuHomeWorkQuesItemModel item) {
        TextView tv_answer_title = helper.getView(ViewIds.tv_answer_title);
        // With no small questions the title is hidden; setGone with true shows it.
        if (item.bigQuesBean.getSmallQuesList().size() == 0) {
            helper.setGone(ViewIds.tv_answer_title, false);
        } else {
            helper.setGone(ViewIds.tv_answer_title, true);
            String tips = "";
            // Type 2 homework never gets a score tip, and neither does any homework when showScore
            // is false.
            if (homeWorkInfo.getFirstType() != 2) {
                if (showScore) {
                    if (scoreMode > 0) {
                        tips = String.format(Locale.CHINA, "（满分：%s分）", item.bigQuesBean.getTotalScore());
                    } else {
                        if (!answerPublished) {
                            // Before answers are published the earned score is shown as dashes
                            // even if the question is corrected.
                            tips = String.format(Locale.CHINA, "（满分：%s分，得分：--分）", item.bigQuesBean.getTotalScore());
                        } else {
                            if (item.bigQuesBean.getCorrectState() == 1) {
                                // The earned score is rounded half-up to one decimal, then ".0" is
                                // stripped. For example, 7.25 becomes "7.3" and 8.0 becomes "8".
                                DecimalFormat decimalFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
                                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                                String score = decimalFormat.format(item.bigQuesBean.getStuScores() );
                                score = score.replace(".0", "");
                                // When DebugFlags.reportConfig is set, tips stays empty, so the
                                // header shows only the title even for a corrected question.
                                if (!DebugFlags.reportConfig) {
                                    tips = String.format(Locale.CHINA, "（满分：%s分，得分：%s分）", item.bigQuesBean.getTotalScore(), score);
                                }
                            } else {
                                tips = String.format(Locale.CHINA, "（满分：%s分，得分：--分）", item.bigQuesBean.getTotalScore());
                            }
                        }
                    }
                }
            }
            // The title is styled at sp_16, and the tip is appended in a lighter colour at sp_14
            // into the same TextView; an empty tip leaves only the title.
            SpanUtils.with(tv_answer_title).append(item.bigQuesBean.getTitle()).setFontSize(DimenExt.dimenPx(DimenRes.sp_16))
                    .append(tips).setForegroundColor(mContext.getResources().getColor(ColorRes.text_black_9)).setFontSize(DimenExt.dimenPx(DimenRes.sp_14)).create();
        }
    }
}
