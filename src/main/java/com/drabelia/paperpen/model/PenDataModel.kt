package com.drabelia.paperpen.model

import com.drabelia.paperpen.data.PenDotUtils
import com.tqltech.tqlpencomm.bean.Dot

/** One student's pen writing, page by page, and how far its upload got. */
class PenDataModel {
    var student: CorrectStudent = CorrectStudent()

    /** The pages written on, by page code, in the order they were first written. */
    val papers: LinkedHashMap<String, Paper> = LinkedHashMap()
    var uploadState: UploadState = UploadState.default

    /** Upload progress in percent. */
    var uploadProgress: Int = 0

    /** The page chosen to be shown (-1: the page written on now). */
    var selectIndex: Int = -1

    /** This model's page for [paper]'s code (its own copy, holding this writing). */
    fun getOrPut(paper: Paper): Paper = papers.getOrPut(paper.codeKey) { paper.copyPage() }

    /** Adds [dot] to the page it was written on (a dot on no held page is dropped). */
    fun addDot(dot: Dot) {
        papers[PenDotUtils.getCodeKey(dot)]?.dotList()?.add(dot)
    }

    /** The number of dots on all pages. */
    fun dotCount(): Int = papers.values.sumOf { it.dots?.size ?: 0 }
}
