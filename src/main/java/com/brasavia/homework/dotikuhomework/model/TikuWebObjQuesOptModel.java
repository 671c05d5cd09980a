/*
 * Pairs an option code such as "A" with the content shown for it, and carries the pair through an
 * Android Parcel.
 */
package com.brasavia.homework.dotikuhomework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TikuWebObjQuesOptModel implements Parcelable {
    private String opt;
    private String content;

    public TikuWebObjQuesOptModel(String opt, String content) {
        this.opt = opt;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.opt);
        dest.writeString(this.content);
    }

    /**
     * Reads opt, then content, the order writeToParcel writes them; changing either side alone
     * would swap the two values.
     */
    protected TikuWebObjQuesOptModel(Parcel in) {
        this.opt = in.readString();
        this.content = in.readString();
    }

    /**
     * Used by TikuWebObjQuesModel's createTypedArrayList to rebuild its option list.
     */
    public static final Parcelable.Creator<TikuWebObjQuesOptModel> CREATOR = new Parcelable.Creator<TikuWebObjQuesOptModel>() {
        @Override
        public TikuWebObjQuesOptModel createFromParcel(Parcel source) {
            return new TikuWebObjQuesOptModel(source);
        }

        @Override
        public TikuWebObjQuesOptModel[] newArray(int size) {
            return new TikuWebObjQuesOptModel[size];
        }
    };
}
