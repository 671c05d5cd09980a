/*
 * Copies the fields of one HomeWorkAnswerResBean into a flat object of ids, url, duration, score,
 * index and resource type, with getters and setters for every field except smallSubId. The copy is
 * taken once: later changes to the bean do not reach it, and changes made here do not reach the
 * bean.
 */
package com.brasavia.homework.dohomework.model;

public class SubmitHomeWorkRes {
    private String smallSubId;
    private String url;
    private String smallId;
    private String bigId;
    private int duration;
    private float score;
    private int index;
    private int resType;

    /**
     * The bean must be non-null, because each of its getters is called. smallSubId is first set to
     * an empty string and then overwritten with the bean's value, so it ends up holding whatever
     * the bean returns, null included.
     */
    public SubmitHomeWorkRes(HomeWorkAnswerResBean homeWorkAnswerResBean) {
        smallSubId = "";
        this.url = homeWorkAnswerResBean.getUrl();
        this.smallId = homeWorkAnswerResBean.getSmallId();
        this.bigId = homeWorkAnswerResBean.getBigId();
        this.duration = homeWorkAnswerResBean.getDuration();
        this.score = homeWorkAnswerResBean.getScore();
        this.index = homeWorkAnswerResBean.getIndex();
        this.resType = homeWorkAnswerResBean.getResType();
        this.smallSubId = homeWorkAnswerResBean.getSmallSubId();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmallId() {
        return smallId;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
