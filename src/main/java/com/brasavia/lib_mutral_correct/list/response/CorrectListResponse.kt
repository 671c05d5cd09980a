/*
 * Holds one page of correction list entries plus page number, page count and total row count.
 */
package com.brasavia.lib_mutral_correct.list.response

import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity

class CorrectListResponse {
    var data: DataBean = DataBean()

    class DataBean {
        var page = 0
        var page_count = 0
        var total_rows = 0
        var rows: List<CorrectListEntity> = mutableListOf()
    }
}
