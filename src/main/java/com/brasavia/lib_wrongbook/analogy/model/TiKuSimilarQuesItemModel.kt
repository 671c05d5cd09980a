/*
 * Wraps one similar-practice question, which comes either as a JYTiKuQuesModel or as a
 * TiKuQuesModel, and turns it into strings for a web view. isJY picks the source: typeid and
 * typename read from jyeooSimilarQues when it is set, else from stuSimilarQues, and isObjQues
 * builds on typeid.
 */
package com.brasavia.lib_wrongbook.analogy.model

import com.brasavia.lib_wrongbook.analogy.AnalogyHelper.escapeForJs
import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel
import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel
import com.drabelia.mkbase.utils.GsonUtil

class TiKuSimilarQuesItemModel {
    var index = 0

    var queId = ""
    var jyeooSimilarQues: JYTiKuQuesModel? = null // 判断是否是金优题
    var stuSimilarQues: TiKuQuesModel? = null // 一起题的相似练习模型
    var microCount = 0
    /**
     * Must be assigned before createJinYouHtml runs, or the lateinit access throws.
     */
    lateinit var stuSimilarRecords: TikuSimilarQuesCard

    var questionWebModelList: List<TikuWebObjQuesModel> = emptyList()

    fun createJinYouHtml(): String {
        return GsonUtil.toJson(TikuWebObjQuesModel(stuSimilarRecords.stuAnswer, jyeooSimilarQues, stuSimilarRecords.isSubmit == true))
    }

    fun createYiQiHtml(): String {
        return escapeForJs(stuSimilarQues?.getRealHtml())
    }

    fun createYiQiTag(): String {
        return GsonUtil.toJson(TikuQuesTagIdsModel(stuSimilarQues))
    }

    /**
     * In the non-JY branch a null stuSimilarQues gives 0, so isObjQues is then false.
     */
    val typeid: Int get() {
        return if (isJY) {
            jyeooSimilarQues?.typeId ?: 0
        } else {
            stuSimilarQues?.typeid ?: 0
        }
    }

    val typename: String get() {
        return if (isJY) {
            jyeooSimilarQues?.typename ?: ""
        } else {
            stuSimilarQues?.typename ?: ""
        }
    }

    val isJY get() = jyeooSimilarQues != null

    // 题型 id 为 8、1、2、7 时为客观题
    val isObjQues get() = typeid == 8 || typeid == 1 || typeid == 2 || typeid == 7

    /**
     * True for a null stuSimilarQues or a qs of zero or one item, so a JY-only item counts as
     * single.
     */
    val isSingleSmallQues get() = (stuSimilarQues?.qs?.size ?: 0) <= 1
}
