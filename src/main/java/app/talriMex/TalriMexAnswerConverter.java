/*
 * Turns fill-in-the-blank answer JSON into beans. GsonUtil parses the correct-answer and
 * student-answer strings, and the builders pair them blank by blank by list position. When the
 * student JSON is missing or unusable, empty student answers are made, one per blank, with empty
 * answer and address strings. buildRightAnswerText turns the accepted answers of one blank into
 * display text.
 */
package app.talriMex;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.brasavia.homework.dohomework.talrimex.bean.TalriMexComAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexRightAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题答案转换器
 *
 *
 * 处理答案 JSON 的解析以及学生答案、比较答案的创建
 */
public class TalriMexAnswerConverter {

    /**
     * 构建空白的学生答案对象
     *
     * @param answerStr 正确答案JSON字符串
     * @return 空白的学生答案对象
     */
    public static TalriMexStuAnswerBean buildEmptyStuAnswer(String answerStr) {
        TalriMexStuAnswerBean stuAnswerAll = new TalriMexStuAnswerBean();

        // If parsing yields null, the returned bean has neither a blank count nor an answer list
        // set.
        TalriMexRightAnswerBean answerAll = GsonUtil.fromJson(answerStr, TalriMexRightAnswerBean.class);
        if (answerAll != null) {
            stuAnswerAll.setBlankCount(answerAll.getBlankCount());

            List<TalriMexStuAnswerBean.AnswerBean> singleBlankList = new ArrayList<>();
            // One empty entry is made per blank; a blank count of 0 or less gives an empty list.
            for (int i = 0; i < answerAll.getBlankCount(); i++) {
                TalriMexStuAnswerBean.AnswerBean stuAnswer = new TalriMexStuAnswerBean.AnswerBean();
                stuAnswer.setStuAnswer("");
                stuAnswer.setStuAddress("");
                singleBlankList.add(stuAnswer);
            }
            stuAnswerAll.setAnswer(singleBlankList);
        }

        return stuAnswerAll;
    }

    /**
     * 构建完整的比较答案列表
     *
     * @param answerStr 正确答案JSON字符串
     * @param stuAnswerStr 学生答案JSON字符串
     * @return 比较答案列表
     */
    public static List<TalriMexComAnswerBean.ComAnswerBean> buildComAnswers(
            String answerStr, String stuAnswerStr) {
        List<TalriMexComAnswerBean.ComAnswerBean> answers = new ArrayList<>();
        TalriMexRightAnswerBean rightAnswerAll = GsonUtil.fromJson(answerStr, TalriMexRightAnswerBean.class);
        TalriMexStuAnswerBean stuAnswerAll = GsonUtil.fromJson(stuAnswerStr, TalriMexStuAnswerBean.class);

        // Without a correct-answer list the result is empty, whatever the student JSON holds.
        if (rightAnswerAll != null && rightAnswerAll.getAnswer() != null) {
            List<TalriMexRightAnswerBean.AnswerBean> rightSingleBlankList = rightAnswerAll.getAnswer();

            List<TalriMexStuAnswerBean.AnswerBean> stuSingleBlankList = null;
            if (stuAnswerAll != null && stuAnswerAll.getAnswer() != null) {
                stuSingleBlankList = stuAnswerAll.getAnswer();
            }

            // Output follows the correct-answer list: blank i pairs with student entry i, and
            // student entries beyond its size are ignored.
            for (int i = 0; i < rightSingleBlankList.size(); i++) {
                TalriMexComAnswerBean.ComAnswerBean answer = new TalriMexComAnswerBean.ComAnswerBean();
                TalriMexRightAnswerBean.AnswerBean rightAnswer = rightSingleBlankList.get(i);

                List<TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean> rightAnswerList = new ArrayList<>();
                // Every accepted answer of the blank is kept, with its address and formula flag.
                for (TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean detailAnswerBean : rightAnswer.getDetailAnswer()) {
                    TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean rightAnswerBean = new TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean();
                    rightAnswerBean.setRightAddress(detailAnswerBean.getAnswerAddress());
                    rightAnswerBean.setRightAnswer(detailAnswerBean.getBlankAnswer());
                    rightAnswerBean.setContainFormula(detailAnswerBean.isContainFormula());
                    rightAnswerList.add(rightAnswerBean);
                }
                answer.setRightAnswers(rightAnswerList);

                // Blanks the student list doesn't reach, or whose entry is null, get an empty
                // answer and address, and correctness and score are left unset. For example, three
                // blanks and two student entries leave the third empty.
                if (stuSingleBlankList != null && i < stuSingleBlankList.size() && stuSingleBlankList.get(i) != null) {
                    TalriMexStuAnswerBean.AnswerBean stuAnswer = stuSingleBlankList.get(i);
                    answer.setStuAnswer(stuAnswer.getStuAnswer());
                    answer.setStuAddress(stuAnswer.getStuAddress());
                    answer.setIsRight(stuAnswer.getIsRight());
                    answer.setStuScore(stuAnswer.getStuScore());
                    answer.setStuContainFormula(stuAnswer.isContainFormula());
                } else {
                    answer.setStuAnswer("");
                    answer.setStuAddress("");
                }

                answers.add(answer);
            }
        }

        return answers;
    }

