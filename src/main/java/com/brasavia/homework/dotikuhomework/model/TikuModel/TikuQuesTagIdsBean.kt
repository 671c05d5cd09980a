package com.brasavia.homework.dotikuhomework.model.TikuModel

/**
 * A knowledge point a question is tagged with.
 */
class TikuQuesTagIdsBean {
    var id: String = ""
    var name: String = ""
}
