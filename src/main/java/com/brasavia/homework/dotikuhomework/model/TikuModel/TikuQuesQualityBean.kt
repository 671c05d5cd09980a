package com.brasavia.homework.dotikuhomework.model.TikuModel

/**
 * A core-literacy label of a question: its code and name.
 */
class TikuQuesQualityBean {
    var code: String = ""
    var name: String = ""
}
