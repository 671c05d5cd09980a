/*
 * Models one question-bank question with its sub-questions in qs, its exam sources, tags and
 * quality data. Some getters fill defaults on first read and store them: an empty stem becomes
 * "无", and optionList is built from the first sub-question's option count. getTikuQuesTagIds
 * collects tags into a TikuQuesTagIdsModel and returns its JSON. It prefers the question's own
 * tags over those of its sub-questions.
 */
package com.brasavia.lib_mutral_correct.tiku.model

import android.text.TextUtils
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 题库题目model
 */
class TiKuQuesModel : ITikuQuestion  {
    var exams: List<ExamsBean>? = null
    var difficulty = 0

    class ExamsBean {
        var year: Int = 0
        var city_name: String = ""
        var province: String = ""
        var city: String = ""
        var county: String = ""
        var county_name: String = ""
        var type: String = ""
        var province_name: String = ""
    }

    //子题
    var qs : List<TiKuSmallQuesBean> = emptyList()
    var html : String = ""
    get() {
            return field
        }

    var stem : String = ""
    get() {
        // The placeholder is written back to the field, so later reads return "无" directly.
        if(TextUtils.isEmpty(field)){
            field = "无"
        }
        return field
    }

    var typename : String = ""
    var typeid: Int = 0
    var type = 0
    var subtype = 0
    var desc_html = ""
    var subjectId : String = ""
    var tag_ids: List<TikuTagBean> = emptyList()
    var levelcode = ""
    var quality: List<TikuQualityBean> = emptyList()
    var listen_url: String = ""
    var listen_text: String = ""
    var optionList: List<String>?  = null
    get() {
        if (field == null){
            val optionList = listOf(
                "A", "B", "C",
                "D", "E", "F",
                "G", "H", "I",
                "J", "K", "L",
                "M", "N", "O",
                "P", "Q", "R",
                "S", "T", "U",
                "V", "W", "X",
                "Y", "Z"
            )
            // Runs only while the field is null, and the result is stored. A first sub-question
            // with 4 opts gives A to D, one with 30 opts gets all 26 letters, and an empty qs
            // gives an empty list.
            field =  if(qs.isNotEmpty()) {
                if(qs.get(0).opts.size <= optionList.size){
                    optionList.subList(0,qs.get(0).opts.size)
                }else{
                    optionList // 选项多于26个时使用全部字母
                }
            }else{
                ArrayList()
            }
        }
        return field
    }

    var q_html: String = ""
    get() {

        return field
    }


    //是否是独有 题库题目
    var isSchool = false

    fun getTikuQuesTagIds(): String {
        //校内题库没tag，
        if(isSchool){
            return "{}"
        }
        val tikuQuesTagIds = TikuQuesTagIdsModel()
        // Sub-question tags are used only when the question itself has no tags; the two sources
        // are never merged.
        if (tag_ids.isEmpty()) {
            for (quesModel in qs) {
                if (quesModel.tag_ids != null) {
                    tikuQuesTagIds.addSmallTags(quesModel.tag_ids)
                }
            }
        } else {
            tikuQuesTagIds.addTags(tag_ids)
        }
        return GsonUtil.toJson(tikuQuesTagIds)
    }

    fun isObjQues():Boolean{
        // Only type values 8, 1, 2 and 7 count as objective; any other value returns false.
        return type == 8|| type==1 || type == 2 || type == 7
    }

}
