/*
 * Holds a student's record for one similar question and derives a resource list and an answer map
 * from its raw strings, each built once on first access.
 */
package com.brasavia.lib_wrongbook.analogy.model

import com.drabelia.mkbase.utils.GsonUtil

class TikuSimilarQuesCard {
    var stuId = ""
    var workId = ""
    var isSubmit = false
    var oldQuestionId = ""
    var answer = ""
    var questionId = ""
    var score = ""
    var stuScore = ""
    var stuAnswer = ""
    var stuAnswerList = ""
    var stureslist = ""
    var subjectId = ""
    var teaId = ""
    var typeId = ""
    var typeName = ""
    /**
     * Each comma-separated entry of stureslist becomes one resource with that entry as url; lazy
     * caches this, so later changes to stureslist are not seen.
     */
    val answerResList: MutableList<HomeWorkAnswerResBean> by lazy {
        if (stureslist.isEmpty()) {
            mutableListOf()
        } else {
            stureslist.split(",").map {
                HomeWorkAnswerResBean(resId = "100", url = it)
            }.toMutableList()
        }
    }

    fun getAnswerResListWithAdd(): MutableList<HomeWorkAnswerResBean> {
        val list = answerResList
        // Adds the add-button entry only if the list does not already end with one, and it changes
        // the cached answerResList.
        if (list.isEmpty() || !list.last().isAddButton) {
            list.add(HomeWorkAnswerResBean(isAddButton = true))
        }
        return list
    }

    val stuAnswerMap: HashMap<String, String> by lazy {
        val map = hashMapOf<String, String>()
        // Each key and value is cast to String, so a non-string value throws ClassCastException.
        GsonUtil.jsonToMap<Any>(stuAnswerList)?.forEach {
            map[it.key as String] = it.value as String
        }
        map
    }
}
