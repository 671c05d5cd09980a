/*
 * Saved progress for one section: the section id that WordCacheHelper uses as its storage key, the
 * list of answered questions and quesIndex. It can be passed on as a Parcelable, with the list
 * written by writeTypedList and rebuilt through AnswerInfoModel.CREATOR.
 */
package com.brasavia.word.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WordAnswerModel implements Parcelable {
    private String              sectionId;          // 小节id
    /**
     * Starts as an empty list, but the setter or the Parcel constructor can replace it, so it is
     * not guaranteed to stay non-null.
     */
    private List<AnswerInfoModel> answerInfoModelList   = new ArrayList<>();
    private int                 quesIndex;
    public WordAnswerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public List<AnswerInfoModel> getAnswerInfoModelList() {
        return answerInfoModelList;
    }

    public void setAnswerInfoModelList(List<AnswerInfoModel> answerInfoModelList) {
        this.answerInfoModelList = answerInfoModelList;
    }

    public int getQuesIndex() {
        return quesIndex;
    }

    public void setQuesIndex(int quesIndex) {
        this.quesIndex = quesIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sectionId);
        // A null list is written as a marker, and createTypedArrayList turns it back into null on
        // reading.
        dest.writeTypedList(this.answerInfoModelList);
        dest.writeInt(this.quesIndex);
    }

    protected WordAnswerModel(Parcel in) {
        this.sectionId = in.readString();
        this.answerInfoModelList = in.createTypedArrayList(AnswerInfoModel.CREATOR);
        this.quesIndex = in.readInt();
    }

    public static final Creator<WordAnswerModel> CREATOR = new Creator<WordAnswerModel>() {
        @Override
        public WordAnswerModel createFromParcel(Parcel source) {
            return new WordAnswerModel(source);
        }

        @Override
        public WordAnswerModel[] newArray(int size) {
            return new WordAnswerModel[size];
        }
    };
}
