/*
 * A Parcelable record holding identifiers, display strings, two ints, a textual and a numeric
 * submission time, and string-typed score and level values. It can be built with the no-arg
 * constructor plus setters, or rebuilt by CREATOR through the protected Parcel constructor, which
 * reads the fields in the exact order writeToParcel wrote them. No field is derived from another,
 * so submitTime and submitTimeStamp can disagree if they are set separately.
 */
package com.brasavia.homework.homeworkreport.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HighScoreEntity implements Parcelable {

    private String classId;
    private String submitTime;
    private String stuId;
    private String displayName;
    private int hwDuration;
    private int rowNum;
    private String shwId;
    private long submitTimeStamp;
    private String avatar;
    /**
     * totalScore and totalLevel are Strings, so any numeric comparison or sorting on them needs
     * parsing first; the class performs no conversion.
     */
    private String totalScore;
    private String workId;
    private String totalLevel;
    private String hwTypeCode;
    private String cardId;

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.submitTime);
        dest.writeString(this.stuId);
        dest.writeString(this.displayName);
        dest.writeInt(this.hwDuration);
        dest.writeInt(this.rowNum);
        dest.writeString(this.shwId);
        // This is the only long, so it must be read back with readLong. Reading it with readInt
        // would leave four of its bytes in the stream and misalign every string after it.
        dest.writeLong(this.submitTimeStamp);
        dest.writeString(this.avatar);
        dest.writeString(this.totalScore);
        dest.writeString(this.workId);
        dest.writeString(this.totalLevel);
        dest.writeString(this.hwTypeCode);
        dest.writeString(this.cardId);
    }

    /**
     * Leaves every String null and every number 0 until the setters run.
     */
    public HighScoreEntity() {
    }

    /**
     * Each read mirrors writeToParcel. For example, the eighth read is readLong into
     * submitTimeStamp because the eighth write was writeLong(submitTimeStamp).
     */
    protected HighScoreEntity(Parcel in) {
        this.classId = in.readString();
        this.submitTime = in.readString();
        this.stuId = in.readString();
        this.displayName = in.readString();
        this.hwDuration = in.readInt();
        this.rowNum = in.readInt();
        this.shwId = in.readString();
        this.submitTimeStamp = in.readLong();
        this.avatar = in.readString();
        this.totalScore = in.readString();
        this.workId = in.readString();
        this.totalLevel = in.readString();
        this.hwTypeCode = in.readString();
        this.cardId = in.readString();
    }

    /**
     * Android locates this field by name when unparcelling, so its name and its public static
     * final modifiers must stay as they are.
     */
    public static final Parcelable.Creator<HighScoreEntity> CREATOR = new Parcelable.Creator<HighScoreEntity>() {
        @Override
        public HighScoreEntity createFromParcel(Parcel source) {
            return new HighScoreEntity(source);
        }

        @Override
        public HighScoreEntity[] newArray(int size) {
            return new HighScoreEntity[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getCardId() {
        return cardId;
    }

    public String getClassId() {
        return classId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getHwDuration() {
        return hwDuration;
    }

    public String getHwTypeCode() {
        return hwTypeCode;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getShwId() {
        return shwId;
    }

    public String getStuId() {
        return stuId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    /**
     * Returns the stored long unchanged. Its unit is whatever the setter or parcel supplied,
     * because this class does no conversion.
     */
    public long getSubmitTimeStamp() {
        return submitTimeStamp;
    }

    public String getTotalLevel() {
        return totalLevel;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getWorkId() {
        return workId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHwDuration(int hwDuration) {
        this.hwDuration = hwDuration;
    }

    public void setHwTypeCode(String hwTypeCode) {
        this.hwTypeCode = hwTypeCode;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Setters assign values as given, with no checks, and do not update the related string fields.
     */
    public void setSubmitTimeStamp(long submitTimeStamp) {
        this.submitTimeStamp = submitTimeStamp;
    }

    public void setTotalLevel(String totalLevel) {
        this.totalLevel = totalLevel;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
