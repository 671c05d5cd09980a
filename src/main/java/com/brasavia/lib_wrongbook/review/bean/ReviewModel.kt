package com.brasavia.lib_wrongbook.review.bean

/**
 * Review of one wrong question: how often it was answered, how often wrongly, and each attempt.
 */
class ReviewModel {
    var answerCount = 0
    var answerErrorCount = 0
    var stuAnswerInfo: List<StuAnswerInfoBean> = emptyList()

    /**
     * One attempt. stuAnswers holds the uploaded answer pictures; perQueAnswers the answers per
     * small question; answer the whole answer when there are no small questions.
     */
    class StuAnswerInfoBean {
        var stuAnswers: List<String>? = null
        var isright = 0
        var dtType = 0
        var answer: String? = null
        var perQueAnswers: List<PerQueAnswer>? = null
        var subName: String? = null
    }

    class PerQueAnswer {
        var answer: String? = null
        var isright = 0
    }
}
