/*
 * Name and value pair that passes between Android components as a Parcelable and supplies popup
 * list items through PopupBeanProvider.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable
import popup.PopupBeanProvider
import popup.PopupItem

class ReportModel constructor(var name: String = "", var value: String = "") : Parcelable, PopupBeanProvider {
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ReportModel> {
        /**
         * Reads name and then value, the order writeToParcel writes them. The !! fails on a null
         * slot.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ReportModel(
                readString()!!,
               readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReportModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportModel> = Creator()
    }

    /**
     * Only name becomes the popup label, while value stays with the model.
     */
    override fun createPopBean(): PopupItem {
        return PopupItem(name)
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(this@ReportModel.name)
        writeString(this@ReportModel.value)
    }
}
