/*
 * Groups two mutable holders, Core and Point, under Analyse. Each has an empty flag that defaults
 * to false and only String fields that default to an empty string, so a new instance carries no
 * nulls.
 */
package com.brasavia.homework.homeworkreport.model

class Analyse {

    class Core(
            var empty: Boolean = false
    ) {
        var schoolId: String = ""
        var workId: String = ""
        var classId: String = ""
        var code: String = ""
        var name: String = ""
        var queSort: String = ""
        var score: String = ""
        var fullScore: String = ""
        var rate: String = ""
        var stuScore: String = ""
        var stuRate: String = ""
        var stuLevel: String = ""
        var classLevel: String = ""
    }

    /**
     * Point has no methods, and its score and rate values stay text, so any numeric use means
     * converting them first.
     */
    class Point(
            var empty: Boolean = false
    ) {
        var pointId: String = ""
        var scoreAverage: String = ""
        var pointName: String = ""
        var quesScores: String = ""
        var stuScores: String = ""
        var sort: String = ""
        var personScore: String = ""
        var personRate: String = ""
        var classLevel: String = ""
        var personLevel: String = ""
    }

}
