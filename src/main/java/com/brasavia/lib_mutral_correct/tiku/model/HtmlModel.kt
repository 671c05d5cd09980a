/*
 * Immutable record of one question's publish flag, stem, answer, analysis and tag names, built by
 * SubjectQuesModel and serialized to JSON.
 */
package com.brasavia.lib_mutral_correct.tiku.model

/**
 * 题库html题目struct
 */
class HtmlModel constructor(publish: Boolean, stem: String, Method: String, Analyse: String, points:List<String> = emptyList()) {
    val publish: Boolean
    val stem:String
    val Method:String
    val Analyse:String
    val points:List<String>

    init {
        this.publish = publish
        this.stem = stem
        this.Method = Method
        this.Analyse = Analyse
        this.points = points
    }
}
