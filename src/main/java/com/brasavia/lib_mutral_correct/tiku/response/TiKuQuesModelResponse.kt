package com.brasavia.lib_mutral_correct.tiku.response

import com.brasavia.lib_mutral_correct.tiku.model.TiKuQuesModel

/**
 * Reply of the question details: {code, message, data: {_id, subject, data: TiKuQuesModel}}.
 */
class TiKuQuesModelResponse {
    var data: DataContentBean? = null

    class DataContentBean {
        var code: Int = 0
        var message: String = ""
        lateinit var data: DataBean
    }

    class DataBean {
        var _id: String = ""
        var subject: String = ""
        lateinit var data: TiKuQuesModel
    }
}
