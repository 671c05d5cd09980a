package com.brasavia.lib_wrongbook.list.response

import com.brasavia.lib_wrongbook.list.bean.SchoolYearBean

/**
 * Holds the list of school-year beans, which stays null until set.
 */
class SchoolYearResponse {
    var data: List<SchoolYearBean>? = null
}
