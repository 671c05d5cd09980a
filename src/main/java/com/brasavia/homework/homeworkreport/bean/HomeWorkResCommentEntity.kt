/*
 * Describes one resource entry whose type code marks it as image or audio, and parses its JSON
 * comment text into a HomeWorkCommentBean on first access.
 */
package com.brasavia.homework.homeworkreport.bean

import com.drabelia.mkbase.utils.GsonUtil

/**
 * 资源讲评/批注
 */
class HomeWorkResCommentEntity(
    var resType: Int, // 2.图片；3.音频；8.批注
    var title: String,
    var url: String,
    var comment: String = "",//点评数据
    var duration: Int = 0
) {
    var rotation = 0
    val isAudio: Boolean get() = resType == 3 || resType == 9
    val isImage: Boolean get() = resType == 2 || resType == 8
    var commentBean: HomeWorkCommentBean? = null
        get() {
            if (field == null) {
                // The parsed bean is cached, so later changes to comment are not re-read; a null
                // parse result falls back to an empty bean.
                field = GsonUtil.fromJson(comment, HomeWorkCommentBean::class.java) ?: HomeWorkCommentBean()
            }
            return field
        }
}
