/*
 * Mutable record of one word within a unit and lesson, pairing its content (audio links,
 * phonetics, translation, options) with per-question answer state.
 */
package com.brasavia.word.model

class UnitWordModel {
    var id: String = ""
    var bookId: String = ""
    var word: String = ""
    var wordId: String = ""
    var wordAudioUrl: String = ""
    var amWordAudioUrl: String = ""
    var chineseAudioUrl: String = ""
    var amPhoneticSymbol: String = ""
    var enPhoneticSymbol: String = ""
    var unitId: String = ""
    var unitName: String = ""
    var lessonId: String = ""
    var lessonName: String = ""
    var translation: String = ""
    var optionJson: String = ""
    var sort: Int = 0
    var correctAnswer: String = ""
    /**
     * From here the fields track collection, playback and answering state, and each starts as
     * false, 0 or an empty string.
     */
    var isCollect = false
    var questionType = 0
    var isPlaying = false
    var quesList = ""
    var answerList = ""
    var isRight: Boolean = false
    var answerDetail = ""
    var pos: Int = 0
    var lastAnswer = ""
    var isClick = false
}
