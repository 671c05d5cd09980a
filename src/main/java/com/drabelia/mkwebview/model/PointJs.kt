package com.drabelia.mkwebview.model

import androidx.annotation.Keep

/** A tracking point as a page sends it ("savepoint"). */
@Keep
class PointJs {
    var cls: String = ""
    var operationId: String? = null
    var handleTime: String? = null
    var operationType: String? = null
    var teaId: String? = null
    var stuId: String? = null
    var classId: String? = null
    var data: Any? = null
}
