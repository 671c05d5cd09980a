/*
 * Renders the cells of an answer card: option cells for three choice-style item types, and a
 * fill-in cell for type 7 built from JSON content. Once answers are published, each option cell
 * compares its option with the correct and the student's answers through compareChoiceResult.
 * Before that, it only highlights what the student picked. The fill-in cell formats the blank's
 * score and shows the student's answer. When answers are published it also shows the correct
 * answers, switching to a web view whenever formulas are involved.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexComAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.homeworkreport.model.AnswerCardModel;
import com.drabelia.mkbase.utils.GsonUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.talriMex.TalriMexAnswerConverter;
import app.flags.DebugFlags;
import res.ColorRes;
import res.DrawableRes2;
import res.LayoutIds;
import res.DrawableIds;
import res.ViewIds;

public class AnswerCardAdapter extends BaseMultiItemQuickAdapter<AnswerCardModel, BaseViewHolder> {

    /**
     * Compared with 0 throughout: only mode 0 shows the option result icons, the blank score, the
     * right/wrong icon and the right-answer panel.
     */
    private int viewMode;

    public AnswerCardAdapter(List<AnswerCardModel> data, int viewMode) {
        super(data);
        this.viewMode = viewMode;
        // Each item type number maps to its own layout; the model's item type picks both the
        // layout inflated and the branch of convert that runs.
        addItemType(8, LayoutIds.item_answer_card_choice);
        addItemType(1, LayoutIds.item_answer_card_multi_choice);
        addItemType(2, LayoutIds.item_answer_card_judgment);
        addItemType(7, LayoutIds.item_answer_card_fill_eva);
    }

    /**
     * Matches by substring, so both answers must be non-null. It returns 1 when the option is in
     * both answers, 2 when only the correct answer has it, 3 when only the student chose it, and 0
     * otherwise. For content "B", answer "AB" and stuAnswer "A" it returns 2.
     */
    private int compareChoiceResult(String content, String answer, String stuAnswer) {
        boolean isAnswerContent = answer.contains(content);
        boolean isStuContent = stuAnswer.contains(content);
        if (isAnswerContent && isStuContent) {
            return 1;
        } else if (isAnswerContent && !isStuContent) {
            return 2;
        } else if (isStuContent) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * With no optionType the literal pair 正确/错误 is used. Types 1 to 3 map content "A" to the first
     * label of their pair and anything else to the second. Type 4 shows the content unchanged, and
     * unknown types fall back to the no-type pair.
     */
    private String getJudgmentText(String optionType, String content) {
        if (TextUtils.isEmpty(optionType)) {
            return content.equals("A") ? "正确" : "错误";
        }
        switch (optionType) {
            case "1":
                return content.equals("A") ? "√" : "X";
            case "2":
                return content.equals("A") ? "T" : "F";
            case "3":
                return content.equals("A") ? "是" : "否";
            case "4":
                return content;

        }
        return content.equals("A") ? "正确" : "错误";
    }

    /**
     * 格式化学生分数
     */
    private String formatStuScore(boolean isPublishAnswer, String stuScore) {
        // A missing score counts as 0, so a published blank with no score shows 0分.
        if (stuScore == null) {
            stuScore = "0";
        }
        // Rounds half-up to one decimal with the China locale's symbols, so the separator is a
        // dot, then drops any ".0" and appends 分. For example, "85" gives 85分 and "7.25" gives
        // 7.3分. The score must parse as a double. Unpublished answers show 待公布 whatever the score.
        return isPublishAnswer ?
                (new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA)){{setRoundingMode(RoundingMode.HALF_UP);}}).format(Double.valueOf(stuScore)).replace(".0", "") + "分"
                : "待公布";
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerCardModel item) {

        // Any non-zero flag counts as published.
        boolean isPublishAnswer = item.workInfo.getIsPublishAnswer() != 0;
        switch (helper.getItemViewType()) {
            case 8: {
                // Background, text colour and result icon are reset first because the holder may
                // still carry the styling of an earlier row.
                helper.setText(ViewIds.tv_choice, item.content);
                helper.setGone(ViewIds.img_choice_result, false);
                helper.setBackgroundRes(ViewIds.tv_choice, DrawableRes2.item_choice_view_homeworkquestion_shape_def);
                helper.setTextColor(ViewIds.tv_choice, mContext.getResources().getColor(ColorRes.color_text_blue_light));

                // Before publication only the student's own choice is highlighted, with no right
                // or wrong marking.
                if (!isPublishAnswer) {
                    if (item.stuAnswer.contains(item.content)) {
                        helper.setBackgroundRes(ViewIds.tv_choice, DrawableRes2.item_choice_view_homeworkquestion_shape_select);
                        helper.setTextColor(ViewIds.tv_choice, mContext.getResources().getColor(ColorRes.text_white));
                    }
                } else {
                    // Result 1 marks a correct pick. Result 2 is a correct option the student
                    // missed: it keeps the default background and only shows the icon. Result 3
                    // marks a wrong pick, and 0 keeps the reset styling.
                    switch (compareChoiceResult(item.content, item.answer, item.stuAnswer)) {
                        case 1:
                            helper.setBackgroundRes(ViewIds.tv_choice, DrawableRes2.item_choice_view_homeworkquestion_shape_right);
                            helper.setTextColor(ViewIds.tv_choice, mContext.getResources().getColor(ColorRes.text_white));
                            helper.setGone(ViewIds.img_choice_result, viewMode == 0);
                            break;
                        case 2:
                            helper.setGone(ViewIds.img_choice_result, viewMode == 0);
                            break;
                        case 3:
                            helper.setBackgroundRes(ViewIds.tv_choice, DrawableRes2.item_choice_view_homeworkquestion_shape_error);
                            helper.setTextColor(ViewIds.tv_choice, mContext.getResources().getColor(ColorRes.text_white));
                            break;
                    }
                }
                break;
            }
            case 1: {
                // Same steps as the type 8 branch, applied to the multi-choice views.
                helper.setText(ViewIds.tv_multi_choice, item.content);
                helper.setGone(ViewIds.img_multi_choice_result, false);
                helper.setBackgroundRes(ViewIds.tv_multi_choice, DrawableRes2.item_multi_choice_view_homeworkquestion_shape_def);
                helper.setTextColor(ViewIds.tv_multi_choice, mContext.getResources().getColor(ColorRes.color_text_blue_light));
                if (!isPublishAnswer) {
                    if (item.stuAnswer.contains(item.content)) {
                        helper.setBackgroundRes(ViewIds.tv_multi_choice, DrawableRes2.item_multi_choice_view_homeworkquestion_shape_select);
                        helper.setTextColor(ViewIds.tv_multi_choice, mContext.getResources().getColor(ColorRes.text_white));
                    }
                } else {
                    switch (compareChoiceResult(item.content, item.answer, item.stuAnswer)) {
                        case 1:
                            helper.setBackgroundRes(ViewIds.tv_multi_choice, DrawableRes2.item_multi_choice_view_homeworkquestion_shape_right);
                            helper.setTextColor(ViewIds.tv_multi_choice, mContext.getResources().getColor(ColorRes.text_white));
                            helper.setGone(ViewIds.img_multi_choice_result, viewMode == 0);
                            break;
                        case 2:
                            helper.setGone(ViewIds.img_multi_choice_result, viewMode == 0);
                            break;
                        case 3:
                            helper.setBackgroundRes(ViewIds.tv_multi_choice, DrawableRes2.item_multi_choice_view_homeworkquestion_shape_error);
                            helper.setTextColor(ViewIds.tv_multi_choice, mContext.getResources().getColor(ColorRes.text_white));
                            break;
                    }
                }
                break;
            }
            case 2: {
                // Same steps as the type 8 branch, except that the label comes from
                // getJudgmentText rather than the raw option.
                helper.setText(ViewIds.tv_judgment, getJudgmentText(item.optionType, item.content));
                helper.setGone(ViewIds.img_judgment_result, false);
                helper.setBackgroundRes(ViewIds.tv_judgment, DrawableRes2.item_judgment_view_homeworkquestion_shape_def);
                helper.setTextColor(ViewIds.tv_judgment, mContext.getResources().getColor(ColorRes.color_text_blue_light));
                if (!isPublishAnswer) {
                    if (item.stuAnswer.contains(item.content)) {
                        helper.setBackgroundRes(ViewIds.tv_judgment, DrawableRes2.item_judgment_view_homeworkquestion_shape_select);
                        helper.setTextColor(ViewIds.tv_judgment, mContext.getResources().getColor(ColorRes.text_white));
                    }
                } else {
                    switch (compareChoiceResult(item.content, item.answer, item.stuAnswer)) {
                        case 1:
                            helper.setBackgroundRes(ViewIds.tv_judgment, DrawableRes2.item_judgment_view_homeworkquestion_shape_right);
                            helper.setTextColor(ViewIds.tv_judgment, mContext.getResources().getColor(ColorRes.text_white));
                            helper.setGone(ViewIds.img_judgment_result, viewMode == 0);
                            break;
                        case 2:
                            helper.setGone(ViewIds.img_judgment_result, viewMode == 0);
                            break;
                        case 3:
                            helper.setBackgroundRes(ViewIds.tv_judgment, DrawableRes2.item_judgment_view_homeworkquestion_shape_error);
                            helper.setTextColor(ViewIds.tv_judgment, mContext.getResources().getColor(ColorRes.text_white));
                            break;
                    }
                }
                break;
            }
            case 7: {
                // All four answer views start invisible, so only the branch chosen below reveals
                // one. The label is 空 plus the one-based position, so position 0 reads 空1.
                helper.setVisible(ViewIds.rightWebView, false)
                        .setVisible(ViewIds.tv_right_answer, false)
                        .setVisible(ViewIds.stuWebView, false)
                        .setVisible(ViewIds.tv_answer, false)
                        .setGone(ViewIds.tv_blank_score, viewMode == 0)
                        .setGone(ViewIds.iv_is_right, viewMode == 0)
                        .setGone(ViewIds.ll_right_answer, viewMode == 0)
                        .setText(ViewIds.sort, "空" + (helper.getAdapterPosition() + 1));

                // The content is parsed as a JSON ComAnswerBean; if parsing yields null the method
                // returns with the answer views still hidden.
                TalriMexComAnswerBean.ComAnswerBean answerBean = GsonUtil.fromJson(item.content, TalriMexComAnswerBean.ComAnswerBean.class);
                if (answerBean == null) {
                    return;
                }
                //字体文件
                Typeface typeface = TypefaceCache.getTypeface("fonts/font.ttf");
                TextView tvBlankScore = helper.getView(ViewIds.tv_blank_score);
                tvBlankScore.setTypeface(typeface);
                // When DebugFlags.reportConfig is set, the score text is not written here.
                if (!DebugFlags.reportConfig) {
                    tvBlankScore.setText(formatStuScore(isPublishAnswer, answerBean.getStuScore()));
                }

                //设置学生的答案
                if (!TextUtils.isEmpty(answerBean.getStuAnswer())) {
                    if (!answerBean.isStuContainFormula()) {
                        helper.setVisible(ViewIds.tv_answer, true);
                        helper.setText(ViewIds.tv_answer, answerBean.getStuAnswer());
                    } else {
                        helper.setVisible(ViewIds.stuWebView, true);
                        ((TalriMexShowAnswerWebView) helper.getView(ViewIds.stuWebView))
                                .reLoadWebView(new TalriMexShowAnswerBean(answerBean.getStuAnswer()));
                    }
                } else {
                    // An empty answer leaves the text view shown with blank text.
                    helper.setGone(ViewIds.tv_answer, true).setText(ViewIds.tv_answer, "");
                }
                //设置右侧的题目答案
                helper.setGone(ViewIds.ll_right_answer, isPublishAnswer && viewMode == 0);

                if (isPublishAnswer) {
                    // An isRight of 1 shows the right icon and 0 the mistake icon; any other value
                    // leaves the image as it was.
                    if (answerBean.getIsRight() == 1) {
                        helper.setImageResource(ViewIds.iv_is_right, DrawableIds.icon_right);
                    } else if (answerBean.getIsRight() == 0) {
                        helper.setImageResource(ViewIds.iv_is_right, DrawableIds.icon_mistake);
                    }
                    List<TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean> rightAnswers = answerBean.getRightAnswers();
                    // A null list leaves both right-answer views hidden.
                    if (rightAnswers != null) {
                        boolean isContainFormula = false;
                        //判断其中是否包含公式
                        for (TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean rightAnswerBean : rightAnswers) {
                            if (rightAnswerBean.isContainFormula()) {
                                isContainFormula = true;
                                break;
                            }
                        }
                        if (!isContainFormula) {
                            // buildRightAnswerText turns the whole list into one string for the
                            // text view.
                            helper.setText(ViewIds.tv_right_answer, TalriMexAnswerConverter.buildRightAnswerText(rightAnswers))
                                    .setVisible(ViewIds.tv_right_answer, true);
                        } else { //包含公式的题目答案
                            helper.setVisible(ViewIds.rightWebView, true);
                            ((TalriMexShowAnswerWebView) helper.getView(ViewIds.rightWebView))
                                    .reLoadWebView(new TalriMexShowAnswerBean(rightAnswers));
                        }
                    }
                }
                break;
            }
        }
    }
}
