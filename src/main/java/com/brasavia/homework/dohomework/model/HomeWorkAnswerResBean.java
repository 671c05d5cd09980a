/*
 * Parcelable holder for one answer resource of a homework question, such as an image or a
 * recording, or for a placeholder add or annotation button kept in the same list. A resource is
 * shown from its local path when one is set, otherwise from its server url expanded to a full
 * address. Fields are filled through constructors and setters and carried between components by
 * writing and reading a Parcel in one fixed field order.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import api.UrlHelper;

public class HomeWorkAnswerResBean implements Parcelable {
    /**
     * 资源id
     */
    private String resId;
    /**
     * 图片url
     */
    private String url;
    /**
     * 小题id
     */
    private String smallId;
    /**
     * 小题下标
     */
    private int index;
    private String smallSubId;
    /**
     * 大题id
     */
    private String bigId;
    /**
     * When true the item stands for a button rather than a resource, and btnType then says which
     * button.
     */
    private boolean isAddButton;
    /**
     * 批注按钮
     */
    private int btnType;
    /**
     * 录音时间
     */
    private int duration;
    /**
     * 批改分
     */
    private float score;
    /**
     * 订正张数
     */
    private int reviseNumber;
    /**
     * 路径
     */
    private String path;
    /**
     * Set only by the two-argument constructor or setResType; otherwise it stays 0.
     */
    private int resType;

    /**
     * Builds an item that only has a local path; all other fields keep their defaults (null, 0,
     * false).
     */
    public HomeWorkAnswerResBean(String path) {
        this.path = path;
    }

    public String getBigId() {
        return bigId;
    }

    public int getBtnType() {
        return btnType;
    }

    public int getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    /**
     * 如果path不为空则返回path 否则返回拼接地址
     */
    public String getPathOrRealUrl() {
        // An empty string counts the same as null here, so a path of "" falls through to the url
        // branch.
        if (!TextUtils.isEmpty(getPath())) {
            return getPath();
        } else {
            return UrlHelper.toFullUrl(getUrl());
        }
    }

    public String getResId() {
        return resId;
    }

    public int getResType() {
        return resType;
    }

    public int getReviseNumber() {
        return reviseNumber;
    }

    public float getScore() {
        return score;
    }

    public String getSmallId() {
        return smallId;
    }

    public String getSmallSubId() {
        return smallSubId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAddButton() {
        return isAddButton;
    }

    /**
     * 是否是批注按钮
     *
     * @return 是否是批注按钮
     */
    public boolean isPizhuButton() {
        // Both conditions are needed: btnType 1 on a non-button item, or a button item with
        // btnType 0, gives false.
        return isAddButton && btnType == 1;
    }

    public void setAddButton(boolean addButton) {
        isAddButton = addButton;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setReviseNumber(int reviseNumber) {
        this.reviseNumber = reviseNumber;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public void setSmallSubId(String smallSubId) {
        this.smallSubId = smallSubId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HomeWorkAnswerResBean(int resType, String path) {
        this.resType = resType;
        this.path = path;
    }

    /**
     * Used for a bare button item with no btnType, so isPizhuButton is false for it.
     */
    public HomeWorkAnswerResBean(boolean isAddButton) {
        this.isAddButton = isAddButton;
    }

    /**
     * Builds a button item tied to a small question through smallId.
     */
    public HomeWorkAnswerResBean(boolean isAddButton, int btnType, String smallId) {
        this.isAddButton = isAddButton;
        this.btnType = btnType;
        this.smallId = smallId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read and mixes up values.
     */
    protected HomeWorkAnswerResBean(Parcel in) {
        resId = in.readString();
        url = in.readString();
        smallId = in.readString();
        bigId = in.readString();
        duration = in.readInt();
        score = in.readFloat();
        reviseNumber = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isAddButton = in.readByte() != 0;
        index = in.readInt();
        path = in.readString();
        resType = in.readInt();
        smallSubId = in.readString();
        btnType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resId);
        dest.writeString(url);
        dest.writeString(smallId);
        dest.writeString(bigId);
        dest.writeInt(duration);
        dest.writeFloat(score);
        dest.writeInt(reviseNumber);
        dest.writeByte((byte) (isAddButton ? 1 : 0));
        dest.writeInt(index);
        dest.writeString(path);
        dest.writeInt(resType);
        dest.writeString(smallSubId);
        dest.writeInt(btnType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Lets Android rebuild items, and arrays of them, from a Parcel.
     */
    public static final Creator<HomeWorkAnswerResBean> CREATOR = new Creator<HomeWorkAnswerResBean>() {
        @Override
        public HomeWorkAnswerResBean createFromParcel(Parcel in) {
            return new HomeWorkAnswerResBean(in);
        }

        @Override
        public HomeWorkAnswerResBean[] newArray(int size) {
            return new HomeWorkAnswerResBean[size];
        }
    };
}
