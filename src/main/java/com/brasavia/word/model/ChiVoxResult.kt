/*
 * Plain holder for a result record with identifiers, an audio URL and an optional nested Result
 * whose optional details list carries per-item scores.
 */
package com.brasavia.word.model

class ChiVoxResult {
    class Result {
        var overall = 0
        var res = ""
        var wavetime = 0
        var rank = 0
        var details: List<Details>? = null
    }

    class Details {
        var accent = 0
        var indict = 0
        var score = 0
        var char = ""
    }

    var tokenId: String? = null
    var applicationId: String? = null
    var recordId: String? = null
    var uuid = ""
    var result: Result? = null
    var audioUrl: String = ""
}
