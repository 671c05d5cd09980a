/*
 * Per-lesson statistics record, with unit and lesson identifiers, counts, score and question
 * types, that can pass through an Android Parcel. It is written and read field by field.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

class BookStatisticModel(
    var unitName: String = "", var unitId: String = "",
    var lesson: String = "", var lessonId: String = "",
    var wordCount: Int = 0,  var isSubmit: Int = 0, var correctWord: Int = 0, var score: Int = 0,
    var questionCount: Int = 0, var leftCount: Int = 0, var learnedCount: Int = 0, var answerProgress: Int = 0,
    var doneCount: Int = 0, var sort: Int = 0, var questionTypes:String = "",
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes four strings, ten ints, then questionTypes; the reader must consume exactly this
     * sequence, so a new field has to be added at the same position in both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unitName)
        dest.writeString(unitId)
        dest.writeString(lesson)
        dest.writeString(lessonId)
        dest.writeInt(wordCount)
        dest.writeInt(isSubmit)
        dest.writeInt(correctWord)
        dest.writeInt(score)
        dest.writeInt(questionCount)
        dest.writeInt(leftCount)
        dest.writeInt(learnedCount)
        dest.writeInt(answerProgress)
        dest.writeInt(doneCount)
        dest.writeInt(sort)
        dest.writeString(questionTypes)
    }

    companion object CREATOR : Parcelable.Creator<BookStatisticModel> {
        override fun createFromParcel(parcel: Parcel): BookStatisticModel {
            // Arguments are positional, so the ten readInt calls fill wordCount through sort in
            // declaration order; questionTypes is read last to match the final writeString.
            return BookStatisticModel(parcel.readString()!!,parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,
                parcel.readInt(),parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<BookStatisticModel?> = arrayOfNulls(size)
    }
}
