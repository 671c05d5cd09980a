/*
 * Plain mutable holder for a student's settings, study totals and identity; every field starts
 * non-null, so a fresh instance is usable before it is filled.
 */
package com.brasavia.word.model

class SettingModel {
    var id: String = ""
    var insistDays: Int = 0           // 坚持天数
    var learnedCount: Int = 0         // 一共学习单词数
    var chineseWordSelection = 0
    var listenMeaningSelection = 0
    var completeWrite = 0
    var schoolId: String = ""         // 学校id
    var classId: String = ""          // 班级id
    var studentId: String = ""        // 学生id
    var studentRealName: String = ""  // 学生真实姓名
}
