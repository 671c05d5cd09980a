package com.brasavia.browser.model

import androidx.annotation.Keep

/** What a page sends with "takeossrecord": the bucket for the recording and the recorder's limits. */
@Keep
class TakeOssRecordModel {
    var bucketname: String = ""
    /** Overrides bucketname when given. */
    var bucketType: String? = null
    /** Seconds; 0 leaves the recorder's own limit. */
    var maxDuration: Int = 0
    var isSupportPause: Boolean = false
}
