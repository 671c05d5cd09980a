/*
 * Mutable holder for one subject's wrong-question statistics, with every field defaulting to an
 * empty string or zero.
 */
package com.brasavia.lib_wrongbook.main.bean

class SubjectPieceBean {
    var subName: String = ""
    var subId: String = ""
    var id:Int=0
    var stuId:String=""
    var totalErrorCount:Int=0//累计错题数
    var exerciseCount:Int=0//已练过的错题数
    var errorPointCount:Int=0//关联知识点数
}
