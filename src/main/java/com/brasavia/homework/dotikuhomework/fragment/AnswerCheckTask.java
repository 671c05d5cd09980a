/*
 * Runs a delayed check posted by QuesClickListener.onQuestionAction, advancing the fragment only
 * when the small question has a student answer; passing false shows a toast at the end instead of
 * the submit dialog.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.text.TextUtils;

import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

class AnswerCheckTask implements Runnable {
    final QuesClickListener quesClickListener;
    final HomeWorkSmallQuesBean bean;

    AnswerCheckTask(QuesClickListener quesClickListener, HomeWorkSmallQuesBean smallQuesBean) {
        this.quesClickListener = quesClickListener;
        this.bean = smallQuesBean;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(bean.getStuAnswer())) {
            quesClickListener.fragment.goToNextQuestion(false);
        }
    }
}
