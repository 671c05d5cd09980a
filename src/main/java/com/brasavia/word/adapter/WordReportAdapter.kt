/*
 * Binds one word of a report: the word, its translation, and a result icon for each question type
 * found in answerList. For each answer, isCorrect 1 gives the right icon, 0 the mistake icon and
 * any other value icon_noone. Types 1, 2 and 3 set the English, Chinese and voice icons. Every
 * other type, including 4 (spelling), sets the spelling icon and shows the student's answer only
 * when it was wrong.
 */
package com.brasavia.word.adapter

import android.annotation.SuppressLint
import app.res.Drawable2
import app.res.Id
import app.res.Layout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.model.ReportInfoModel

class WordReportAdapter : BaseQuickAdapter<ReportInfoModel.DateBean, BaseViewHolder>(Layout.item_word_report) {

    //报告种类模式
    var mode = 0


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ReportInfoModel.DateBean) {
        helper.setText(Id.tv_name, item.word)
            .setText(Id.tv_translate, item.translation)

        // Answers are applied in list order, so when a question type appears twice, the later
        // answer decides its icon.
        for (answer in item.answerList) {
            when (answer.questionType) {
                //1.汉译英，2.英译汉，3.听写，4.拼写
                1 -> helper.setImageResource(
                    Id.iv_english_select, if (answer.isCorrect == 1) {
                        Drawable2.icon_right
                    } else if (answer.isCorrect == 0) {
                        Drawable2.icon_mistake
                    } else {
                        Drawable2.icon_noone
                    }
                )
                2 -> helper.setImageResource(
                    Id.iv_chinese_select, if (answer.isCorrect == 1) {
                        Drawable2.icon_right
                    } else if (answer.isCorrect == 0) {
                        Drawable2.icon_mistake
                    } else {
                        Drawable2.icon_noone
                    }
                )
                3 -> helper.setImageResource(
                    Id.iv_voice_select, if (answer.isCorrect == 1) {
                        Drawable2.icon_right
                    } else if (answer.isCorrect == 0) {
                        Drawable2.icon_mistake
                    } else {
                        Drawable2.icon_noone
                    }
                )
                else -> {
                    helper.setImageResource(
                        Id.iv_spell_complete, if (answer.isCorrect == 1) {
                            Drawable2.icon_right
                        } else if (answer.isCorrect == 0) {
                            Drawable2.icon_mistake
                        } else {
                            Drawable2.icon_noone
                        }
                    )

                    //拼写错误  错误答案显示
                    helper.setGone(Id.tv_error_spell,answer.isCorrect == 0)
                        .setText(Id.tv_error_spell, answer.studentAnswer)

                }
            }
        }
    }

}
