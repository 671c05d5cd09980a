/*
 * Wraps a list of question entries, each holding identifiers, a subject and a nested question
 * model.
 */
package com.brasavia.lib_mutral_correct.tiku.response

import com.brasavia.lib_mutral_correct.tiku.model.TiKuQuesModel

class SchoolQuesModelResponse {
    var data: List<DataBean> = mutableListOf()

    class DataBean {
        // On the JVM, the accessors are named getqId and setqId.
        @get:JvmName("getqId")
        @set:JvmName("setqId")
        var qId: String? = null
        var data: TiKuQuesModel? = null
        var id: String? = null
        var testBankId: String? = null
        var subject: String? = null
    }
}
