package com.brasavia.homework.dotikuhomework.model.TikuModel

/**
 * A bank question as the question endpoints send it: DataContentBean {code, data: DataBean,
 * message}, DataBean {_id, data: TiKuQuesModel, subject}.
 */
class TiKuQuesModelResponse {
    var data: DataContentBean? = null

    class DataContentBean {
        var code: Int = 0
        var data: DataBean? = null
        var message: String = ""
    }

    class DataBean {
        var _id: String = ""
        var data: TiKuQuesModel = TiKuQuesModel()
        var subject: String = ""
    }
}
