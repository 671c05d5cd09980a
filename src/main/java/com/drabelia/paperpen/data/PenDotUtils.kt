package com.drabelia.paperpen.data

import com.drabelia.paperpen.model.Paper
import com.tqltech.tqlpencomm.bean.Dot
import com.tqltech.tqlpencomm.bean.DotType

/**
 * Reading the pen's dots: a page is known by its code "section-owner-book-page"; student cards
 * are the pages of book [STUDENT_CARD_BOOK].
 */
object PenDotUtils {

    /** The book the student cards are printed in. */
    const val STUDENT_CARD_BOOK = 100

    @JvmStatic
    fun getCodeKey(dot: Dot): String = "${dot.SectionID}-${dot.OwnerID}-${dot.BookID}-${dot.PageID}"

    @JvmStatic
    fun getPaperCode(dot: Dot): String = getCodeKey(dot)

    @JvmStatic
    fun isPenDown(dot: Dot): Boolean = dot.type == DotType.PEN_DOWN

    @JvmStatic
    fun isStudentCard(dot: Dot): Boolean = dot.BookID == STUDENT_CARD_BOOK

    /** A dot read from no printed page (every page number 0). */
    @JvmStatic
    fun isCloudDot(dot: Dot): Boolean = dot.SectionID == 0 && dot.OwnerID == 0 && dot.BookID == 0 && dot.PageID == 0

    /** The first dot of a stroke on a printed page (not a card): the page it starts on is looked up. */
    @JvmStatic
    fun isPenDot(dot: Dot): Boolean = isPenDown(dot) && !isCloudDot(dot) && !isStudentCard(dot)

    /** Whether [dot] was written on another page than [paper] (always, when there is none). */
    @JvmStatic
    fun isOutOfPaper(dot: Dot, paper: Paper?): Boolean = paper == null || paper.codeKey != getCodeKey(dot)

    /** The dot's position in pen units, whole and fractional parts joined. */
    @JvmStatic
    fun x(dot: Dot): Float = dot.x + dot.fx / 100f

    @JvmStatic
    fun y(dot: Dot): Float = dot.y + dot.fy / 100f
}
