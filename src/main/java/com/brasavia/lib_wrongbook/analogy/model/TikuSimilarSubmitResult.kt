/*
 * Holds score and answer strings named like fields of TikuSimilarQuesCard, each empty by default.
 */
package com.brasavia.lib_wrongbook.analogy.model

class TikuSimilarSubmitResult {
    var score = ""
    var stuScore = ""
    var stuAnswer = ""
    var stuAnswerList = ""

}
