/*
 * Holds one sub-question's answer, options, tags and nested sub-questions. ans may have any shape,
 * and ansList exposes it only when it is a list, otherwise null.
 */
package com.brasavia.lib_mutral_correct.tiku.model

import android.text.TextUtils

/**
 *  小题bean
 */
class TiKuSmallQuesBean {
    var ans: Any? = null
    var score: Int = 0
    var exp: String = ""
    var opts: List<String> = emptyList()
    var opts_htmls: List<String> = emptyList()
    var tag_ids: List<TikuTagBean> = emptyList()
    var q_html : String = ""
    var desc_html : String = ""

    val ansList: List<String>?
        get() = if (ans is List<*>) {
            ans as List<String>
        } else null

    //是否是独有 题库题目
    var isSchool = false

    var quality: List<TikuQualityBean> = emptyList()

    var qs : List<TiKuSmallQuesBean>? = null

    var desc : String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                // An empty desc is replaced by "无" and stored, so later reads skip the check.
                field = "无"
            }
            return field
        }
}
