package com.brasavia.homework.dohomework.model;

/**
 * Reply of the submit call: {code, msg, responsetime, data}. data is the result of this attempt;
 * stuScore is the score the server gave the objective answers, as text ("12.5").
 */
public class HomeWorkSubmitResultResponse {
    public int code;
    public String msg;
    public long responsetime;
    public HomeWorkSubmitResult data;

    public HomeWorkSubmitResult getData() {
        return data;
    }

    public static class HomeWorkSubmitResult {
        public String shwId;
        private String stuScore;
        private String stuScoreLeave;
        private int isSubmit;
        private int correctState;

        public String getShwId() {
            return shwId;
        }

        public String getStuScore() {
            return stuScore;
        }

        public void setStuScore(String stuScore) {
            this.stuScore = stuScore;
        }

        public String getStuScoreLeave() {
            return stuScoreLeave;
        }

        public void setStuScoreLeave(String stuScoreLeave) {
            this.stuScoreLeave = stuScoreLeave;
        }

        public int getIsSubmit() {
            return isSubmit;
        }

        public int getCorrectState() {
            return correctState;
        }
    }
}
