/*
 * Homework draft page state: source url, current file path, drawing page model and a correction
 * timestamp for refreshing the large image.
 */
package com.brasavia.homework.dohomework.model

import android.os.Parcel
import android.os.Parcelable
import com.brasavia.common.view.graffiti2.PageModel
import com.drabelia.mkbase.utils.FileUtils

class HomeWorkDraftBean() : Parcelable {
    var correctTimeStamp = 0L//用于更新大图，每次批改完成更新，强制更新
    var sourceUrl = ""
    var nowPath = ""
    var pageModel = PageModel()


    /**
     * Image cache key: the last-modified time of nowPath when that file exists, else
     * correctTimeStamp.
     */
    fun glideKey(): Long {
        return if (FileUtils.isFileExists(nowPath)) FileUtils.getFileLastModified(nowPath)
        else correctTimeStamp
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<HomeWorkDraftBean> {
        /**
         * Consumes the single int writeToParcel wrote; the new bean has only default field values.
         */
        override fun createFromParcel(parcel: Parcel): HomeWorkDraftBean {
            parcel.readInt()
            return HomeWorkDraftBean()
        }

        override fun newArray(size: Int): Array<HomeWorkDraftBean?> {
            return arrayOfNulls(size)
        }
    }

}
