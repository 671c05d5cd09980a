/*
 * Builds a flat objective-question model from either a question-bank parent and small-question
 * pair or a school-bank question. Each constructor copies the stem, answer, student answer and
 * publish state, then derives the option list: typeid 2 gets fixed true/false options A and B, and
 * other types get one lettered option per option string. A null source returns at once and leaves
 * every field at its default. isPublish is kept as the string "1" or "0", and canClick is always
 * its inverse.
 */
package com.brasavia.lib_wrongbook.analogy.model

import android.text.TextUtils
import com.brasavia.lib_wrongbook.analogy.AnalogyHelper
import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel
import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel
import com.brasavia.lib_wrongbook.list.bean.TiKuSmallQuesBean

class TikuWebObjQuesModel {
    var stem = ""
    private val points = mutableListOf<String>()
    private var Method = ""
    private var Analyse: String? = ""
    private var Discuss: String? = ""
    var answer = ""
    private var isPublish = ""
    private var opts: List<TikuWebObjQuesOptModel> = emptyList()
    private var typeid = 0
    private var canClick = false
    var stuAnswer = ""

    /**
     * 题库单选题构建
     */
    constructor(mParent: TiKuQuesModel?, mSmall: TiKuSmallQuesBean?, stuAnswer: String?, isPublish: Boolean) {
        if (mParent == null || mSmall == null) {
            return
        }
        this.typeid = mParent.typeid
        // A parent with zero or one small question supplies its own html as the stem. With two or
        // more, the stem comes from the chosen small question's q_html.
        this.stem = if (mParent.qs.size <= 1) {
            mParent.html
        } else {
            mSmall.q_html
        }
        this.answer = mSmall.ans.toString()
        // A null student answer becomes an empty string, so the field is never null.
        this.stuAnswer = stuAnswer ?: ""
        this.isPublish = if (isPublish) "1" else "0"
        this.canClick = !isPublish
        // This constructor builds options for every typeid. Any value other than 2 maps
        // opts_htmls, which may yield an empty list.
        opts = when (mParent.typeid) {
            2 ->
                listOf(
                    TikuWebObjQuesOptModel(
                        "A",
                        "正确",
                    ),
                    TikuWebObjQuesOptModel("B", "错误")
                )

            else ->
                mSmall.opts_htmls.mapIndexed { index, s ->
                    // option letters A, B, C ...
                    val opt = index + 65
                    // index + 65 is the character code of the letter, so index 0 gives "A" and
                    // index 3 gives "D".
                    TikuWebObjQuesOptModel(opt.toChar().toString(), AnalogyHelper.fixColumnClasses(s))
                }
        }
    }

    /**
     * 校本单选题
     */
    constructor(stuAnswer: String?, jyTiKuQuesModel: JYTiKuQuesModel?, isPublish: Boolean) {
        if (jyTiKuQuesModel == null) {
            return
        }
        this.typeid = jyTiKuQuesModel.typeId
        // The answers are joined with commas, so ["A", "C"] becomes "A,C" and an empty list
        // becomes "".
        this.answer = TextUtils.join(",", jyTiKuQuesModel.Answers)
        jyTiKuQuesModel.run {
            this@TikuWebObjQuesModel.stem = Content
            this@TikuWebObjQuesModel.Method = Method
            this@TikuWebObjQuesModel.Analyse = Analyse
            this@TikuWebObjQuesModel.Discuss = Discuss
            stuAnswer?.apply {
                this@TikuWebObjQuesModel.stuAnswer = this
            } ?: kotlin.run {
                this@TikuWebObjQuesModel.stuAnswer = ""
            }
            this@TikuWebObjQuesModel.isPublish = if (isPublish) "1" else "0"
            this@TikuWebObjQuesModel.canClick = !isPublish
            // Only each point's Value is kept, and its Key is dropped. The values are appended to
            // the existing list.
            Points.forEach { this@TikuWebObjQuesModel.points.add(it.Value) }
            // Unlike the other constructor, only typeIds 1, 2, 7 and 8 get options. Every other
            // type ends with an empty option list.
            when (jyTiKuQuesModel.typeId) {
                1, 2, 7, 8 ->
                    this@TikuWebObjQuesModel.opts = when (jyTiKuQuesModel.typeId) {
                        2 ->
                            listOf(
                                TikuWebObjQuesOptModel(
                                    "A",
                                    "正确",
                                ),
                                TikuWebObjQuesOptModel("B", "错误")
                            )

                        else -> Options.mapIndexed { index, s ->
                            // option letters A, B, C ...
                            val opt = index + 65
                            TikuWebObjQuesOptModel(opt.toChar().toString(), s)
                        }
                    }

                else -> this@TikuWebObjQuesModel.opts = emptyList()
            }

        }
    }
}
