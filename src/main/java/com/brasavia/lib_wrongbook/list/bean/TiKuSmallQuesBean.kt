/*
 * Holds one question-bank small question, with its stem, options, answer, explanation and tag ids;
 * qs nests child questions of the same type.
 */
package com.brasavia.lib_wrongbook.list.bean

import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean

/**
 * 题库 小题
 */
class TiKuSmallQuesBean {
    var score = ""
    var exp = ""
    var q_html = ""
    var desc = ""
    var listen_url = ""
    var qs: List<TiKuSmallQuesBean> = emptyList()
    var opts: List<String> = emptyList()
    var ans: Any = ""
    var exp_plain = ""
    var desc_html = ""
    var desc_plain = ""
    var tag_ids: List<TikuQuesTagIdsBean> = emptyList()
    var opts_htmls: List<String> = emptyList()
    var opts_plain: List<String>? = null

    /**
     * A non-empty string answer becomes a one-item list, an empty one becomes null, a list is cast
     * as is, and any other value gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAnsList(): List<String>? = when (val a = ans) {
        is String -> if (a.isEmpty()) null else listOf(a)
        else -> a as? List<String>
    }
}
