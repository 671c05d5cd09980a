/*
 * Holds a homework comment that is either text (type 1) or voice (type 2) and reports which kind
 * is usable; destroy resets every field to the empty state.
 */
package com.brasavia.homework.homeworkreport.bean

import api.UrlHelper
import com.drabelia.mkbase.utils.FileUtils

class HomeWorkCommentBean {
    var type = 0  // 1：文字；2：语音
    var words = ""
    var voice = Voice()

    fun destroy() {
        type = 0
        words = ""
        voice.url = ""
        voice.path = ""
        voice.duration = 0
    }

    val isEmpty get() = !isWord && !isVoice

    val isWord get() = type == 1 && words.isNotEmpty()

    /**
     * A voice comment counts only with a remote url or with a local path whose file still exists.
     */
    val isVoice get() = type == 2 && voice.realPath().isNotEmpty()

    class Voice {
        var duration = 0
        var url = ""
        var path = ""
            get() {
                // a local file that no longer exists is forgotten
                if (!FileUtils.isFileExists(field)) {
                    // Reading path clears a stale value for good, so later reads stay empty even
                    // if the file appears again.
                    field = ""
                }
                return field
            }

        // A remote url wins over the local path and is expanded to a full address by UrlHelper.
        fun realPath(): String = if (url.isNotEmpty()) UrlHelper.toFullUrl(url) else if (path.isNotEmpty()) path else ""
    }
}
