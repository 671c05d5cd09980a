/*
 * Wraps one page of question-list rows with the page index, page count and total row count.
 */
package com.brasavia.lib_wrongbook.list.response

import com.brasavia.lib_wrongbook.list.bean.QuestionListBean

class QuestionListResponse {
    var data: DataBean? = null

    class DataBean {
        var page = 0
        var page_count = 0
        var rows: List<QuestionListBean>? = null
        var total_rows = 0
    }
}
