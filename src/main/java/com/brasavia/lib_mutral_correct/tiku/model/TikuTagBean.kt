package com.brasavia.lib_mutral_correct.tiku.model

/**
 * A knowledge point of a question.
 */
class TikuTagBean {
    var _id: String? = null
    var name: String? = null
}
