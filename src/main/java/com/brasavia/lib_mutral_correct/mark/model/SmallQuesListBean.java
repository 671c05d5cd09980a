/*
 * Plain data holder for one small question. It carries ids that tie it to its big question, scores
 * kept as strings, integer state flags, student resources and nested sub-questions of the same
 * type. isObjQues is the only method that computes anything; every other member just stores or
 * returns a field.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 小题
 */
public class SmallQuesListBean {
    private String bigId;
    private int evaluateState;
    private int isCorrect;
    private String questionId;
    private int reviseState;
    private String score;
    private int sort;
    private String smallId;
    /**
     * When non-empty, HomeWorkQuesSection uses this id instead of smallId as the question's id.
     */
    private String smallSubId;
    private int stuCorrectState;
    private String stuScore;
    private String title;
    /**
     * Read by HomeWorkQuesSection.getQuestionType and by isObjQues.
     */
    private int typeId;

    /**
     * Starts null, unlike smallSubQuesList, so callers must check it before iterating.
     */
    private List<StuResListBean> stuResList;
    /**
     * Starts as an empty list, so the getter returns non-null unless a setter call stores null.
     */
    private List<SmallQuesListBean> smallSubQuesList = new ArrayList<>();
    //是否拍照
    private int isPhoto;
    private int correctMethod = 0; // 0切图显示 1展开显示
    private String typeName;

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public int getEvaluateState() {
        return evaluateState;
    }

    public void setEvaluateState(int evaluateState) {
        this.evaluateState = evaluateState;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getReviseState() {
        return reviseState;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public String getSmallId() {
        return smallId;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public String getSmallSubId() {
        return smallSubId;
    }

    public void setSmallSubId(String smallSubId) {
        this.smallSubId = smallSubId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStuCorrectState() {
        return stuCorrectState;
    }

    public void setStuCorrectState(int stuCorrectState) {
        this.stuCorrectState = stuCorrectState;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public List<StuResListBean> getStuResList() {
        return stuResList;
    }

    public void setStuResList(List<StuResListBean> stuResList) {
        this.stuResList = stuResList;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this bean.
     */
    public List<SmallQuesListBean> getSmallSubQuesList() {
        return smallSubQuesList;
    }

    public void setSmallSubQuesList(List<SmallQuesListBean> smallSubQuesList) {
        this.smallSubQuesList = smallSubQuesList;
    }

    public void setCorrectMethod(int correctMethod) {
        this.correctMethod = correctMethod;
    }

    public int getCorrectMethod() {
        return correctMethod;
    }

    /**
     * Returns true only for type ids 1, 2, 7 and 8. Every other id, including the default 0, gives
     * false.
     */
    public boolean isObjQues() {
        return getTypeId() == 8 || getTypeId() == 1
                || getTypeId() == 2 || getTypeId() == 7;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
