package com.brasavia.homework.api

import androidx.annotation.Keep

/**
 * The flags are Ints, not Booleans. isRevise is inverted (1 means no, 0 means yes), while issubmit
 * and isPublishAnswer use 1 for yes. Compare with the exact value, not just non-zero.
 */
@Keep
class StuHwInfoModel {
    /**发送时间（时间戳）  */
    var sendTimeStamp: Long = 0
    /**截止时间（时间戳）  */
    var endTimeStamp: Long = 0
    /**提交时间（时间戳）  */
    var anwserTimeStamp: Long = 0
    /**创建时间（时间戳）  */
    var createTimeStamp: Long = 0
    /**作业是否结束（1 时间到了，0 老师结束）  */
    var isover: Int = 0
    /**是否删除  */
    var isdelete: Int = 0//false = 0,true = 1
    /**是否可以批改 否1是0  */
    var isRevise: Int = 0
    /**是否第二次批改过  */
    var isRepulse: Int = 0
    /**是否发布了答案（1 发布，0 未发布）  */
    var isPublishAnswer: Int = 0
    /**是否提交 是1否0  */
    var issubmit: Int = 0
    var class_rank: Int = 0
    /**客观题得分  */
    var obj_score: Float = 0.toFloat()
    /**主观题得分  */
    var sub_score: Float = 0.toFloat()
    /**总分  */
    var total_score: Float = 0.toFloat()
    /**第一次批改时间  */
    var correct_time: String = ""
    var hw_type_code: String = ""
    var is_auto_submit: Int = 0
    /**批改类型  */
    var correct_type: Int = 0
    /**第一次批改老师  */
    var correct_name: String = ""
    /**第二次批改时间  */
    var revise_time: String = ""
    /**批改评语  */
    var comment: String = ""
    /**客观题批改方式（1 选项 0 分数）  */
    var obj_or_sub: Int = 0
    /**填空是否自动批改 1批改 0不批改  */
    var is_fill_auto: Int = 0
    /**创建时间  */
    var create_time: String = ""
    /**总提交等级  */
    var total_level: String = ""
    /**总排名  */
    var total_rank: Int = 0
    /**复核次数  */
    var revise_number: Int = 0
    /**复核状态  */
    var revise_state: Int = 0
    var hw_send_time: String = ""
    var hw_send_type: Int = 0
    var hw_type: Int = 0
    var submit_type: Int = 0
    var correct_state: Int = 0
    var first_type: Int = 0
    var hw_duration: Int = 0
    /**答题时长  */
    var anwser_time: String = ""
    /**app版本号  */
    var app_version: String = ""
    /**题库名称  */
    var bank_name: String = ""
    /**题库ID  */
    var bankid: String = ""
    /**作业本ID  */
    var cardid: String = ""
    /**班级ID  */
    var classid: String = ""
    /**结束时间  */
    var end_time: String = ""
    var correctid: String = ""
    /**作业本名字  */
    var display_name: String = ""
    /**提交时间  */
    var submit_time: String = ""
    /**老师名字  */
    var tea_name: String = ""
    /**教师ID  */
    var teaid: String = ""
    /**作业标题  */
    var work_title: String = ""
    /**作业id  */
    var workid: String = ""
    var id: String = ""
    /**校ID  */
    var schoolid: String = ""
    /**学生ID  */
    var stuid: String = ""
}
