/*
 * Holds one question of the JY bank as read from that bank's JSON, which is why most fields are
 * capitalised while typeId and typename are not. TikuQuesTagIdsModel turns its Points into
 * knowledge-point tags, and TiKuSimilarQuesItemModel reads typeId and typename from it when a
 * similar question comes from this bank. Each list getter falls back to a fresh empty list when
 * its field is null, so callers can iterate without null checks.
 */
package com.brasavia.homework.dotikuhomework.model.JYTikuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of the JY bank. Field names follow the bank's JSON (capitalised).
 */
public class JYTiKuQuesModel {
    private String ID;
    private String Content;
    private String Analyse;
    private String Method;
    private String Discuss;
    private String Score;
    private int typeId;
    private String typename;
    /**
     * Starts empty, but setOptions can store null; getOptions covers that case.
     */
    private List<String> Options = new ArrayList<>();
    private List<String> Answers = new ArrayList<>();
    private List<PointsBean> Points = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public String getContent() {
        return Content;
    }

    public String getAnalyse() {
        return Analyse;
    }

    public void setAnalyse(String analyse) {
        this.Analyse = analyse;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
    }

    public String getDiscuss() {
        return Discuss;
    }

    public void setDiscuss(String discuss) {
        this.Discuss = discuss;
    }

    public String getScore() {
        return Score;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypename() {
        return typename;
    }

    public List<String> getOptions() {
        // A fallback list is new on each call and is not stored, so items added to it never reach
        // the model; only a non-null Options list is shared with the caller.
        return Options == null ? new ArrayList<>() : Options;
    }

    public void setOptions(List<String> options) {
        this.Options = options;
    }

    public List<String> getAnswers() {
        return Answers == null ? new ArrayList<>() : Answers;
    }

    public List<PointsBean> getPoints() {
        return Points == null ? new ArrayList<>() : Points;
    }

    public void setPoints(List<PointsBean> points) {
        this.Points = points;
    }

    /**
     * One knowledge point of the JY bank; TikuQuesTagIdsModel copies Key into a tag's id and Value
     * into its name.
     */
    public static class PointsBean {
        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public String getValue() {
            return Value;
        }
    }
}
