/*
 * Wraps either a big question or a small question so list rows can treat both alike, and every
 * accessor forwards to the small question when it is set, otherwise to the big one. The
 * big-question constructor fixes the level at 1, while the small-question constructor takes the
 * level from the caller. Setters write into the wrapped bean itself, so a score or correct-state
 * change is seen by anything else holding that same bean. Apart from getQuestionType, the
 * accessors expect at least one of the two beans to be non-null.
 */
package com.brasavia.lib_mutral_correct.mark.model;

public class HomeWorkQuesSection {
    public BigQuesListBean bigQues;
    public SmallQuesListBean smallQues;
    public int quesLevel;

    public HomeWorkQuesSection(BigQuesListBean bigQues) {
        this.bigQues = bigQues;
        quesLevel = 1;
    }

    public HomeWorkQuesSection(SmallQuesListBean smallQues, int level) {
        this.smallQues = smallQues;
        quesLevel = level;
    }

    /**
     * True whenever smallQues is null, so a section built with a null big question still counts as
     * big.
     */
    public boolean isBigQues() {
        return smallQues == null;
    }

    /**
     * The only accessor that tolerates both beans being null: it returns 0 where the others would
     * throw a NullPointerException.
     */
    public int getQuestionType() {
        if (smallQues != null) {
            return smallQues.getTypeId();
        } else if (bigQues != null) {
            return bigQues.getTypeId();
        } else {
            return 0;
        }
    }

    public int getStuCorrectState() {
        return smallQues != null ? smallQues.getStuCorrectState() : bigQues.getStuCorrectState();
    }

    public void setStuCorrectState(int correctState) {
        if (smallQues != null) {
            smallQues.setStuCorrectState(correctState);
        } else {
            bigQues.setStuCorrectState(correctState);
        }
    }

    public String getStuScore() {
        return smallQues != null ? smallQues.getStuScore() : bigQues.getStuScore();
    }

    public void setStuScore(String stuScore) {
        if (smallQues != null) {
            smallQues.setStuScore(stuScore);
        } else {
            bigQues.setStuScore(stuScore);
        }
    }

    public String getTotalScore() {
        return smallQues != null ? smallQues.getScore() : bigQues.getScore();
    }

    public int getIsCorrect() {
        return smallQues != null ? smallQues.getIsCorrect() : bigQues.getIsCorrect();
    }

    public String getTitle() {
        return smallQues != null ? smallQues.getTitle() : bigQues.getTitle();
    }

    public int getCorrectMethod() {
        return smallQues != null ? smallQues.getCorrectMethod() : bigQues.getCorrectMethod();
    }

    /**
     * 获取题目ID，子题ID优先于小题ID
     */
    public String getId() {
        // A null or empty smallSubId falls back to smallId. A section with neither bean set fails
        // here.
        if (smallQues != null) {
            if (smallQues.getSmallSubId() != null && !smallQues.getSmallSubId().isEmpty()) {
                return smallQues.getSmallSubId();
            } else {
                return smallQues.getSmallId();
            }
        } else {
            return bigQues.getBigId();
        }
    }

    /**
     * Checks bigQues first, the reverse of the other accessors, so a section holding both beans
     * reports the big question's id.
     */
    public String getBigQesId() {
        if (bigQues != null) {
            return bigQues.getBigId();
        } else {
            return smallQues.getBigId();
        }
    }

    /**
     * Picks its id by the same rule as getId and gives the same result for every section.
     */
    public String getCurrentQesId() {
        if (smallQues != null) {
            if (smallQues.getSmallSubId() != null && !smallQues.getSmallSubId().isEmpty()) {
                return smallQues.getSmallSubId();
            } else {
                return smallQues.getSmallId();
            }
        } else {
            return bigQues.getBigId();
        }
    }

    /**
     * Both small-question branches return the same questionId, so a sub-question id does not
     * change the result.
     */
    public String getQuestionId() {
        if (smallQues != null) {
            if (smallQues.getSmallSubId() != null && !smallQues.getSmallSubId().isEmpty()) {
                return smallQues.getQuestionId();
            } else {
                return smallQues.getQuestionId();
            }
        } else {
            return bigQues.getQuestionId();
        }
    }

    /**
     * Follows isBigQues: "0" for a big question and "1" for a small one.
     */
    public String getQuesType() {
        return isBigQues() ? "0" : "1";
    }

    public int getReviseState() {
        return smallQues != null ? smallQues.getReviseState() : bigQues.getReviseState();
    }

    public int getEvaluateState() {
        return smallQues != null ? smallQues.getEvaluateState() : bigQues.getEvaluateState();
    }

    public int getIsPhoto() {
        return smallQues != null ? smallQues.getIsPhoto() : bigQues.getIsPhoto();
    }
}
