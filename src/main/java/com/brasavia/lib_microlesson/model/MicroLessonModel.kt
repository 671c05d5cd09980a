/*
 * Holds one micro-lesson record as mutable strings with derived display values, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the twelve
 * fields in constructor order, and CREATOR reads them back by position in that same order, so the
 * two lists must always change together.
 */
package com.brasavia.lib_microlesson.model

import android.os.Parcel
import android.os.Parcelable

class MicroLessonModel(
    var teaName: String = "",
    var createTime: String = "",//创建时间
    var id: String = "",//课程id
    var schoolName: String = "",//学校名称
    var title: String = "",//课程标题
    var workName: String = "",//作业名称
    var quesName: String = "",//试卷名称
    var microCourseUrl: String = "",//微课路径
    var url: String = "",//微课路径
    var stuId: String = "",
    var stuName: String = "",
    var targetType: String = "1",//1:全部学生
) : Parcelable {

    /**
     * Prefers url and falls back to microCourseUrl only when url is empty; for example, url "" and
     * microCourseUrl "a.mp4" gives "a.mp4".
     */
    val realUrl: String
        get() = if (url.isNotEmpty()) {
            url
        } else {
            microCourseUrl
        }

    /**
     * A targetType of "1" shows 全部学生, and any other value shows stuName, so a blank stuName yields
     * just 可看.
     */
    val whoCanLook: String
        get() = "${if ("1" == targetType) "全部学生" else stuName}可看"

    /**
     * Emptiness depends on id alone, whatever the other fields hold.
     */
    fun isEmpty() = id.isEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(teaName)
        out.writeString(createTime)
        out.writeString(id)
        out.writeString(schoolName)
        out.writeString(title)
        out.writeString(workName)
        out.writeString(quesName)
        out.writeString(microCourseUrl)
        out.writeString(url)
        out.writeString(stuId)
        out.writeString(stuName)
        out.writeString(targetType)
    }

    companion object CREATOR : Parcelable.Creator<MicroLessonModel> {
        override fun createFromParcel(parcel: Parcel): MicroLessonModel {
            // Each readString()!! throws on a null entry, and the argument order must match the
            // write order in writeToParcel.
            return MicroLessonModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MicroLessonModel?> {
            return arrayOfNulls(size)
        }
    }
}
