/*
 * Holds one similar question of a practice page. The question comes either from the JY bank
 * (jyeooSimilarQues) or from the main bank (stuSimilarQues), and isJYQues picks the source by
 * whether the JY field is set. The type getters and the objective-question check read through that
 * choice. The student's saved record comes lazily from getStuSimilarRecords, so callers never
 * receive null.
 */
package com.brasavia.homework.dotikuhomework.model.TikuSimilar;

import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One similar question of a practice page: the bank question (stuSimilarQues, or
 * jyeooSimilarQues for the JY bank) and the student's record of it.
 */
public class TiKuSimilarQuesItemModel {
    private int index;
    private String queId;
    private int microCount;
    // 金优题：set only for questions of the JY bank
    public JYTiKuQuesModel jyeooSimilarQues;
    private TiKuQuesModel stuSimilarQues;
    private TikuSimilarQuesCard stuSimilarRecords;
    /**
     * Marked transient, so serialisation skips it and it holds only what the client sets.
     */
    private transient List<TikuWebObjQuesModel> questionWebModelList = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQueId() {
        return queId;
    }

    public int getMicroCount() {
        return microCount;
    }

    public JYTiKuQuesModel getJyeooSimilarQues() {
        return jyeooSimilarQues;
    }

    public TiKuQuesModel getStuSimilarQues() {
        return stuSimilarQues;
    }

    public TikuSimilarQuesCard getStuSimilarRecords() {
        // Creates and stores an empty card on first access, so answers written into it stay
        // attached to this item.
        if (stuSimilarRecords == null) {
            stuSimilarRecords = new TikuSimilarQuesCard();
        }
        return stuSimilarRecords;
    }

    public List<TikuWebObjQuesModel> getQuestionWebModelList() {
        return questionWebModelList;
    }

    public void setQuestionWebModelList(List<TikuWebObjQuesModel> questionWebModelList) {
        this.questionWebModelList = questionWebModelList;
    }

    public boolean isJYQues() {
        return jyeooSimilarQues != null;
    }

    public int getTypeid() {
        if (isJYQues()) {
            return jyeooSimilarQues.getTypeId();
        }
        // With neither question present the type is 0, which isObjQues treats as not objective.
        return stuSimilarQues == null ? 0 : stuSimilarQues.getTypeid();
    }

    public String getTypename() {
        if (isJYQues()) {
            return jyeooSimilarQues.getTypename();
        }
        return stuSimilarQues == null ? "" : stuSimilarQues.getTypename();
    }

    // 题型 id 为 8、1、2、7 时为客观题
    public boolean isObjQues() {
        // For example, a question of type 7 is objective and is also the TalriMex type, while type
        // 3 is neither.
        int typeId = getTypeid();
        return typeId == 8 || typeId == 1 || typeId == 2 || typeId == 7;
    }

    public boolean isTalriMex() {
        return getTypeid() == 7;
    }
}
