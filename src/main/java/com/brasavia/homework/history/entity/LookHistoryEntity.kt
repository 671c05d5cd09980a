/*
 * Gathers the values needed to open a history view; all of them start as false, zero or empty.
 */
package com.brasavia.homework.history.entity

/**
 * Describe 查看历史需要参数
 */
class LookHistoryEntity {
    //是否是题库检测报告
    var isTikuReport = false
    var repulseNum: Int = 0
    var queId: String = ""
    var queLevel: String = ""
    var shwId: String = ""
    var cardId: String = ""
    var defaultId: String = ""
}
