/*
 * Holds one big question from a marked homework: ids, title and type, scores kept as strings,
 * state flags kept as ints, the small questions under it and the student's resources. It only
 * stores values; its getters and setters read and replace the fields directly, with no checks.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import java.util.ArrayList;
import java.util.List;

public class BigQuesListBean {
    private int correctMethod;
    private String bigId;
    private int evaluateState;
    private int isCorrect;
    private int isPhoto;
    private String mergeName;
    /**
     * score and stuScore are strings, so any numeric comparison on them needs parsing first.
     */
    private String score;
    private List<SmallQuesListBean> smallQuesList;
    private int stuCorrectState;
    private String stuScore;
    private String title;
    private int typeId;
    private String typeName;
    private String questionId;
    private List<StuResListBean> stuResList;
    private int reviseState;

    /**
     * Starts smallQuesList as an empty ArrayList so getSmallQuesList gives a list on a fresh bean,
     * while stuResList stays null until setStuResList; setting correctMethod to 0 matches its
     * default value.
     */
    public BigQuesListBean() {
        smallQuesList = new ArrayList<>();
        correctMethod = 0;
    }

    public String getBigId() {
        return bigId;
    }

    public int getCorrectMethod() {
        return correctMethod;
    }

    public int getEvaluateState() {
        return evaluateState;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public String getMergeName() {
        return mergeName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getReviseState() {
        return reviseState;
    }

    public String getScore() {
        return score;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this bean.
     */
    public List<SmallQuesListBean> getSmallQuesList() {
        return smallQuesList;
    }

    public int getStuCorrectState() {
        return stuCorrectState;
    }

    /**
     * Null on a new bean, unlike getSmallQuesList, so callers must check before iterating.
     */
    public List<StuResListBean> getStuResList() {
        return stuResList;
    }

    public String getStuScore() {
        return stuScore;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public void setCorrectMethod(int correctMethod) {
        this.correctMethod = correctMethod;
    }

    public void setEvaluateState(int evaluateState) {
        this.evaluateState = evaluateState;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public void setMergeName(String mergeName) {
        this.mergeName = mergeName;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Replaces the list outright; passing null drops the empty list made by the constructor and
     * makes getSmallQuesList return null.
     */
    public void setSmallQuesList(List<SmallQuesListBean> smallQuesList) {
        this.smallQuesList = smallQuesList;
    }

    public void setStuCorrectState(int stuCorrectState) {
        this.stuCorrectState = stuCorrectState;
    }

    public void setStuResList(List<StuResListBean> stuResList) {
        this.stuResList = stuResList;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
