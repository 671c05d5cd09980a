/*
 * Carries the same answer fields as the student resource row, at list item type 1. It only derives
 * a local path from resId, with no check that the file exists and no remote fallback.
 */
package com.brasavia.homework.history.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import api.AudioPathProvider

class HwAnswerEntity : MultiItemEntity {
    override val itemType: Int
        get() = 1
    var correctTimeStamp: Long = 0L
    var duration: Int = 0
    var resType: Int = 0
    var reviseNumber: Int = 0
    var rotation: Float = 0f
    var titlePos: Int = 0
    var resId: String = ""
    var url: String = ""
    var title: String = ""
    var quesTitle: String = ""

    fun localPath(): String = AudioPathProvider.getCorrectFilePath(resId)

}
