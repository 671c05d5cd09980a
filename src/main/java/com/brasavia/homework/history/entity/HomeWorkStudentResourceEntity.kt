/*
 * Describes one student resource row, at list item type 1, with timing, rotation and revision
 * fields. resType decides whether the row counts as audio or as image. realPath picks where to
 * load the file from: the local file derived from resId when it exists, else the full form of url.
 */
package com.brasavia.homework.history.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.view.graffiti2.PageModel
import com.drabelia.mkbase.utils.FileUtils
import api.AudioPathProvider
import api.UrlHelper

class HomeWorkStudentResourceEntity : MultiItemEntity {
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

    /**
     * Created on first access and then kept for this entity.
     */
    val pageModel by lazy { PageModel() }

    //是否是语音
    fun isAudio(): Boolean {
        return resType == 3 || resType == 9
    }

    //是否是照片
    fun isImage(): Boolean {
        return resType == 2 || resType == 8
    }

    fun localPath():String = AudioPathProvider.getCorrectFilePath(resId)

    fun realPath(): String {
        // Calls localPath twice, once to check the file and once to return it.
        return if (FileUtils.isFileExists(localPath()))
            localPath()
        else
            UrlHelper.toFullUrl(url)
    }
}
