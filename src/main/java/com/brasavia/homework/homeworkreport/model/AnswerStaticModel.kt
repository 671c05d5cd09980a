/*
 * Models one node of an answer-statistics tree for expandable lists. slist and subList hold
 * children of the same type, and getLevel reports showLevel to BaseExpandBean. The nested classes
 * hold per-student data: excellentList and wrongList list students whose resourceList holds their
 * files, and answerList lists per-student results.
 */
package com.brasavia.homework.homeworkreport.model

import com.brasavia.homework.common.model.BaseExpandBean

/**
 * 答题情况model
 * */

class AnswerStaticModel(
    var empty: Boolean = false
) : BaseExpandBean<AnswerStaticModel>() {
    var questionId: String = ""
    var commonMicroCourse: String = ""
    var title: String = ""//名称
    var subState: Int = 0
    /**
     * classPerScore is a Float while gradePerScore and gradeScoreRate are Strings, so class and
     * grade rates need conversion before they can be compared.
     */
    var classPerScore: Float = 0f// 班级得分率
    var count: Int = 0
    var queScore: Int = 0//题目总分
    var percent: Int = 0//题目正确率
    var bigId: String = ""
    var slist: List<AnswerStaticModel> = ArrayList()
    var typeid: String = ""//题目类型
    var sortIndex: String = ""//题目排序
    var sortName: String = ""//题号（服务端给出）
    var sort: Int = 0//题目排序
    var answerList: List<AnswerListBean> = ArrayList()//答案列表
    var optionType: Int = 0
    var correctMethod: Int = 0 //题目批改方式
    var excellentList: List<StudentResourceEntity> = ArrayList() //优秀答案
    var wrongList: List<StudentResourceEntity> = ArrayList() //错题列表
    var isCorrect: Int = 0
    var wrongCount: Int = 0//错误人数
    var excellentCount: Int = 0
    var handsUpCount: Int = 0
    var stuScore: Float = 0f//本人成绩
    var fullScoreCount: Int = 0//满分人数
    var answer: String = "" //正确答案
    var topicName: String = "" //知识点名称
    var smallId: String = ""
    var mergeName: String = ""
    var bigQueSort: String = ""
    var subList: List<AnswerStaticModel> = ArrayList()
    /**
     * Defaults to 1, so a node whose level is never set reports level 1 through getLevel.
     */
    var showLevel: Int = 1
    var gradePerScore: String = "" //年级得分率
    var percentType: Int = 0
    var isPhoto: Int = 0
    var isHaveCorrect: Int = 0
    var gradeScoreRate: String = ""
    var classLevel:String=""//班级得分率等级
    var stuLevel:String=""// 当前学生等级

    // 展开层级以showLevel为准
    override fun getLevel(): Int {
        return showLevel
    }

    /**
     * True only when typeid is one of these four strings; the empty default and any other value
     * give false.
     */
    fun isObjQues(): Boolean {
        return typeid == "8" || typeid == "1" || typeid == "2" || typeid == "7"
    }

    class StudentResourceEntity {
        var stuId: String = ""
        /**
         * This stuScore is a String, unlike the outer model's Float stuScore, so comparing the two
         * needs conversion.
         */
        var stuScore: String = ""
        var resourceCount: Int = 0
        var stuDisplayName: String = ""
        var avatar: String = ""
        var resourceList: List<ResourceListBean> = arrayListOf()
    }

    class ResourceListBean {
        var resType: Int = 0
        var duration: Int = 0
        var fileUrl: String = ""
    }

    class AnswerListBean {
        var stuName: String = ""
        var result: String = ""
        var stuId: String = ""
        var stuScore: String = ""
        var stuCount: Int = 0
    }
}
