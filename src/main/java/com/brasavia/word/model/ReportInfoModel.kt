/*
 * Holds one exercise's counts, score and timing strings plus book, unit and lesson ids. Its word
 * list nests, for each word, the student's answers per question type.
 */
package com.brasavia.word.model

/**
 * 描述    错题数据
 */
class ReportInfoModel {
    var correctCount = 0
    /**
     * isSubmit is an Int, not a Boolean, so any check must compare it to a number.
     */
    var isSubmit = 0
    var totalQuestion = 0
    var wordCount = 0
    var wordPassCount = 0
    var bookName: String = ""
    var bookId: String = ""
    var unitName: String = ""
    var unitId: String = ""
    var lesson: String = ""
    var lessonId: String = ""
    var score: String = ""

    //dateModified：答题时间
    //submitTime：关卡耗时(s)
    var timeLong: String = ""
    var dateModified: String = ""
    var submitTime: String = ""
    var wordList: List<DateBean> = ArrayList()

    /**
     * Exam-level fields, kept separate from the book and lesson fields above.
     */
    var stuExamId: String = ""
    var stuName: String = ""
    var title: String = ""
    var examId: String = ""
    var fullScore: String = ""

    class DateBean {
        var wordId: String = ""
        var word: String = ""
        var translation: String = ""
        var answerList: List<Bean> = ArrayList()

        class Bean {
            // isCorrect is an Int flag and questionType an Int code, and both start at 0.
            var isCorrect = 0
            var questionType = 0
            var wordId: String = ""
            var word: String = ""
            var studentAnswer: String = ""
        }
    }
}
