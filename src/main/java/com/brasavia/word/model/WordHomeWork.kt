/*
 * Mutable record of one student's word homework: ids, time text, status counters and score text,
 * all non-null.
 */
package com.brasavia.word.model

class WordHomeWork {
    var id: String = ""
    var title: String = ""
    var examId: String = ""
    var schoolId: String = ""
    var classId: String = ""
    var stuId: String = ""
    var stuName: String = ""
    var sendTime: String = ""
    var endTime: String = ""
    var submitTime: String = ""
    var status: Int = 0
    var isSubmit: Int = 0
    var queCount: Int = 0
    var submitQueCount = 0
    var submitType = ""
    var totalScore = ""
    /**
     * isDelete defaults to -1, unlike every other Int field here, which starts at 0.
     */
    var isDelete = -1
    var dateCreate = ""
    var dateModify = ""
}
