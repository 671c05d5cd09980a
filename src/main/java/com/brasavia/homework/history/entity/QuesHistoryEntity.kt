package com.brasavia.homework.history.entity

/**
 * Describe 作业历史
 */
class QuesHistoryEntity {
    //正确答案：0:空参数/非选择,1：正确,2：错误
    var correctMethod: Int = 0
    //是否交白（0：非交白，1：交白）
    var isCorrect: Int = 0
    //是否拍图（1:拍图；0：非拍图）
    var isPhoto: Int = 0
    //小题id
    var queId = ""
    //作业id
    var smallId = ""
    //大题排序名称
    var sortName: String = ""
    //难度系数
    var queLevel: String = ""
    //小题排序名称
    var queSort: String = ""
    //题型id
    var typeId: String = ""
    //合并的题名
    var mergeName: String = ""
    /**
     * Kept apart from mergeName and showTitle; nothing here derives one from another.
     */
    var title: String = ""
    //大题id
    var bigId: String = ""
    //展示的标题
    var showTitle: String = ""
}
