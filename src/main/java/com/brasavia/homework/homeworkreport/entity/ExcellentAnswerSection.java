package com.brasavia.homework.homeworkreport.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the excellent-answer list: a question's title (header) or one student's answer.
 */
public class ExcellentAnswerSection extends SectionEntity<ExcellentAnswerEntity> {

    public ExcellentAnswerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ExcellentAnswerSection(ExcellentAnswerEntity entity) {
        super(entity);
    }
}
