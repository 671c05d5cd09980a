/*
 * Turns stored fill-in-the-blank answer JSON into an answer bean, and builds a blank one when
 * parsing gives nothing usable.
 */
package com.brasavia.lib_wrongbook.analogy;

import com.brasavia.lib_wrongbook.analogy.model.TalriMexStuAnswerBean;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题答案解析工具类
 */
public class FillAnswerParser {

    /**
     * 解析填空题答案JSON
     * <p>
     * 解析失败或空格数量不大于0时，按给定空格数量生成空答案对象
     *
     * @param stuAnswerJson 学生答案JSON字符串
     * @param blankCount    题目空格数量（用于生成默认对象）
     * @return TalriMexStuAnswerBean 解析后的答案对象
     */
    public static TalriMexStuAnswerBean parseFillAnswer(String stuAnswerJson, int blankCount) {
        TalriMexStuAnswerBean fillAnswerBean = GsonUtil.fromJson(stuAnswerJson, TalriMexStuAnswerBean.class);
        // Either a null parse result or a stored count of zero or less triggers the fallback. For
        // example, blankCount 2 gives two answers with empty text and address. A blankCount of 0
        // or less gives an empty list.
        if (fillAnswerBean == null || fillAnswerBean.getBlankCount() <= 0) {
            fillAnswerBean = new TalriMexStuAnswerBean();
            fillAnswerBean.setBlankCount(blankCount);
            List<TalriMexStuAnswerBean.AnswerBean> answerList = new ArrayList<>();
            for (int i = 0; i < blankCount; i++) {
                TalriMexStuAnswerBean.AnswerBean bean = new TalriMexStuAnswerBean.AnswerBean();
                bean.setStuAnswer("");
                bean.setStuAddress("");
                answerList.add(bean);
            }
            fillAnswerBean.setAnswer(answerList);
        }
        return fillAnswerBean;
    }
}
