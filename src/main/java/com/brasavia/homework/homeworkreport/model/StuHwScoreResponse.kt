/*
 * Holds a homework score payload read by the report headers: an optional data bean whose mutable
 * fields default to zero, null or fixed text, with times in seconds as both views pass them to
 * formatDuration.
 */
package com.brasavia.homework.homeworkreport.model

class StuHwScoreResponse {

    var data: ScoreBean? = null

    class ScoreBean {
        var id: String? = null
        var statsId: String? = null
        var avgUserTime: Int = 0 //平均用时
        var hwDuration: Int = 0 // 作业用时 单位秒
        var totalScore: Float = 0.toFloat() // 用户总分
        var avgScore: String? = null
        var subScore: String? = null
        var objScore: String? = null

        var classRank: Int = 0 //  班级排名
        var correctName: String? = null
        var correctState: Int = 0 // 批改状态
        var correctType: Int = 0 // 批改类型

        var totalLevel: String? = null //总等级
            get() {
                // A null level is replaced with an empty string and stored, so reads never return
                // null.
                if (field == null) {
                    field = ""
                }
                return field
            }

        var avgRightRate: Float = 0.toFloat() // 平均正确率
        var studentCount: String? = null // 学生班级人数
        var totalRank: String? = null // 所有人排名
        var overSubmit: String = "0.0" // 超时提交
        var fullScore: Float = 0.toFloat() // 满分
    }
}
