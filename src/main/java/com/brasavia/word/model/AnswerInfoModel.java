/*
 * Holds the result of one answered question: word and question ids, isCorrect and accuracy values,
 * the student's answer, book, unit and lesson ids, and a recording URL. It travels between Android
 * components as a Parcelable, and as part of WordAnswerModel it is also written to JSON when
 * WordCacheHelper saves progress. writeToParcel writes all nine fields in a fixed order and the
 * Parcel constructor reads them back in exactly that order, so a field added, removed or moved in
 * one must be changed the same way in the other.
 */
package com.brasavia.word.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerInfoModel implements Parcelable {
    private String  wordId;
    private String  questionId;
    private int     isCorrect;
    private String  studentAnswer;  // 学生答案
    private String  bookId;
    private String  unitId;
    private String  lessonId;
    private int     accuracy;
    private String  stuAudioUrl;
    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getStuAudioUrl() {
        return stuAudioUrl;
    }

    public void setStuAudioUrl(String stuAudioUrl) {
        this.stuAudioUrl = stuAudioUrl;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wordId);
        dest.writeString(this.questionId);
        dest.writeInt(this.isCorrect);
        dest.writeString(this.studentAnswer);
        dest.writeString(this.bookId);
        dest.writeString(this.unitId);
        dest.writeString(this.lessonId);
        dest.writeInt(this.accuracy);
        dest.writeString(this.stuAudioUrl);
    }

    /**
     * Leaves every String null and both ints 0 until setters fill them in.
     */
    public AnswerInfoModel() {
    }

    /**
     * Reads in the same order writeToParcel wrote; a single mismatch would shift every later
     * field, for example putting the unit id into bookId.
     */
    protected AnswerInfoModel(Parcel in) {
        this.wordId = in.readString();
        this.questionId = in.readString();
        this.isCorrect = in.readInt();
        this.studentAnswer = in.readString();
        this.bookId = in.readString();
        this.unitId = in.readString();
        this.lessonId = in.readString();
        this.accuracy = in.readInt();
        this.stuAudioUrl = in.readString();
    }

    /**
     * Android uses this static field to rebuild objects from a Parcel; newArray only makes an
     * array of nulls of the given size.
     */
    public static final Creator<AnswerInfoModel> CREATOR = new Creator<AnswerInfoModel>() {
        @Override
        public AnswerInfoModel createFromParcel(Parcel source) {
            return new AnswerInfoModel(source);
        }

        @Override
        public AnswerInfoModel[] newArray(int size) {
            return new AnswerInfoModel[size];
        }
    };
}
