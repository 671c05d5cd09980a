/*
 * Holds one answer resource, either a local file path or a server url, and passes it between
 * Android components through Parcel. writeToParcel and Creator.createFromParcel must handle the
 * ten fields in the same order and with the same types, or the restored fields shift.
 */
package com.brasavia.lib_wrongbook.analogy.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import api.UrlHelper

class HomeWorkAnswerResBean @JvmOverloads constructor(
    var resId: String = "", var url: String = "",
    var smallId: String = "", var bigId: String = "", var duration: Long = 0,
    var score: String = "",
    var index: Int = 0,
    var path: String = "",// 本地路径
    var resType: Int = 0,
    var isAddButton: Boolean = false//是否是添加按钮，true：添加按钮，默认false
) : Parcelable {
    /**
     * 获取Path，优先path, 没有path再取url网络路径
     */
    fun getPathOrRealUrl(): String {
        // A non-empty local path wins; only a null or empty path falls back to url expanded by
        // UrlHelper.toFullUrl.
        return if (!TextUtils.isEmpty(path)) {
            path
        } else UrlHelper.toFullUrl(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resId)
        dest.writeString(url)
        dest.writeString(smallId)
        dest.writeString(bigId)
        dest.writeLong(duration)
        dest.writeString(score)
        dest.writeInt(index)
        dest.writeString(path)
        dest.writeInt(resType)
        // The flag is stored as an int, 1 or 0, and createFromParcel reads any non-zero value as
        // true.
        dest.writeInt(if (isAddButton) 1 else 0)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeWorkAnswerResBean> = Creator()
    }

    class Creator : Parcelable.Creator<HomeWorkAnswerResBean> {
        override fun createFromParcel(source: Parcel): HomeWorkAnswerResBean {
            // Arguments follow the write order above; the !! on each readString holds because
            // every String field is non-null when written.
            return HomeWorkAnswerResBean(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HomeWorkAnswerResBean?> {
            return arrayOfNulls(size)
        }
    }
}
