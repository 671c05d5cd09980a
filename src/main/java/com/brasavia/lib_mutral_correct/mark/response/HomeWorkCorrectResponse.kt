/*
 * Models a correction response whose data bean carries student, teacher and correction ids, type
 * and state codes, a publish flag and the big-question list, defaulting to null, zero, false or
 * empty.
 */
package com.brasavia.lib_mutral_correct.mark.response

import com.brasavia.lib_mutral_correct.mark.model.BigQuesListBean

class HomeWorkCorrectResponse {
    var data: DataBean = DataBean()

    class DataBean {
        var bankId: String? = null
        var correctName: String? = null
        var stuId: String? = null
        var stuName: String? = null
        var correctType = 0
        var correctId: String? = null
        var teaId: String? = null
        var teaName: String? = null
        var correctState = 0
        var isPublishAnswer = false
        var bigQuesList: List<BigQuesListBean> = ArrayList()
    }
}
