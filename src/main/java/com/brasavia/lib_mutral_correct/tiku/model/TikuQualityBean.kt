package com.brasavia.lib_mutral_correct.tiku.model

/**
 * A core competence (核心素养) a question trains.
 */
class TikuQualityBean {
    var _id: String? = null
    var name: String? = null
}
