/*
 * Holds one homework list entry that is stored as a Room row in the table homeworklist, keyed by
 * shwId, and passed between Android components as a Parcelable. Most members are plain getters and
 * setters. The time-string getters format a timestamp through DateUtils only when their cache
 * field is null, then keep returning that cached string until a setter replaces it. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order with the same
 * types, and CREATOR connects that constructor to the framework.
 */
package com.brasavia.homework.stuhomeworklist.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.drabelia.mkbase.utils.DateUtils;

@Entity(tableName = "homeworklist",primaryKeys = "shwId")
public class HomeWorkListBean implements Parcelable {
    private int correctState;
    private String workTitle;
    private long createTimeStamp;
    private String bankName;
    private int isSubmit;
    private long anwserTimeStamp;
    private float totalScore;
    private String classId;
    private String bankId;
    private String teaName;
    private String createTime;
    private int rowNum;
    /**
     * This is the primary key column, so Room rejects a null value here. Every stored instance
     * needs shwId set, either through the one-argument constructor or through setShwId.
     */
    @NonNull
    private String shwId;
    private String anwserTime;
    private long endTimeStamp;
    private String teaId;
    private int isOver;
    private String endTime;
    private String sendTime;
    private long sendTimeStamp;
    private int objOrSub;
    private int isPublishAnswer;
    private int isRevise;
    private int reviseState;
    private int hwType;
    private String hwTypeCode;
    private String totalLevel;
    private int isRepulse;
    private int correctType;
    private int isAutoSubmit;
    private long remainingTime;
    /**
     * createTimeString, endTimeString, anwserTimeString and sendTimeString are lazily filled
     * caches. Null means the matching getter will format its timestamp on the next call. Any
     * non-null value is returned as is.
     */
    private String createTimeString;
    private boolean showCreateTime;
    private String endTimeString;
    private String anwserTimeString;
    private String sendTimeString;
    private int submitState;
    private int submitType;
    /**
     * firstType and isExpire start at 0 for objects built in code. Unparceling or loading a row
     * overwrites them.
     */
    private int firstType=0;
    private int isExpire=0;
    private String workId;
    private String cardId;
    /**
     * Defaults to "2" only for instances built in code. A parcel or a stored row replaces it with
     * whatever was saved, and that value can be null.
     */
    private String reportConfigState = "2";

    @Ignore
    public HomeWorkListBean(String shwId) {
        this.shwId = shwId;
    }

    /**
     * On the first call, formats endTimeStamp as year-month-day with 24-hour hours and minutes,
     * then returns the cached string. A later change through setEndTimeStamp does not refresh it
     * unless setEndTimeString(null) clears the cache first.
     */
    public String getEndTimeString() {
        if (endTimeString == null) {
            endTimeString = DateUtils.format(getEndTimeStamp(), "yyyy-MM-dd HH:mm");
        }
        return endTimeString;
    }

    /**
     * Follows the same lazy, cached pattern as getEndTimeString, using anwserTimeStamp and the
     * same minute-level format.
     */
    public String getAnwserTimeString() {
        if (anwserTimeString == null) {
            anwserTimeString = DateUtils.format(getAnwserTimeStamp(), "yyyy-MM-dd HH:mm");
        }
        return anwserTimeString;
    }

    /**
     * Uses a date-only pattern with no time of day. Like the other time strings, the result is
     * cached after the first call.
     */
    public String getCreateTimeString() {
        if (createTimeString == null) {
            createTimeString = DateUtils.format(getCreateTimeStamp(), "yyyy-MM-dd");
        }
        return createTimeString;
    }

    /**
     * Builds a date-only string from sendTimeStamp. This getter and getStartTimeString read the
     * same timestamp but cache separately, so each can be overridden on its own through its
     * setter.
     */
    public String getSendTimeString() {
        if (sendTimeString == null) {
            sendTimeString = DateUtils.format(getSendTimeStamp(), "yyyy-MM-dd");
        }
        return sendTimeString;

    }


    /**
     * Formats sendTimeStamp, not a separate start timestamp, down to the minute. startTimeString
     * is not written by writeToParcel, so on an unparceled copy this getter reformats from
     * sendTimeStamp rather than returning a value set earlier.
     */
    public String getStartTimeString() {
        if (startTimeString == null) {
            startTimeString = DateUtils.format(getSendTimeStamp(), "yyyy-MM-dd HH:mm");
        }
        return startTimeString;
    }

    /**
     * Declared apart from the other fields, but Room still maps it as a column through its getter
     * and setter.
     */
    private String startTimeString;

    /**
     * This flag is only set from code or restored from storage or a parcel; nothing in this class
     * derives it from the timestamps.
     */
    public boolean isShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(boolean showCreateTime) {
        this.showCreateTime = showCreateTime;
    }

