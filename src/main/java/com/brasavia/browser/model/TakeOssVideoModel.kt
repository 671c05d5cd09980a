package com.brasavia.browser.model

import androidx.annotation.Keep

/** What a page sends with "takeossvideo": record (source 0) or pick (1) a video, and where it goes. */
@Keep
class TakeOssVideoModel {
    var source: Int = 0
    var maxDuration: Long = 0
    var objectkey: String = ""
    var bucketname: String = ""
    /** Overrides bucketname when given. */
    var bucketType: String? = null
}
