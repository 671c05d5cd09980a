/*
 * Carries the server's reply after a similar-question answer is saved; data holds the stored
 * record with its full score, the student's score and the saved answers as strings.
 */
package com.brasavia.homework.dotikuhomework.model;

/**
 * Reply of saving a similar-question answer: the stored record with its score.
 */
public class SubmitTikuSimilarResponse {
    private SubmitResult data;

    public SubmitResult getData() {
        return data;
    }

    public static class SubmitResult {
        private String score;
        private String stuScore;
        private String stuAnswer;
        /**
         * Kept as a plain String, in the same form as TikuSimilarQuesCard's stuAnswerList, which
         * that class parses into a map only when asked.
         */
        private String stuAnswerList;

        public String getScore() {
            return score;
        }

        public String getStuScore() {
            return stuScore;
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public String getStuAnswerList() {
            return stuAnswerList;
        }
    }
}
