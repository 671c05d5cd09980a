package com.brasavia.word.model

class WrongWordBookModel {
    var id: String = ""
    var wordId: String = ""
    var word: String = ""
    var wordAudioUrl: String = ""
    var amWordAudioUrl: String = ""
    var amPhoneticSymbol: String = ""
    var enPhoneticSymbol: String = ""
    var translation: String = ""
    /**
     * errorCount is held as a String, so parse it before comparing or sorting counts.
     */
    var errorCount: String = ""
    var createTime: String = ""

    var isExpand = false
    var isPlaying = false

    var isSelect = false
}
