/*
 * Holds one text answer keyed by big, small and sub-question ids. The three-argument constructor
 * sets smallSubId to an empty string rather than null.
 */
package com.brasavia.homework.dohomework.model;

public class SubmitHomeWorkQues {
    private String bigId;
    private String smallId;
    private String smallSubId;
    private String answer;

    public SubmitHomeWorkQues(String bigId, String smallId, String answer) {
        this.bigId = bigId;
        this.smallId = smallId;
        this.smallSubId = "";
        this.answer = answer;
    }

    public SubmitHomeWorkQues(String bigId, String smallId, String smallSubId, String answer) {
        this.bigId = bigId;
        this.smallId = smallId;
        this.smallSubId = smallSubId;
        this.answer = answer;
    }
}
