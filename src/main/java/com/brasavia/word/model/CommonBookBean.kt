/*
 * Holds one textbook's catalogue data, including publisher, term, grade level, and a zip download
 * link with its MD5. Android can pass it between components as a Parcelable. writeToParcel and
 * Creator must handle the twelve fields in the same order.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

class CommonBookBean constructor(
    var publish_short_name: String = "",
    var cover_url: String = "",
    var publisher: String = "",
    var term: String = "",
    var book_id: String = "",
    var book_name: String = "",
    var zip_md5: String = "",
    var clazz_level: String = "",
    var clazz_level_name: String = "",
    var zip_url: String = "",
    var subject_str: String = "",
    var termCode: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the eleven strings in constructor order and then termCode. createFromParcel reads
     * them back by position, so adding, removing or reordering a field here must be matched there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(this@CommonBookBean.publish_short_name)
        writeString(this@CommonBookBean.cover_url)
        writeString(this@CommonBookBean.publisher)
        writeString(this@CommonBookBean.term)
        writeString(this@CommonBookBean.book_id)
        writeString(this@CommonBookBean.book_name)
        writeString(this@CommonBookBean.zip_md5)
        writeString(this@CommonBookBean.clazz_level)
        writeString(this@CommonBookBean.clazz_level_name)
        writeString(this@CommonBookBean.zip_url)
        writeString(this@CommonBookBean.subject_str)
        writeInt(this@CommonBookBean.termCode)
    }

    class Creator : Parcelable.Creator<CommonBookBean> {
        /**
         * The !! throws a NullPointerException if a string slot holds null, which writeToParcel
         * never writes because every field is a non-null String.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CommonBookBean(
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readInt()
            )
        }

        override fun newArray(size: Int): Array<CommonBookBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonBookBean> = Creator()
    }
}
