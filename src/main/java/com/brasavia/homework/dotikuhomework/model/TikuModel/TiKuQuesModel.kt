/*
 * Mutable question record with nested bean classes, whose fields mostly default to empty strings,
 * zero or empty lists. Two getters write computed values back into their fields: stem turns an
 * empty value into "无", and optionList builds option letters from the first entry of qs and keeps
 * them. UrlBean derives fileExt from resourceUrl, while isPlay classifies by resourceExt, so the
 * two can disagree.
 */
package com.brasavia.homework.dotikuhomework.model.TikuModel

import android.text.TextUtils
import com.drabelia.mkbase.utils.FileUtils

class TiKuQuesModel {
    var html: String = ""
    var q_html: String = ""
    var desc_html: String = ""
    var stem: String = ""
        get() {
            // An empty stem is overwritten with "无" in the backing field, so the placeholder
            // sticks and later reads skip this check.
            if (TextUtils.isEmpty(field)) {
                field = "无"
            }
            return field
        }
    var stem_plain: String = ""
    var difficulty: Int = 0
    var description: String = ""
    /**
     * Unlike the other lists, these two start null, so callers must check them before use.
     */
    var exams: List<ExamsBean>? = null
    var tag_ids: List<TikuQuesTagIdsBean>? = null
    var subtype: Int = 0
    var type: Int = 0
    var typeid: Int = 0
    var qs: List<TiKuSmallQuesBean> = emptyList()
    var levelcode: String = ""
    var listen_url: String = ""
    var listen_text: String = ""
    var subjectId: String = ""
    var quality: List<TikuQuesQualityBean> = ArrayList()
    var url: List<UrlBean> = ArrayList()
    var ggbInfo: List<ResInfo> = ArrayList()
    var titleInfo: List<TitleInfo> = ArrayList()
    var typename: String = ""
    class UrlBean {
        var resourceName: String = ""
        var resourceType: String = ""
        var resourceUrl: String? = ""
        var sourceType: Int = -1
        var thumbnailUrl: String = ""
        var resourceId: String = ""
        var resourceExt: String = ""
        var fileExt: String = ""
            get() {
                return FileUtils.getFileExtension(resourceUrl)
            }
        var resInfo: TitleInfo = TitleInfo()

        /** "1" for audio/video, "0" for images, "3" for links, "2" otherwise. */
        fun isPlay(): String {
            // Matching is exact and case-sensitive on resourceExt, so "MP4" or an empty extension
            // gives "2".
            return when (resourceExt) {
                "mp4", "mp3" -> "1"
                "jpg", "png", "jpeg" -> "0"
                "url" -> "3"
                else -> "2"
            }
        }
    }

    class ResInfo {
        var id: Int = 0
        var sourceType: Int = 0
        var pointId: String = ""
        var resourceName: String = ""
        var resourceUrl: String = ""
        var resourceType: String = ""
        var thumbnailUrl: String = ""
        var dateCreated: String = ""
        var dateModified: String = ""
    }

    class ExamsBean {
        var city: String = ""
        var year: Int = 0
        var city_name: String = ""
        var province: String = ""
        var county: String = ""
        var county_name: String = ""
        var type: String = ""
        var province_name: String = ""
    }

    class TitleInfo {
        var id: String = ""
        var title: String = ""
        var fileSize: Int = 0
        var fileType: Int = 0
        var fileExt: String = ""
        var createTime: String = ""
        var fileMd5: String = ""
        var fileUrl: String = ""
        var imgCount: Int = 0
        var convertState: Int = 0
        var resultUrl: String = ""
        var convertCount: Int = 0
        var iscloud: Int = 0
        var imgUrl: String = ""
    }

    // Option letters, trimmed to the option count of the first small question.
    var optionList: List<String>? = null
        get() {
            // Computed once and cached; later changes to qs are not reflected until optionList is
            // set back to null.
            if (field == null) {
                var list: List<String> = listOf<String>(
                    "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                    "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                    "T", "U", "V", "W", "X", "Y", "Z")
                if (qs.isNotEmpty()) {
                    // Example: four options give A–D; with more than 26 options this check fails
                    // and all 26 letters are kept.
                    if (qs[0].opts.size <= list.size) {
                        list = list.subList(0, qs[0].opts.size)
                    }
                } else {
                    // With no entries in qs the cached result is an empty list.
                    list = ArrayList<String>()
                }
                field = list
            }
            return field
        }
}
