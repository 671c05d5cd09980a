/*
 * Question-type option with a title, id, score and selection flag that travels through an Android
 * Parcel; writeToParcel and Creator must keep the same field order.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

class WordTypeBean : Parcelable {
    var isSelect = false
    var title: String = ""
    var queTypeId: Int = 0
    var score: Float = 0.0f

    // A marker is written, followed by the fields
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads and discards this leading 1, so both sides must keep it.
        parcel.writeInt(1)
        parcel.writeString(title)
        parcel.writeInt(queTypeId)
        parcel.writeFloat(score)
        // The Boolean is written as 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WordTypeBean> {
        override fun createFromParcel(parcel: Parcel): WordTypeBean {
            // Reads the marker int and the fields in the order writeToParcel wrote them.
            parcel.readInt()
            val bean = WordTypeBean()
            bean.title = parcel.readString() ?: ""
            bean.queTypeId = parcel.readInt()
            bean.score = parcel.readFloat()
            bean.isSelect = parcel.readInt() != 0
            return bean
        }

        override fun newArray(size: Int): Array<WordTypeBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WordTypeBean> = Creator()
    }
}
