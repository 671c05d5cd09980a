/*
 * Holds one row of a homework correction list as plain fields with getters and setters, and lets
 * Android carry it between components through a Parcel. writeToParcel and the Parcel constructor
 * walk the same twenty-seven fields in the same order, and CREATOR hands that constructor to the
 * framework when it rebuilds an instance. Three time getters fill an empty value with the current
 * time on first read and keep it, so reading them changes what a later parcel carries.
 */
package com.brasavia.lib_mutral_correct.list.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelia.mkbase.utils.DateUtils;

public class CorrectListEntity implements Parcelable {

    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit never
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each String field is parceled with writeString and each int with writeInt, so changing a
     * field's type means changing its write call and its read call together.
     */
    private String stuid;//学生编号
    private String correct_name;//批改人姓名
    private String hw_type_code;//作业类型代码
    private String tea_name;//老师名字
    private String anwser_time;//回答作业时间
    private String workid;//作业编号
    private String correct_time;//批改时间
    private String bankid;//题库编号
    private String cardid;//答题卡编号
    private int rowNum;//列表内容行号
    private String bank_name;//题库名称
    private String revise_time;//订正时间
    private String id;//批改记录编号
    private int hw_type;//作业类型
    private String correctid;
    private String create_time;//创建作业时间
    private String submit_time;//提交作业时间
    private int issubmit;//是否提交
    private String end_time;//作业截至时间
    private String work_title;//作业标题
    private String display_name;//学生名字
    private int revise_state;//最后订正状态
    private int correct_state;//最后评阅状态
    private String schoolid;//学校编号
    private String teaid;//老师编号
    private int isRevise;//是否允许订正
    private String ownHwId;//作业主键ID

