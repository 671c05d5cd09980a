package com.brasavia.homework.dohomework.talrimex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the keyboard pages show for one blank: the same detailAnswer list the answer page sends back
 * (TalriMexRightAnswerBean.AnswerBean), holding one entry with the text (or LaTeX) to show.
 */
public class TalriMexShowAnswerBean {
    private List<TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean> detailAnswer = new ArrayList<>();

    /**
     * Shows a prepared text, e.g. "空1：x；空2：y；".
     */
    public TalriMexShowAnswerBean(String html) {
        TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean detail = new TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean();
        detail.setBlankAnswer(html == null ? "" : html);
        detail.setAnswerAddress("");
        detailAnswer.add(detail);
    }

    /**
     * Shows one blank's student answer; a formula answer keeps its address for the page.
     */
    public TalriMexShowAnswerBean(TalriMexStuAnswerBean.AnswerBean answerBean) {
        TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean detail = new TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean();
        if (answerBean != null) {
            detail.setBlankAnswer(answerBean.getStuAnswer() == null ? "" : answerBean.getStuAnswer());
            detail.setAnswerAddress(answerBean.getStuAddress() == null ? "" : answerBean.getStuAddress());
            detail.setContainFormula(answerBean.isContainFormula());
        }
        detailAnswer.add(detail);
    }

    /**
     * Shows a blank's accepted right answers, one entry each.
     */
    public TalriMexShowAnswerBean(List<TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean> rightAnswers) {
        if (rightAnswers == null) return;
        for (TalriMexComAnswerBean.ComAnswerBean.RightAnswerBean right : rightAnswers) {
            TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean detail = new TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean();
            detail.setBlankAnswer(right.getRightAnswer() == null ? "" : right.getRightAnswer());
            detail.setAnswerAddress(right.getRightAddress() == null ? "" : right.getRightAddress());
            detail.setContainFormula(right.isContainFormula());
            detailAnswer.add(detail);
        }
    }

    public List<TalriMexRightAnswerBean.AnswerBean.DetailAnswerBean> getDetailAnswer() {
        return detailAnswer;
    }
}
