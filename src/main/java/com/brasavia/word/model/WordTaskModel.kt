/*
 * Mutable progress row for one lesson: word, question, learned and remaining counts, plus a sort
 * key.
 */
package com.brasavia.word.model

class WordTaskModel {
    var unitName: String = ""
    var unitId: String = ""
    var lesson: String = ""
    var lessonId: String = ""
    var wordCount = 0
    var questionCount = 0
    var learnedCount = 0
    var leftCount = 0
    var sort = 0
}
