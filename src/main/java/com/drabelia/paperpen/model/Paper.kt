package com.drabelia.paperpen.model

import com.tqltech.tqlpencomm.bean.Dot
import popup.PopupBeanProvider
import popup.PopupItem

/**
 * A printed page the pen writes on, as the server knows it by its page code: what it is for
 * (relationType 2/3/6/7 a homework page, 4 a micro-lesson recording page), the homework and the
 * student's work it belongs to, and its page number. [dots] collects the writing on it.
 */
class Paper : PopupBeanProvider {
    var codeKey: String = ""
    var relationType: Int = 0
    var workId: String = ""
    var shwId: String = ""
    var pageIndex: Int = 0
    var title: String = ""

    @Transient
    var dots: MutableList<Dot>? = null

    /** The book the page is printed in (the third part of its code). */
    val bookId: String get() = codeKey.split("-").getOrNull(2) ?: ""

    fun dotList(): MutableList<Dot> = dots ?: ArrayList<Dot>().also { dots = it }

    /** The same page without its writing. */
    fun copyPage(): Paper = Paper().also {
        it.codeKey = codeKey
        it.relationType = relationType
        it.workId = workId
        it.shwId = shwId
        it.pageIndex = pageIndex
        it.title = title
    }

    override fun createPopBean(): PopupItem = PopupItem(title.ifEmpty { codeKey }, codeKey)
}
