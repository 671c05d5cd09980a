/*
 * Report for one practised section with scores, word counts, timing, and a per-word result list
 * whose entries carry four status codes.
 */
package com.brasavia.word.model

class ReportBean {
    var knowWord: Int = 0
    var score: Float = 0f
    var totalScore: Float = 0f
    var totalWord: Int = 0
    var unitName: String = ""
    var sectionName: String = ""
    var submitTime: String = ""
    var useTime: String = ""
    var reportList: List<WordInfo> = ArrayList()

    class WordInfo {
        var translation: String = ""
        var id: String = ""
        var audio: String = ""
        var word: String = ""
        // Every status starts at -1 rather than the usual Int default of 0.
        var englishStatus: Int = -1
        var chinieseStatus: Int = -1
        var voiceStatus: Int = -1
        var spellStatus: Int = -1
        var spellWord: String = ""
    }
}
