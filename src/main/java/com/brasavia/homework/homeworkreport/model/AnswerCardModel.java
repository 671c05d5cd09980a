/*
 * Data holder for one row of a multi-type list. getItemType returns the type given to the
 * constructor, which picks the row layout. optionType is not set by the constructor and stays null
 * until it is assigned.
 */
package com.brasavia.homework.homeworkreport.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;

public class AnswerCardModel implements MultiItemEntity {
    public int type;
    public HomeWorkInfoBean workInfo;
    public String content;
    public String answer;
    public String stuAnswer;
    public String optionType;

    public AnswerCardModel(int type, HomeWorkInfoBean workInfo, String content, String answer, String stuAnswer) {
        this.type = type;
        this.workInfo = workInfo;
        this.content = content;
        this.answer = answer;
        this.stuAnswer = stuAnswer;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
