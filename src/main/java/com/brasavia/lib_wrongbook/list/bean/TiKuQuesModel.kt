/*
 * Holds a question-bank question with its HTML forms, plain text, type codes, small questions,
 * exam sources and tags. getRealHtml picks the HTML to show: objective types use q_html and all
 * other types use html. For primary students it falls back to html when that choice is empty,
 * cleans formulas and inserts a listening link. The link is built from the first small question
 * that has a listen_url, together with the description.
 */
package com.brasavia.lib_wrongbook.list.bean

import android.text.TextUtils
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_wrongbook.analogy.AnalogyHelper
import com.brasavia.lib_wrongbook.analogy.ListeningHtmlUtils
import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean

class TiKuQuesModel {
    var html = ""
    var q_html = ""
    var desc_html = ""
    var stem = ""
        get() {
            // An empty stem is replaced by a placeholder text and stored, so reads never return an
            // empty string.
            if (TextUtils.isEmpty(field)) {
                field = "无"
            }
            return field
        }

    var stem_plain = ""
    var description = ""

    var typeid = 0

    var subtype = 0
    var type = 0
    var difficulty = 0
    var qs: List<TiKuSmallQuesBean> = emptyList()
    var exams: List<ExamsBean> = emptyList()
    var tag_ids: List<TikuQuesTagIdsBean> = emptyList()
    var typename = ""

    class ExamsBean {
        var city_name = ""
        var province = ""
        var city = ""
        var county = ""
        var county_name = ""
        var province_name = ""
        var type = ""
        var year = 0
    }

    /**
     * Whether this is an objective question
     */
    val isObjQues: Boolean
        get() = type == 8 || type == 1 || type == 2 || type == 7

    fun getSmallTikuWebObjQues(qPos: Int) {
    }

    fun getRealHtml(): String? {
        var mHtml=if (isObjQues) q_html else html
        // Students who are not primary students get the selected HTML unchanged, even when it is
        // empty.
        return if (!StuUserHelper.isPrimaryStudent()){
            mHtml
        }else{
            // The fallback only changes the result for objective types whose q_html is empty. For
            // other types mHtml already is html.
            when {
                TextUtils.isEmpty(mHtml) -> {
                    mHtml=html
                }
            }
            // If no small question has a listen_url, an empty string is passed as the link.
            mHtml=AnalogyHelper.cleanFormula(mHtml)
            // use the first small question that has a listening url
            ListeningHtmlUtils.insertListeningLink(mHtml,qs.firstOrNull { v -> !TextUtils.isEmpty(v.listen_url) }?.listen_url?:"",description )
        }
    }


}
