package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

class WordTypeBean : Parcelable {
    var isSelect = false
    var title: String = ""
    var queTypeId: Int = 0
    var score: Float = 0.0f

    // Only a marker is written; the fields are not carried through the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WordTypeBean> {
        override fun createFromParcel(parcel: Parcel): WordTypeBean {
            // Reads the single marker int so the parcel position matches what writeToParcel wrote.
            parcel.readInt()
            return WordTypeBean()
        }

        override fun newArray(size: Int): Array<WordTypeBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordTypeBean> = Creator()
    }
}
