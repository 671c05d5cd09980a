/*
 * Models a class level's book catalogue as publisher groups, each holding its books, and lets the
 * whole tree travel through an Android Parcel. Each level writes its own strings and then a
 * size-prefixed list of children, calling the child's writeToParcel inline. The companion CREATOR
 * objects read the same sequence back in the same order, so each writer and its reader must stay
 * in step.
 */
package com.brasavia.word.model

import android.os.Parcel
import android.os.Parcelable

class BookInfoModel(
    var clazz_level: String = "",
    var book_list: MutableList<BookListBean> = mutableListOf()
) : Parcelable {
    class BookListBean(
        var publish_short_name: String = "",
        var books: MutableList<BookBean> = mutableListOf()
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * Writes the name, then the book count, then each book inline; createFromParcel reads in
         * this order, so the count must come before the books for repeat to know how many to read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(publish_short_name)
            dest.writeInt(books.size)
            books.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<BookListBean> {
            override fun createFromParcel(parcel: Parcel): BookListBean {
                return BookListBean(
                    parcel.readString()!!,
                    mutableListOf<BookBean>().apply {
                        // repeat runs zero times when the count is 0, giving an empty list; each
                        // pass reads exactly one BookBean, which is eleven strings and one int.
                        repeat(parcel.readInt()){
                            add(BookBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<BookListBean?> = arrayOfNulls(size)
        }
    }

    class BookBean(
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
        var termCode: Int = 0,
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The write order must match the positional constructor arguments in createFromParcel;
         * swapping two writes would silently swap two fields, since all eleven strings share a
         * type and nothing checks which is which.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(publish_short_name)
            dest.writeString(cover_url)
            dest.writeString(publisher)
            dest.writeString(term)
            dest.writeString(book_id)
            dest.writeString(book_name)
            dest.writeString(zip_md5)
            dest.writeString(clazz_level)
            dest.writeString(clazz_level_name)
            dest.writeString(zip_url)
            dest.writeString(subject_str)
            dest.writeInt(termCode)
        }

        companion object CREATOR : Parcelable.Creator<BookBean> {
            override fun createFromParcel(parcel: Parcel): BookBean {
                // Each readString()!! throws if the parcel holds a null at that position;
                // writeToParcel only writes non-null properties, so a parcel it produced reads
                // back.
                return BookBean(
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<BookBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Example: a level with two publisher groups of three books each writes clazz_level, 2, then
     * for each group its name, 3 and three books of eleven strings and one int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clazz_level)
        dest.writeInt(book_list.size)
        book_list.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BookInfoModel> {
        override fun createFromParcel(parcel: Parcel): BookInfoModel {
            return BookInfoModel(
                parcel.readString()!!,
                mutableListOf<BookListBean>().apply {
                    repeat(parcel.readInt()){
                        add(BookListBean.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<BookInfoModel?> = arrayOfNulls(size)
    }
}
