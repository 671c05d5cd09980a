/*
 * Mutable response envelope for one student's homework record: status code, response time, message
 * and a nested DataBean of the record's fields. data starts as an empty DataBean rather than null,
 * so callers can read its fields without a null check even when nothing was filled in.
 */
package com.brasavia.word.model

class StuHwInfoResponse {
    var code: Int = 0
    var responsetime: Long = 0
    var data = DataBean()
    /**
     * This default message stays in place unless a parsed or assigned value replaces it.
     */
    var msg = "未正常进行解析,请联系管理员"

    /**
     * String fields default to null and numeric fields to 0, so a 0 here cannot be told apart from
     * an unset value.
     */
    class DataBean {
        var id: String? = null       // 唯一ID
        var workid: String? = null       // 作业ID
        var schoolid: String? = null       // 学校ID
        var bank_name: String? = null       // 卡片名称
        var bankid: String? = null       // 卡片ID
        var stuid: String? = null       // 学生ID
        var display_name: String? = null       // 学生名称
        var correctid: String? = null       // 批改人ID
        var correct_name: String? = null       // 批改人姓名
        var teaid: String? = null       // 教师ID
        var tea_name: String? = null       // 教师姓名
        var obj_score: Int = 0          // 客观题得分
        var sub_score: Int = 0          // 主观题得分
        /**
         * total_score is a stored field of its own; nothing here derives it from obj_score plus
         * sub_score.
         */
        var total_score: Int = 0        // 总得分
        var total_rank: Int = 0         // 总分排名
        var class_rank: Int = 0         // 班级内排名
        var comment: String? = null      // 批注
        var correct_state: Int = 0      // 批改状态
        var correct_time: String? = null // 批改时间
        var correct_type: Int = 0       //  批改人员类型
        var hw_duration: Int = 0        // 耗时
        var hw_issend: Int = 0          // 是否作答
        var hw_send_time: String? = null // 作答时间
        var hw_send_type: Int = 0       // 作答类型
        var hw_type: Int = 0            // 作业类型
        var hw_type_code: String? = null // 作业类型编号
        var obj_or_sub: Int = 0         // 客观（主观）解析状态
        var revise_number: Int = 0      // 修订次数
        var isRevise: Int = 0           // 是否修订
        var revise_state: Int = 0       // 订正状态
        var revise_time: String? = null  // 订正时间
        var work_title: String? = null   // 作业题目
        var issubmit: Int = 0           // 是否提交
        var isover: Int = 0             // 是否完成作业
        /**
         * The fields from here on carry no explanatory comment.
         */
        var create_time: String? = null
        var end_time: String? = null
        var is_fill_auto: Int = 0
        var anwser_time: String? = null
        var app_version: String? = null
        var cardid: String? = null
        var submit_time: String? = null
    }
}
