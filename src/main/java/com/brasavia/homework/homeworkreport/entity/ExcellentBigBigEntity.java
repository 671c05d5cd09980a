/*
 * A flat Parcelable record of per-question data: string identifiers, int settings, counts and a
 * rate, and several values kept as single strings rather than parsed collections. Its only
 * constructor takes a Parcel, so instances come from CREATOR, for example when
 * ExcellentAnswerEntity rebuilds its list with createTypedArrayList, or from same-package or
 * subclass code that supplies a Parcel. writeToParcel and that constructor share one fixed field
 * order, which is the whole serialized format. Getters and setters pass values through unchanged.
 */
package com.brasavia.homework.homeworkreport.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExcellentBigBigEntity implements Parcelable {
    /**
     * The fields are package-private, so classes in this package can read or assign them directly,
     * without going through the accessors.
     */
    String bigId;
    String smallId;
    String typeId;
    String rightAnwser;
    int optionType;
    int optionCount;
    int smallScores;
    int sort;
    int isHaveCorrect;
    int isPhoto;
    int isCorrect;
    int answerCount;
    int scoringRate;
    /**
     * List-like values such as this one are stored as one String. Nothing in this class splits or
     * parses them, so their format is set entirely by the code that fills and reads them.
     */
    String stuAnswerList;
    int excellentCount;
    String excellentList;
    int wrongCount;
    String wrongList;
    String stuScoreList;
    int stuAverageScore;
    String questionId;
    int smallSubQuesState;
    String smallSubQuesList;
    int handsUpCount;
    String handsUpStuList;

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bigId);
        dest.writeString(this.smallId);
        dest.writeString(this.typeId);
        dest.writeString(this.rightAnwser);
        dest.writeInt(this.optionType);
        dest.writeInt(this.optionCount);
        dest.writeInt(this.smallScores);
        dest.writeInt(this.sort);
        dest.writeInt(this.isHaveCorrect);
        dest.writeInt(this.isPhoto);
        dest.writeInt(this.isCorrect);
        dest.writeInt(this.answerCount);
        dest.writeInt(this.scoringRate);
        dest.writeString(this.stuAnswerList);
        dest.writeInt(this.excellentCount);
        dest.writeString(this.excellentList);
        dest.writeInt(this.wrongCount);
        dest.writeString(this.wrongList);
        dest.writeString(this.stuScoreList);
        dest.writeInt(this.stuAverageScore);
        dest.writeString(this.questionId);
        dest.writeInt(this.smallSubQuesState);
        dest.writeString(this.smallSubQuesList);
        dest.writeInt(this.handsUpCount);
        dest.writeString(this.handsUpStuList);
    }

    /**
     * This is the only constructor, and it is protected, so there is no no-arg way to create an
     * instance. Each read mirrors the write at the same position: the fifth read is readInt into
     * optionType because the fifth write was writeInt(optionType).
     */
    protected ExcellentBigBigEntity(Parcel in) {
        this.bigId = in.readString();
        this.smallId = in.readString();
        this.typeId = in.readString();
        this.rightAnwser = in.readString();
        this.optionType = in.readInt();
        this.optionCount = in.readInt();
        this.smallScores = in.readInt();
        this.sort = in.readInt();
        this.isHaveCorrect = in.readInt();
        this.isPhoto = in.readInt();
        this.isCorrect = in.readInt();
        this.answerCount = in.readInt();
        this.scoringRate = in.readInt();
        // This is the first string read after the run of ints from optionType to scoringRate.
        // Miscounting that run would feed string data into int fields.
        this.stuAnswerList = in.readString();
        this.excellentCount = in.readInt();
        this.excellentList = in.readString();
        this.wrongCount = in.readInt();
        this.wrongList = in.readString();
        this.stuScoreList = in.readString();
        this.stuAverageScore = in.readInt();
        this.questionId = in.readString();
        this.smallSubQuesState = in.readInt();
        this.smallSubQuesList = in.readString();
        this.handsUpCount = in.readInt();
        this.handsUpStuList = in.readString();
    }

    /**
     * ExcellentAnswerEntity's Parcel constructor passes this CREATOR to createTypedArrayList,
     * which calls createFromParcel once for each element.
     */
    public static final Parcelable.Creator<ExcellentBigBigEntity> CREATOR = new Parcelable.Creator<ExcellentBigBigEntity>() {
        @Override
        public ExcellentBigBigEntity createFromParcel(Parcel source) {
            return new ExcellentBigBigEntity(source);
        }

        @Override
        public ExcellentBigBigEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size. Parcel array reading fills it
            // afterwards through createFromParcel.
            return new ExcellentBigBigEntity[size];
        }
    };

    public int getAnswerCount() {
        return answerCount;
    }

    public String getBigId() {
        return bigId;
    }

    public int getExcellentCount() {
        return excellentCount;
    }

    public String getExcellentList() {
        return excellentList;
    }

    public int getHandsUpCount() {
        return handsUpCount;
    }

    public String getHandsUpStuList() {
        return handsUpStuList;
    }

    /**
     * Flag-like fields such as this one are plain ints. The class does not restrict them to 0 or
     * 1, so callers must handle any value that was stored.
     */
    public int getIsCorrect() {
        return isCorrect;
    }

    public int getIsHaveCorrect() {
        return isHaveCorrect;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public int getOptionType() {
        return optionType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRightAnwser() {
        return rightAnwser;
    }

    /**
     * scoringRate is an int, so it carries no fractional part. Any fraction must be scaled or
     * rounded before it is set.
     */
    public int getScoringRate() {
        return scoringRate;
    }

    public String getSmallId() {
        return smallId;
    }

    public int getSmallScores() {
        return smallScores;
    }

    public String getSmallSubQuesList() {
        return smallSubQuesList;
    }

    public int getSmallSubQuesState() {
        return smallSubQuesState;
    }

    public int getSort() {
        return sort;
    }

    public String getStuAnswerList() {
        return stuAnswerList;
    }

    public int getStuAverageScore() {
        return stuAverageScore;
    }

    public String getStuScoreList() {
        return stuScoreList;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public String getWrongList() {
        return wrongList;
    }

    /**
     * Setters store exactly what they are given, with no range or null checks. A null String
     * survives parcelling because writeString and readString round-trip null.
     */
    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public void setExcellentCount(int excellentCount) {
        this.excellentCount = excellentCount;
    }

    public void setExcellentList(String excellentList) {
        this.excellentList = excellentList;
    }

    public void setHandsUpCount(int handsUpCount) {
        this.handsUpCount = handsUpCount;
    }

    public void setHandsUpStuList(String handsUpStuList) {
        this.handsUpStuList = handsUpStuList;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setIsHaveCorrect(int isHaveCorrect) {
        this.isHaveCorrect = isHaveCorrect;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRightAnwser(String rightAnwser) {
        this.rightAnwser = rightAnwser;
    }

    public void setScoringRate(int scoringRate) {
        this.scoringRate = scoringRate;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public void setSmallScores(int smallScores) {
        this.smallScores = smallScores;
    }

    public void setSmallSubQuesList(String smallSubQuesList) {
        this.smallSubQuesList = smallSubQuesList;
    }

    public void setSmallSubQuesState(int smallSubQuesState) {
        this.smallSubQuesState = smallSubQuesState;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStuAnswerList(String stuAnswerList) {
        this.stuAnswerList = stuAnswerList;
    }

    public void setStuAverageScore(int stuAverageScore) {
        this.stuAverageScore = stuAverageScore;
    }

    public void setStuScoreList(String stuScoreList) {
        this.stuScoreList = stuScoreList;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setWrongList(String wrongList) {
        this.wrongList = wrongList;
    }
}
