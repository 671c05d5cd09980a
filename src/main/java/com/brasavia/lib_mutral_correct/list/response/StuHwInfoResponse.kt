/*
 * Describes the reply for one student's homework record: a status code, response time and message
 * around a DataBean of scores, ranks, submission and correction flags, names, times and related
 * ids. Every field is mutable and starts with a default, so any field that is never assigned keeps
 * that default.
 */
package com.brasavia.lib_mutral_correct.list.response

class StuHwInfoResponse {
    var code = 0
    var responsetime: Long = 0
    /**
     * data starts as an empty DataBean, so reading it before any assignment gives zeros and nulls
     * instead of failing on null.
     */
    var data: DataBean = DataBean()
    /**
     * Fallback message text that stays in place unless something assigns msg.
     */
    var msg = "未正常进行解析,请联系管理员"

    /**
     * Because the Int flags default to 0, an unfilled record reads as pending submission and
     * pending correction by their own codes, and hw_type 0 reads as voided.
     */
    class DataBean {
        var bank_name: String? = null
        var work_title: String? = null
        var hw_duration = 0

        //答案提交时间
        var anwser_time: String? = null

        //是否提交(0待提交;1已提交)
        var issubmit = 0

        //提交时间
        var submit_time: String? = null

        //所得分
        var total_score = 0

        //客观题分数
        var obj_score = 0

        //主观题分数
        var sub_score = 0

        //班级排名
        var class_rank = 0

        //排名
        var total_rank = 0

        //批改名称
        var correct_name: String? = null

        //	批改状态(0待批改;1已批改)
        var correct_state = 0

        //是否支持补交 0不支持 1支持
        var is_fill_auto = 0

        //微信备注
        var comment: String? = null

        //	客观题是否批改完成(0未完成;1已完成)
        var isover = 0

        //批改类型（0人工批改,第三方批改 2自动批改 3无需批改)
        var correct_type = 0

        //是否重批(0不可重批;1可重批)
        var isRevise = 0

        //是否发送通知（0未发送;1已发送）
        var hw_issend = 0

        //是否自动补交0:不支持，1：支持
        var hw_send_type = 0

        //作业类型（客观题与主观题）
        var obj_or_sub = 0

        //作业批改状态(0作废;1未批改2批改中3批改完成4签发发送)
        var hw_type = 0

        var id: String? = null

        //发送时间
        var hw_send_time: String? = null

        //作业详情id
        var workid: String? = null

        //重批状态(0不可重批;1可重批1未批改2批改中3批改完成)
        var revise_state = 0

        //重批次数
        var revise_number = 0

        //重批时间
        var revise_time: String? = null

        //学生信息
        var stuid: String? = null
        var schoolid: String? = null

        var correct_time: String? = null
        var hw_type_code: String? = null

        //代理作业id
        var cardid: String? = null

        //库id
        var bankid: String? = null
        var tea_name: String? = null

        var correctid: String? = null

        //作业创建时间
        var create_time: String? = null

        //时间
        var end_time: String? = null

        //代理作业名称
        var display_name: String? = null

        //教师id
        var teaid: String? = null
        var app_version: String? = null
    }
}
