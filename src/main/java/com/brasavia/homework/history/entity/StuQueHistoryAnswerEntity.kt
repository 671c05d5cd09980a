/*
 * Models one student's answer to a single question: the student's id and name, and a nested
 * QueAnswer holding scores and answer text. The original pictures and the revised pictures are
 * both kept as lists of RevisePic, and each list starts empty.
 */
package com.brasavia.homework.history.entity

import java.util.ArrayList

/**
 * Describe 学生检测某一小题下所有图片实体
 */
class StuQueHistoryAnswerEntity {
    var stuId: String = ""
    var stuName: String = ""
    var queAnswerVO: QueAnswer = QueAnswer()

    class QueAnswer {
        var queId: String = ""
        // Revised pictures use the same RevisePic shape as the original pictures below.
        var revisePicList: List<RevisePic> = ArrayList()
        var picList: List<RevisePic> = ArrayList()
        var fullScore: String = ""
        var stuScore: String = ""
        var stuAns: String = ""

        class RevisePic {
            var resType: Int = 0
            var reviseNumber: Int = 0
            var totalTime: Int = 0
            var id: String = ""
            var source: String = ""
            var oldSource: String = ""
        }
    }
}
