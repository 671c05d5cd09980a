package com.brasavia.lib_wrongbook.list.bean

/**
 * A question type of the subject's wrong questions. subType "0" with an empty typeId stands for all
 * types (QuestionRepository.createAllQueType).
 */
class SubQueTypeBean {
    var typeId: String = ""
    var typeName: String = ""
    var subType: String = "0"
}
