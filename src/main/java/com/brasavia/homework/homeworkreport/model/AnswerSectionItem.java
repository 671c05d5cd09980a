package com.brasavia.homework.homeworkreport.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A section row of the answer list: a big question's header or a small question's answer.
 */
public class AnswerSectionItem extends SectionEntity<AnswerModel> {

    public AnswerSectionItem(boolean isHeader, AnswerModel model) {
        super(model);
        this.isHeader = isHeader;
        this.header = model.mHomeWorkBigQuesBean != null ? model.mHomeWorkBigQuesBean.getTitle() : null;
    }

    public AnswerSectionItem(AnswerModel model) {
        super(model);
    }
}
