/*
 * Holds one homework's detail: its info bean, question and answer resource lists, big questions
 * and submit type, plus flags for in-class practice. deepCopy writes the model to an Android
 * Parcel and reads it back, so only the fields covered by writeToParcel survive the copy, and each
 * big question is copied by its own Parcelable code.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailModel implements Parcelable {
    private HomeWorkInfoBean workInfo;
    private List<HomeWorkResourceListBean> quesResourceList = new ArrayList<>();
    private List<HomeWorkResourceListBean> answerResourceList = new ArrayList<>();
    private List<HomeWorkBigQuesBean> bigQuesList = new ArrayList<>();
    /**
     * Raw list that is not written to the parcel, so a copy starts with a new empty list from this
     * initializer.
     */
    private List imgList = new ArrayList();
    public int submitType; // 提交类型

    public HomeWorkInfoBean getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(HomeWorkInfoBean workInfo) {
        this.workInfo = workInfo;
    }

    public List<HomeWorkResourceListBean> getQuesResourceList() {
        return quesResourceList;
    }

    public void setQuesResourceList(List<HomeWorkResourceListBean> quesResourceList) {
        this.quesResourceList = quesResourceList;
    }

    public List<HomeWorkResourceListBean> getAnswerResourceList() {
        return answerResourceList;
    }

    public void setAnswerResourceList(List<HomeWorkResourceListBean> answerResourceList) {
        this.answerResourceList = answerResourceList;
    }

    public List<HomeWorkBigQuesBean> getBigQuesList() {
        return bigQuesList;
    }

    public void setBigQuesList(List<HomeWorkBigQuesBean> bigQuesList) {
        this.bigQuesList = bigQuesList;
    }

    public List getImgList() {
        return imgList;
    }

    public void setImgList(List imgList) {
        this.imgList = imgList;
    }

    /**
     * 是否为课堂练习
     */
    public boolean fromCR;
    /**
     * 课堂练习提交类型
     */
    public boolean autoSubmit;

    /**
     * setDataPosition(0) rewinds the parcel so reading starts where writing began. The parcel is
     * recycled in finally, so it goes back to the pool even if reading throws. fromCR, autoSubmit,
     * imgList and penWorkUrl are not written, so the copy gets false, false, an empty list and
     * null.
     */
    public HomeWorkDetailModel deepCopy() {
        HomeWorkDetailModel object = null;
        Parcel p = null;
        try {
            p = Parcel.obtain();
            writeToParcel(p, 0);
            p.setDataPosition(0);
            object = HomeWorkDetailModel.CREATOR.createFromParcel(p);
        } finally {
            if (p != null) p.recycle();
        }
        return object;
    }

    /**
     * 是否为拍照答题
     * @return true:是；false:否
     */
    public boolean isPhotoAnswer() {
        // Gives false when there is no info bean; putting the literal first also gives false for a
        // null type code.
        return workInfo != null && "202".equals(workInfo.getHwTypeCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // workInfo is written together with its class name, so reading it back needs
        // HomeWorkInfoBean's class loader; this order must match the Parcel constructor.
        dest.writeParcelable(this.workInfo, flags);
        dest.writeTypedList(this.quesResourceList);
        dest.writeTypedList(this.answerResourceList);
        dest.writeTypedList(this.bigQuesList);
        dest.writeInt(this.submitType);
    }

    public HomeWorkDetailModel() {
    }

    protected HomeWorkDetailModel(Parcel in) {
        this.workInfo = in.readParcelable(HomeWorkInfoBean.class.getClassLoader());
        this.quesResourceList = in.createTypedArrayList(HomeWorkResourceListBean.CREATOR);
        this.answerResourceList = in.createTypedArrayList(HomeWorkResourceListBean.CREATOR);
        this.bigQuesList = in.createTypedArrayList(HomeWorkBigQuesBean.CREATOR);
        this.submitType = in.readInt();
    }

    public static final Creator<HomeWorkDetailModel> CREATOR = new Creator<HomeWorkDetailModel>() {
        @Override
        public HomeWorkDetailModel createFromParcel(Parcel source) {
            return new HomeWorkDetailModel(source);
        }

        @Override
        public HomeWorkDetailModel[] newArray(int size) {
            return new HomeWorkDetailModel[size];
        }
    };

    /**
     * Not in the parcel, so deepCopy leaves it null.
     */
    private String penWorkUrl; // 提交的图片/答案
    /**
     * Setter & Getter
     */

    public String getPenWorkUrl() {
        return penWorkUrl;
    }

    public void setPenWorkUrl(String penWorkUrl) {
        this.penWorkUrl = penWorkUrl;
    }


}
