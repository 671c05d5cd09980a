/*
 * Counts done and undone questions and keeps the first undone big, small and sub-question
 * positions, each -1 until a setter stores one; later setter calls are ignored. canSubmit() needs
 * at least two thirds done: 4 done and 2 undone gives 12 >= 12, which is true.
 */
package com.brasavia.homework.dohomework.model;

public class HomeWorkSubmitInfo {
    public int unDoNum = 0;
    public int haveDownNum = 0;
    public int unDoBigQuesIndex = -1, unDoSmallQuesIndex = -1, unDoSubQuesIndex = -1;

    public boolean canSubmit() {
        return haveDownNum * 3 >= (haveDownNum + unDoNum) * 2;
    }

    /**
     * 设置第一个未做的题目index
     */
    public void setUnDoBigQuesIndex(int unDoBigQuesIndex) {
        if (this.unDoBigQuesIndex < 0) {
            this.unDoBigQuesIndex = unDoBigQuesIndex;
        }
    }

    public void setUnDoSmallQuesIndex(int unDoSmallQuesIndex) {
        if (this.unDoSmallQuesIndex < 0) {
            this.unDoSmallQuesIndex = unDoSmallQuesIndex;
        }
    }

    public void setUnDoSubQuesIndex(int unDoSubQuesIndex) {
        if (this.unDoSubQuesIndex < 0) {
            this.unDoSubQuesIndex = unDoSubQuesIndex;
        }
    }
}
