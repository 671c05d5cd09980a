/*
 * Holds the fields of one homework attempt as private values behind getters and setters, plus one
 * derived check, isEnglish, computed from subjectId. getSubmitTime and getTotalScore return an
 * empty string instead of null, since either field can become null through its setter or a parcel
 * read. writeToParcel and the protected Parcel constructor form one round trip, and CREATOR is how
 * Android's Parcelable machinery reaches that constructor.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The workInfo part of a homework detail: the list row's state plus the title, remarks, duration
 * and the attempt's result. It is parceled with the detail (HomeWorkDetailModel.deepCopy), so every
 * field is written and read in the same order.
 */
public class HomeWorkInfoBean implements Parcelable {
    private String shwId;
    private String workId;
    private String title;
    private String subjectId;
    private String subjectName;
    private String remarks;
    private int repulseNum;
    private int hwDuration;
    /**
     * This starting value only applies to objects built with the no-argument constructor; the
     * Parcel constructor overwrites it with whatever was written, null included.
     */
    private String submitTime = "";
    /**
     * Written and read as a long; if it became an int on only one side, every field after it would
     * be read from the wrong bytes.
     */
    private long submitTimeStamp;
    private int isPublishAnswer;
    private int firstType;
    private int hwType;
    private String hwTypeCode;
    private int isRevise;
    private int reviseState;
    private int correctState;
    private int isSubmit;
    private int quesCount;
    private int wrongCount;
    private float rightRate;
    /**
     * Kept as text; getTotalScore turns null into an empty string.
     */
    private String totalScore;
    /**
     * 0: the upload-wrong step asks for photos of the wrong questions.
     */
    private int photoConfig;

    /**
     * Leaves strings other than submitTime null and numbers at zero until setters fill them.
     */
    public HomeWorkInfoBean() {
    }

    /**
     * 英语作业（科目 3、12）使用英文键盘
     */
    public boolean isEnglish() {
        // Compares as text, so null gives false and only the exact strings "3" and "12" match; "
        // 3" or "03" do not.
        return "3".equals(subjectId) || "12".equals(subjectId);
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getRepulseNum() {
        return repulseNum;
    }

    public void setRepulseNum(int repulseNum) {
        this.repulseNum = repulseNum;
    }

    public int getHwDuration() {
        return hwDuration;
    }

    public void setHwDuration(int hwDuration) {
        this.hwDuration = hwDuration;
    }

    public String getSubmitTime() {
        return submitTime == null ? "" : submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public long getSubmitTimeStamp() {
        return submitTimeStamp;
    }

    public void setSubmitTimeStamp(long submitTimeStamp) {
        this.submitTimeStamp = submitTimeStamp;
    }

    public int getIsPublishAnswer() {
        return isPublishAnswer;
    }

    public void setIsPublishAnswer(int isPublishAnswer) {
        this.isPublishAnswer = isPublishAnswer;
    }

    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public int getHwType() {
        return hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public String getHwTypeCode() {
        return hwTypeCode;
    }

    public void setHwTypeCode(String hwTypeCode) {
        this.hwTypeCode = hwTypeCode;
    }

    public int getIsRevise() {
        return isRevise;
    }

    public void setIsRevise(int isRevise) {
        this.isRevise = isRevise;
    }

    public int getReviseState() {
        return reviseState;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getQuesCount() {
        return quesCount;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public float getRightRate() {
        return rightRate;
    }

    public void setRightRate(float rightRate) {
        this.rightRate = rightRate;
    }

    public String getTotalScore() {
        // The same null guard as getSubmitTime; the field itself can still hold null.
        return totalScore == null ? "" : totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getPhotoConfig() {
        return photoConfig;
    }

    public void setPhotoConfig(int photoConfig) {
        this.photoConfig = photoConfig;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors; every field here is a string or a
        // number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly.
        dest.writeString(this.shwId);
        // Strings may be null; writeString records that and readString gives null back, so null
        // fields survive the round trip.
        dest.writeString(this.workId);
        dest.writeString(this.title);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.remarks);
        dest.writeInt(this.repulseNum);
        dest.writeInt(this.hwDuration);
        dest.writeString(this.submitTime);
        dest.writeLong(this.submitTimeStamp);
        dest.writeInt(this.isPublishAnswer);
        dest.writeInt(this.firstType);
        dest.writeInt(this.hwType);
        dest.writeString(this.hwTypeCode);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.correctState);
        dest.writeInt(this.isSubmit);
        dest.writeInt(this.quesCount);
        dest.writeInt(this.wrongCount);
        dest.writeFloat(this.rightRate);
        dest.writeString(this.totalScore);
        dest.writeInt(this.photoConfig);
    }

    /**
     * Reads each value with the same type and at the same position it was written; for example the
     * eleventh value is isPublishAnswer via readInt, right after submitTimeStamp via readLong.
     */
    protected HomeWorkInfoBean(Parcel in) {
        this.shwId = in.readString();
        this.workId = in.readString();
        this.title = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.remarks = in.readString();
        this.repulseNum = in.readInt();
        this.hwDuration = in.readInt();
        this.submitTime = in.readString();
        this.submitTimeStamp = in.readLong();
        this.isPublishAnswer = in.readInt();
        this.firstType = in.readInt();
        this.hwType = in.readInt();
        this.hwTypeCode = in.readString();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.correctState = in.readInt();
        this.isSubmit = in.readInt();
        this.quesCount = in.readInt();
        this.wrongCount = in.readInt();
        this.rightRate = in.readFloat();
        this.totalScore = in.readString();
        // The last read; the constructor consumes exactly the 23 values writeToParcel wrote, so a
        // new field must be added at the same position on both sides.
        this.photoConfig = in.readInt();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<HomeWorkInfoBean> CREATOR = new Creator<HomeWorkInfoBean>() {
        @Override
        public HomeWorkInfoBean createFromParcel(Parcel source) {
            // Each call builds a new object starting at the parcel's current read position.
            return new HomeWorkInfoBean(source);
        }

        @Override
        public HomeWorkInfoBean[] newArray(int size) {
            return new HomeWorkInfoBean[size];
        }
    };
}
