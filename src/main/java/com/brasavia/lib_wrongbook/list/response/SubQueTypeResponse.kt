package com.brasavia.lib_wrongbook.list.response

import com.brasavia.lib_wrongbook.list.bean.SubQueTypeBean

/**
 * Holds the list of sub-question-type beans, which stays null until set.
 */
class SubQueTypeResponse {
    var data: List<SubQueTypeBean>? = null
}
