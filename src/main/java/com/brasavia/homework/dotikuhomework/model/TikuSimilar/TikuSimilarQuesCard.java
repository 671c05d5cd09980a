/*
 * Holds the student's record of one similar question: the fields sent when it is saved and the
 * fields the server returns for a saved one. Two transient views sit on top of the string fields
 * and are built lazily. getStuAnswerMap parses stuAnswerList once and then also gathers answers
 * given since, and getAnswerResList turns the comma-joined stureslist into image beans.
 * setStuAnswerList drops the parsed map so the next read parses the new string. The image list,
 * once built, is not rebuilt from stureslist.
 */
package com.brasavia.homework.dotikuhomework.model.TikuSimilar;

import android.text.TextUtils;

import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's record of one similar question: what is sent on save and what the server returns
 * for a saved one (stureslist holds the answer images' urls, comma-joined).
 */
public class TikuSimilarQuesCard {
    private String stuId = "";
    private String workId = "";
    private boolean isSubmit;
    private String oldQuestionId = "";
    private String answer = "";
    private String questionId = "";
    private String score = "";
    private String stuScore = "";
    private String stuAnswer = "";
    private String stuAnswerList = "";
    private String stureslist = "";
    private String subjectId = "";
    private String teaId = "";
    private String typeId = "";
    private String typeName = "";
    /**
     * Transient and lazily built, so it is never serialised; it holds the saved images plus those
     * added since.
     */
    private transient List<HomeWorkAnswerResBean> answerResList;
    /**
     * Transient cache of stuAnswerList; it stays null until getStuAnswerMap first runs.
     */
    private transient Map<String, Object> stuAnswerMap;

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setOldQuestionId(String oldQuestionId) {
        this.oldQuestionId = oldQuestionId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getStuAnswerList() {
        return stuAnswerList;
    }

    public void setStuAnswerList(String stuAnswerList) {
        this.stuAnswerList = stuAnswerList;
        // Clearing the cache makes the next getStuAnswerMap parse the new string; answers put into
        // the old map after the last save are lost.
        this.stuAnswerMap = null;
    }

    public String getStureslist() {
        return stureslist;
    }

    public void setStureslist(String stureslist) {
        this.stureslist = stureslist;
    }

    /**
     * Answers per small question, keyed by the small question's index ("0", "1", …): those saved
     * (stuAnswerList) and those given since.
     */
    public Map<String, Object> getStuAnswerMap() {
        // Built once. Later calls return the same map, so entries callers put into it persist on
        // this card.
        if (stuAnswerMap == null) {
            stuAnswerMap = new HashMap<>();
            // An empty or null stuAnswerList leaves the map empty without parsing.
            if (!TextUtils.isEmpty(stuAnswerList)) {
                stuAnswerMap.putAll(GsonUtil.jsonToMap(stuAnswerList));
            }
        }
        return stuAnswerMap;
    }

    /**
     * The answer images: those saved (from stureslist) and those added since.
     */
    public List<HomeWorkAnswerResBean> getAnswerResList() {
        // Built only on the first call; a later setStureslist does not change a list that already
        // exists.
        if (answerResList == null) {
            answerResList = new ArrayList<>();
            if (!TextUtils.isEmpty(stureslist)) {
                // Java's split drops trailing empty pieces, so "a,b," yields two images; "a,,b"
                // yields three, the middle one with an empty url.
                for (String url : stureslist.split(",")) {
                    // false marks a real image, as opposed to the add tile that
                    // getAnswerResListWithAdd appends with true.
                    HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(false);
                    bean.setResId("100");
                    bean.setUrl(url);
                    answerResList.add(bean);
                }
            }
        }
        return answerResList;
    }

    /**
     * The same list with the add tile kept as its last entry.
     */
    public List<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
        // This is the cached list itself, so the add tile is placed in the cache and
        // getAnswerResList returns it too afterwards.
        List<HomeWorkAnswerResBean> list = getAnswerResList();
        // Adds a tile only when the last entry is not one already, so repeated calls keep a single
        // tile; an empty list gets just the tile.
        if (list.isEmpty() || !list.get(list.size() - 1).isAddButton()) {
            list.add(new HomeWorkAnswerResBean(true));
        }
        return list;
    }
}