    public int getCorrectType() {
        return correctType;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    /**
     * This is the constructor Room is left with for rows read from the table; the fields are
     * filled through the setters afterward.
     */
    public HomeWorkListBean() {
    }

    public String getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(String totalLevel) {
        this.totalLevel = totalLevel;
    }

    public int getHwType() {
        return hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }


    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public long getAnwserTimeStamp() {
        return anwserTimeStamp;
    }

    public void setAnwserTimeStamp(long anwserTimeStamp) {
        this.anwserTimeStamp = anwserTimeStamp;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getAnwserTime() {
        return anwserTime;
    }

    public void setAnwserTime(String anwserTime) {
        this.anwserTime = anwserTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getTeaId() {
        return teaId;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getObjOrSub() {
        return objOrSub;
    }

    public void setObjOrSub(int objOrSub) {
        this.objOrSub = objOrSub;
    }

    public int getIsPublishAnswer() {
        return isPublishAnswer;
    }

    public void setIsPublishAnswer(int isPublishAnswer) {
        this.isPublishAnswer = isPublishAnswer;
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

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getIsRepulse() {
        return isRepulse;
    }

    public void setIsRepulse(int isRepulse) {
        this.isRepulse = isRepulse;
    }

    public int getIsAutoSubmit() {
        return isAutoSubmit;
    }

    public void setIsAutoSubmit(int isAutoSubmit) {
        this.isAutoSubmit = isAutoSubmit;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    /**
     * Passing null clears the cache, so the next getEndTimeString call reformats from
     * endTimeStamp. Any other value is returned unchanged, even if it disagrees with the
     * timestamp.
     */
    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setAnwserTimeString(String anwserTimeString) {
        this.anwserTimeString = anwserTimeString;
    }



    public String getReportConfigState() {
        return reportConfigState;
    }

    public void setReportConfigState(String reportConfigState) {
        this.reportConfigState = reportConfigState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order and type of the writes here form the parcel layout. Each write must be matched at
     * the same position by a read of the same type in the Parcel constructor, or every later field
     * shifts and is misread. A new field has to be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.correctState);
        dest.writeString(this.workTitle);
        dest.writeLong(this.createTimeStamp);
        dest.writeString(this.bankName);
        dest.writeInt(this.isSubmit);
        dest.writeLong(this.anwserTimeStamp);
        dest.writeFloat(this.totalScore);
        dest.writeString(this.classId);
        dest.writeString(this.bankId);
        dest.writeString(this.teaName);
        dest.writeString(this.createTime);
        dest.writeInt(this.rowNum);
        dest.writeString(this.shwId);
        dest.writeString(this.anwserTime);
        dest.writeLong(this.endTimeStamp);
        dest.writeString(this.teaId);
        dest.writeInt(this.isOver);
        dest.writeString(this.endTime);
        dest.writeString(this.sendTime);
        dest.writeLong(this.sendTimeStamp);
        dest.writeInt(this.objOrSub);
        dest.writeInt(this.isPublishAnswer);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.hwType);
        dest.writeString(this.hwTypeCode);
        dest.writeString(this.totalLevel);
        dest.writeInt(this.isRepulse);
        dest.writeInt(this.correctType);
        dest.writeInt(this.isAutoSubmit);
        dest.writeLong(this.remainingTime);
        dest.writeString(this.createTimeString);
        // The flag is stored as one byte, 1 for true and 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.showCreateTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.endTimeString);
        dest.writeString(this.anwserTimeString);
        dest.writeString(this.sendTimeString);
        dest.writeInt(this.submitState);
        dest.writeInt(this.submitType);
        dest.writeInt(this.firstType);
        dest.writeInt(this.isExpire);
        dest.writeString(this.workId);
        dest.writeString(this.cardId);
        dest.writeString(this.reportConfigState);
    }

    /**
     * Rebuilds an instance by reading back the exact sequence that writeToParcel produced. Fields
     * not in that sequence, such as startTimeString, stay null.
     */
    protected HomeWorkListBean(Parcel in) {
        this.correctState = in.readInt();
        this.workTitle = in.readString();
        this.createTimeStamp = in.readLong();
        this.bankName = in.readString();
        this.isSubmit = in.readInt();
        this.anwserTimeStamp = in.readLong();
        this.totalScore = in.readFloat();
        this.classId = in.readString();
        this.bankId = in.readString();
        this.teaName = in.readString();
        this.createTime = in.readString();
        this.rowNum = in.readInt();
        this.shwId = in.readString();
        this.anwserTime = in.readString();
        this.endTimeStamp = in.readLong();
        this.teaId = in.readString();
        this.isOver = in.readInt();
        this.endTime = in.readString();
        this.sendTime = in.readString();
        this.sendTimeStamp = in.readLong();
        this.objOrSub = in.readInt();
        this.isPublishAnswer = in.readInt();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.hwType = in.readInt();
        this.hwTypeCode = in.readString();
        this.totalLevel = in.readString();
        this.isRepulse = in.readInt();
        this.correctType = in.readInt();
        this.isAutoSubmit = in.readInt();
        this.remainingTime = in.readLong();
        this.createTimeString = in.readString();
        this.showCreateTime = in.readByte() != 0;
        this.endTimeString = in.readString();
        this.anwserTimeString = in.readString();
        this.sendTimeString = in.readString();
        this.submitState = in.readInt();
        this.submitType = in.readInt();
        this.firstType = in.readInt();
        this.isExpire = in.readInt();
        this.workId = in.readString();
        this.cardId = in.readString();
        this.reportConfigState = in.readString();
    }

    /**
     * The Parcelable contract requires this object. The framework calls createFromParcel to
     * rebuild one item and newArray to allocate arrays when a list or array of these is
     * unparceled.
     */
    public static final Creator<HomeWorkListBean> CREATOR = new Creator<HomeWorkListBean>() {
        @Override
        public HomeWorkListBean createFromParcel(Parcel source) {
            return new HomeWorkListBean(source);
        }

        @Override
        public HomeWorkListBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill slot by slot.
            return new HomeWorkListBean[size];
        }
    };

    public String getHwTypeCode() {
        return hwTypeCode;
    }

    public void setHwTypeCode(String hwTypeCode) {
        this.hwTypeCode = hwTypeCode;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public void setSendTimeStamp(long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setSendTimeString(String sendTimeString) {
        this.sendTimeString = sendTimeString;
    }

    /**
     * Overrides the cached start string. Passing null makes getStartTimeString reformat from
     * sendTimeStamp on its next call.
     */
    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
