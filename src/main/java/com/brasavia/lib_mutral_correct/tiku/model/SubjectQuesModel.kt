/*
 * Holds one question record whose attributes are id/name pairs, and turns it into JSON for an
 * HtmlModel. createHtmlModelStr rewrites the image paths in the body, answer and parse text. It
 * flattens the nested category lists into tag names, then serializes the result with JsonHelper.
 */
package com.brasavia.lib_mutral_correct.tiku.model

import com.drabelia.mkbase.ext.JsonHelper

class SubjectQuesModel : ITikuQuestion {
    var id = ""
    var chapters: List<List<PairBean>> = emptyList()
    var knowledge = ""
    var quesAnswer = ""
    var quesAttribute = PairBean()
    var quesBody = ""
    var quesDiff = PairBean()
    var quesDiffValue  = 0f
    var quesParse = ""
    var quesStar = 0
    var quesType = PairBean()
    var time = ""
    var paperTypes : List<PairBean> = emptyList()
    var auditTime : String = ""
    var quesChildNum: Int = 0
    var quesScore: Int = 0
    var areas: List<PairBean> = emptyList()
    var title: String = ""
    var grades: List<PairBean> = emptyList()
    var useSum: Int = 0
    //题目id
    var qbmId: String = ""
    var quesGuid: String = ""
    var from: String = ""
    var categories: List<List<PairBean>> = emptyList()

    /**
     * Id/name pair reused for attribute, difficulty, type, paper type, area, grade, chapter and
     * category values.
     */
    class PairBean  {
        var id = 0
        var name = ""
    }

    /**
     * 输出html题目model的json
     */
    fun createHtmlModelStr(publish:Boolean) : String{

        // Every occurrence of "Upload" gets a fixed image-host prefix so relative image paths
        // become absolute; answer and parse get the same rewrite.
        var stem = quesBody.replace("Upload", "https://staticzujuan.xkw.com/quesimg/Upload")
        var Method =  quesAnswer.replace("Upload", "https://staticzujuan.xkw.com/quesimg/Upload")
        var Analyse = quesParse.replace("Upload", "https://staticzujuan.xkw.com/quesimg/Upload")
        // Category groups are flattened in order and duplicates are kept, e.g. [[a, b], [c]] gives
        // the names a, b, c.
        var tags = categories.flatten().map { it.name }

        var model = HtmlModel(publish, stem, Method, Analyse, tags)

        var html = JsonHelper.toJson(model)
        return html
    }
}
