/*
 * Holds one small question of the bank: its answer, score, options, tags and html, plus any nested
 * small questions in qs.
 */
package com.brasavia.homework.dotikuhomework.model.TikuModel

import android.text.TextUtils

/**
 * 题库小题
 */
class TiKuSmallQuesBean {
    /**
     * Typed Any because the answer is not always a list; ansList reads it as strings only when it
     * is a List.
     */
    var ans: Any? = null
    var score: String = ""
    var exp: String = ""
    var opts: List<String> = emptyList()
    var opts_htmls: List<String> = emptyList()
    var tag_ids: List<TikuQuesTagIdsBean> = emptyList()
    var q_html: String = ""
    var desc_html: String = ""
    var listen_url: String = ""
    var quality: List<TikuQuesQualityBean> = emptyList()
    var qs: List<TiKuSmallQuesBean>? = null

    /** Null when ans is not a list. */
    val ansList: List<String>?
        get() = (ans as? List<*>)?.map { it.toString() }

    /**
     * The getter writes "无" back into the field when it finds it empty, so after the first read an
     * empty description stays "无" until it is set again.
     */
    var desc: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = "无"
            }
            return field
        }
}