    /**
     * 创建新的学生答案对象
     *
     * @param stuAnswerStr 学生答案JSON字符串
     * @param blankCount 空白数
     * @return 学生答案对象
     */
    public static TalriMexStuAnswerBean createStuAnswer(String stuAnswerStr, int blankCount) {
        TalriMexStuAnswerBean stuAnswer = GsonUtil.fromJson(stuAnswerStr, TalriMexStuAnswerBean.class);
        // A parsed bean is kept only when its blank count is positive, and that count is not
        // compared with blankCount. Otherwise blankCount empty entries are built, or none for 0 or
        // less.
        if (stuAnswer == null || stuAnswer.getBlankCount() <= 0) {
            stuAnswer = new TalriMexStuAnswerBean();
            stuAnswer.setBlankCount(blankCount);
            List<TalriMexStuAnswerBean.AnswerBean> singleBlankList = new ArrayList<>();
            for (int i = 0; i < blankCount; i++) {
                TalriMexStuAnswerBean.AnswerBean answerBean = new TalriMexStuAnswerBean.AnswerBean();
                answerBean.setStuAnswer("");
                answerBean.setStuAddress("");
                singleBlankList.add(answerBean);
            }
            stuAnswer.setAnswer(singleBlankList);
        }
        return stuAnswer;
    }

    /**
     * 获取学生答案对象，解析失败时构建空白答案
     *
     * @param answerStr 正确答案JSON字符串
     * @param stuAnswerStr 学生答案JSON字符串
     * @return 学生答案对象
     */
    public static TalriMexStuAnswerBean getStuAnswerOrEmpty(String answerStr, String stuAnswerStr) {
        TalriMexStuAnswerBean stuAnswerAll = GsonUtil.fromJson(stuAnswerStr, TalriMexStuAnswerBean.class);
        // Unlike createStuAnswer, any non-null parse is returned, even one with zero blanks; only
        // a null parse falls back to the correct-answer JSON.
        if (stuAnswerAll != null) {
            return stuAnswerAll;
        }
        return buildEmptyStuAnswer(answerStr);
    }

    @NonNull
    public static SpannableStringBuilder buildRightAnswerText(List<TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean> datas) {
        SpannableStringBuilder rightAnswerStr = new SpannableStringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean rightAnswer = datas.get(i);
            // Empty answers are skipped, so they add no separator.
            if (!TextUtils.isEmpty(rightAnswer.getRightAnswer())) {
                rightAnswerStr.append(rightAnswer.getRightAnswer());
                SpannableStringBuilder rightS = new SpannableStringBuilder("\n或\n");
                // Span 1–2 covers only the middle character of the three-character separator, so
                // only the word between the line breaks is bold.
                rightS.setSpan(new StyleSpan(Typeface.BOLD), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rightAnswerStr.append(rightS);
            }
        }
        // The check holds exactly when an answer was appended, since each one adds at least 4
        // characters. For example, "A" and "B" give "A\n或\nB\n或\n", and cutting 3 leaves
        // "A\n或\nB".
        if (rightAnswerStr.length() > 3) {
            // 去掉末尾多余的分隔符
            rightAnswerStr.delete(rightAnswerStr.length() - 3, rightAnswerStr.length());
        }
        // The heading is inserted after trimming, so it is never cut; with no answers only the
        // heading is returned.
        rightAnswerStr.insert(0, "正确答案：\n");
        return rightAnswerStr;
    }
}
