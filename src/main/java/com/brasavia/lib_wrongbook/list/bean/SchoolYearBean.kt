package com.brasavia.lib_wrongbook.list.bean

/**
 * One school year the student has wrong questions in, e.g. "2024-2025", with its date range.
 */
class SchoolYearBean {
    var schoolYear: String = ""
    var startTime: String = ""
    var endTime: String = ""
}
