package com.brasavia.homework.homeworkreport.model;

import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

/**
 * A row of the answer list: the work and either a big question (header) or a small question.
 */
public class AnswerModel {
    public HomeWorkInfoBean mWorkInfo;
    public HomeWorkBigQuesBean mHomeWorkBigQuesBean;
    public HomeWorkSmallQuesBean mHomeWorkSmallQuesBean;

    public AnswerModel(HomeWorkInfoBean workInfo, HomeWorkBigQuesBean bigQuesBean) {
        this.mWorkInfo = workInfo;
        this.mHomeWorkBigQuesBean = bigQuesBean;
    }

    public AnswerModel(HomeWorkInfoBean workInfo, HomeWorkSmallQuesBean smallQuesBean) {
        this.mWorkInfo = workInfo;
        this.mHomeWorkSmallQuesBean = smallQuesBean;
    }
}
