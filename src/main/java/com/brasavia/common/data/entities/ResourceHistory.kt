/*
 * Stores one opened-resource history record as a Room row in the "resourcehistory" table, keyed by
 * id, and lets it travel between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same eleven fields in the same order, with the two Long
 * fields in fifth and ninth place.
 */
package com.brasavia.common.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore

@Entity(tableName = "resourcehistory", primaryKeys = ["id"])
data class ResourceHistory @Ignore constructor(

    /**
     * 主键Id
     */
    var id: String,

    /**
     * 用户Id
     */
    var userId: String,

    var thumbnail: String,

    var title: String,

    var file_size: Long,

    var file_url: String,

    var file_ext: String,

    /**
     * 资源 md5
     */
    var file_md5: String,

    /**
     * 最近打开时间
     */
    var lastOpenTime: Long,

    var historyType: String,

    var local_path: String
) : Parcelable {

    constructor() : this("", "", "", "",
        0, "", "", "",
        0, "", "")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or reordered here must change the same way in createFromParcel, or later
     * values are read into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(userId)
        out.writeString(thumbnail)
        out.writeString(title)
        out.writeLong(file_size)
        out.writeString(file_url)
        out.writeString(file_ext)
        out.writeString(file_md5)
        out.writeLong(lastOpenTime)
        out.writeString(historyType)
        out.writeString(local_path)
    }

    /**
     * Built on each read, so "notes" with file_ext "pdf" gives "notes.pdf", and an empty file_ext
     * gives "notes.".
     */
    val fullTitle: String
        get() = "$title.$file_ext"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResourceHistory> {
            override fun createFromParcel(parcel: Parcel): ResourceHistory {
                // The !! only holds for parcels written by writeToParcel, since the fields are
                // non-null; a parcel carrying a null string throws here.
                return ResourceHistory(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ResourceHistory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