    /**
     * Leaves every String null and every int 0; fields are filled only by the setters or by the
     * Parcel constructor.
     */
    public CorrectListEntity() {
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and in either case the field is overwritten
     * with DateUtils.getNowString(); the first read therefore fixes the value, and later reads and
     * writeToParcel return that same string instead of a new time.
     */
    public String getAnwser_time() {
        if (TextUtils.isEmpty(anwser_time)) {
            anwser_time = DateUtils.getNowString();
        }
        return anwser_time;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBankid() {
        return bankid;
    }

    public String getCardid() {
        return cardid;
    }

    public String getCorrect_name() {
        return correct_name;
    }


    public int getCorrect_state() {
        return correct_state;
    }

    public String getCorrect_time() {
        return correct_time;
    }

    public String getCorrectid() {
        return correctid;
    }

    /**
     * Same fill-on-read rule as getAnwser_time: an empty create_time becomes the time of the first
     * call and then stays.
     */
    public String getCreate_time() {
        if (TextUtils.isEmpty(create_time)) {
            create_time = DateUtils.getNowString();
        }
        return create_time;
    }

    public String getDisplay_name() {
        return display_name;
    }

    /**
     * Same fill-on-read rule for end_time, so an entry with no deadline reports the moment its
     * getter was first called.
     */
    public String getEnd_time() {
        if (TextUtils.isEmpty(end_time)) {
            end_time = DateUtils.getNowString();
        }
        return end_time;
    }

    public int getHw_type() {
        return hw_type;
    }

    public String getHw_type_code() {
        return hw_type_code;
    }

    public String getId() {
        return id;
    }


    public int getIsRevise() {
        return isRevise;
    }

    public int getIssubmit() {
        return issubmit;
    }

    public String getOwnHwId() {
        return ownHwId;
    }

    public int getRevise_state() {
        return revise_state;
    }

    public String getRevise_time() {
        return revise_time;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getStuid() {
        return stuid;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public String getTea_name() {
        return tea_name;
    }

    public String getTeaid() {
        return teaid;
    }

    public String getWork_title() {
        return work_title;
    }

    public String getWorkid() {
        return workid;
    }


    /**
     * Storing null or "" here lasts only until the next getAnwser_time call, which replaces it
     * with the current time; setCreate_time and setEnd_time behave the same way with their
     * getters.
     */
    public void setAnwser_time(String anwser_time) {
        this.anwser_time = anwser_time;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setCorrect_name(String correct_name) {
        this.correct_name = correct_name;
    }

    public void setCorrect_state(int correct_state) {
        this.correct_state = correct_state;
    }

    public void setCorrect_time(String correct_time) {
        this.correct_time = correct_time;
    }

    public void setCorrectid(String correctid) {
        this.correctid = correctid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setHw_type(int hw_type) {
        this.hw_type = hw_type;
    }

    public void setHw_type_code(String hw_type_code) {
        this.hw_type_code = hw_type_code;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setIsRevise(int isRevise) {
        this.isRevise = isRevise;
    }

    public void setIssubmit(int issubmit) {
        this.issubmit = issubmit;
    }

    public void setOwnHwId(String ownHwId) {
        this.ownHwId = ownHwId;
    }

    public void setRevise_state(int revise_state) {
        this.revise_state = revise_state;
    }

    public void setRevise_time(String revise_time) {
        this.revise_time = revise_time;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public void setTea_name(String tea_name) {
        this.tea_name = tea_name;
    }

    public void setTeaid(String teaid) {
        this.teaid = teaid;
    }

    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    /**
     * Writes in a fixed order that the Parcel constructor reads back one for one; adding, removing
     * or moving a write without the matching read shifts every later value into the wrong field.
     * The time fields go out as stored, so one still empty here arrives empty and is filled only
     * when the receiver calls its getter.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuid);
        dest.writeString(this.correct_name);
        dest.writeString(this.hw_type_code);
        dest.writeString(this.tea_name);
        dest.writeString(this.anwser_time);
        dest.writeString(this.workid);
        dest.writeString(this.correct_time);
        dest.writeString(this.bankid);
        dest.writeString(this.cardid);
        dest.writeInt(this.rowNum);
        dest.writeString(this.bank_name);
        dest.writeString(this.revise_time);
        dest.writeString(this.id);
        dest.writeInt(this.hw_type);
        dest.writeString(this.correctid);
        dest.writeString(this.create_time);
        dest.writeString(this.submit_time);
        dest.writeInt(this.issubmit);
        dest.writeString(this.end_time);
        dest.writeString(this.work_title);
        dest.writeString(this.display_name);
        dest.writeInt(this.revise_state);
        dest.writeInt(this.correct_state);
        dest.writeString(this.schoolid);
        dest.writeString(this.teaid);
        dest.writeInt(this.isRevise);
        dest.writeString(this.ownHwId);
    }

    /**
     * Reads in exactly the order writeToParcel writes, using readInt wherever writeInt was used;
     * being protected, it leaves code outside the package and its subclasses to obtain instances
     * through CREATOR.
     */
    protected CorrectListEntity(Parcel in) {
        this.stuid = in.readString();
        this.correct_name = in.readString();
        this.hw_type_code = in.readString();
        this.tea_name = in.readString();
        this.anwser_time = in.readString();
        this.workid = in.readString();
        this.correct_time = in.readString();
        this.bankid = in.readString();
        this.cardid = in.readString();
        this.rowNum = in.readInt();
        this.bank_name = in.readString();
        this.revise_time = in.readString();
        this.id = in.readString();
        this.hw_type = in.readInt();
        this.correctid = in.readString();
        this.create_time = in.readString();
        this.submit_time = in.readString();
        this.issubmit = in.readInt();
        this.end_time = in.readString();
        this.work_title = in.readString();
        this.display_name = in.readString();
        this.revise_state = in.readInt();
        this.correct_state = in.readInt();
        this.schoolid = in.readString();
        this.teaid = in.readString();
        this.isRevise = in.readInt();
        this.ownHwId = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling; createFromParcel delegates
     * to the Parcel constructor and newArray returns an array of the given size whose slots are
     * all null.
     */
    public static final Parcelable.Creator<CorrectListEntity> CREATOR = new Parcelable.Creator<CorrectListEntity>() {
        @Override
        public CorrectListEntity createFromParcel(Parcel source) {
            return new CorrectListEntity(source);
        }

        @Override
        public CorrectListEntity[] newArray(int size) {
            return new CorrectListEntity[size];
        }
    };
}
