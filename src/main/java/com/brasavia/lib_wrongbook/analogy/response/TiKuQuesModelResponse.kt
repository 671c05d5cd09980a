/*
 * Holds a response whose data field is a raw JSON string. On first access, dataModel parses it
 * into nested beans carrying a code, a message and the question. The lazy delegate parses only
 * once, so later changes to data are not seen.
 */
package com.brasavia.lib_wrongbook.analogy.response

import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel
import com.drabelia.mkbase.utils.GsonUtil

class TiKuQuesModelResponse() {
    var data: String = ""

    val dataModel by lazy {
        GsonUtil.fromJson(data, DataContentBean::class.java)
    }

    class DataContentBean {
        var code: Int = 0
        lateinit var data: DataBean
        var message: String = ""
    }

    class DataBean {
        var _id:String = ""
        lateinit var data: TiKuQuesModel
        var subject: String = ""
    }
}
