/*
 * Holds one subject question record with its identifiers, date and subject, plus a question model
 * derived from the JSON text in data.
 */
package com.brasavia.lib_mutral_correct.tiku.response

import com.brasavia.lib_mutral_correct.tiku.model.SubjectQuesModel
import com.drabelia.mkbase.utils.GsonUtil

class SubjectQuesResponse {
    var id = ""
    var xkwId = ""
    var quesGuid = ""
    var data = ""
    var date = ""
    var subjectId = ""

    private var quesModel: SubjectQuesModel? = null

    // Parsed lazily from the JSON in data and cached
    fun getQuesModel(): SubjectQuesModel? {
        // A null parse result is not kept, so the next call parses again.
        if (quesModel == null) {
            quesModel = GsonUtil.fromJson(data, SubjectQuesModel::class.java)
        }
        return quesModel
    }
}
