/*
 * Mutable holder of a lesson's unit, lesson and book identifiers, plus a list of selected type
 * integers.
 */
package com.brasavia.word.model

class BookLessonModel {
    var unitName: String = ""//单元信息
    var unitId: String = ""
    var lesson: String = ""//课时信息
    var lessonId: String = ""
    var bookId: String = ""
    var typeSelectList = mutableListOf<Int>()
}
