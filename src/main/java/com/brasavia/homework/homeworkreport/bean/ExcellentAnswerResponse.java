/*
 * Holds the excellent answers of a homework: one DataBean per question with its title, id, type,
 * small questions and the answers marked excellent.
 */
package com.brasavia.homework.homeworkreport.bean;

import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.brasavia.homework.homeworkreport.entity.ExcellentBigBigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The excellent answers of a homework: one DataBean per question with the answers marked
 * excellent.
 */
public class ExcellentAnswerResponse {
    /**
     * Returned as is, so it is null when the reply carries no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String questionId;
        private String typeid;
        private List<ExcellentBigBigEntity> qs = new ArrayList<>();
        private List<ExcellentAnswerEntity> excellentList = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getTypeid() {
            return typeid;
        }

        /**
         * Returned without a null fallback, unlike getExcellentList.
         */
        public List<ExcellentBigBigEntity> getQs() {
            return qs;
        }

        public List<ExcellentAnswerEntity> getExcellentList() {
            // A fallback list is new and not stored, so items added to it are not kept.
            return excellentList == null ? new ArrayList<>() : excellentList;
        }
    }
}
