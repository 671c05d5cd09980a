/*
 * Mutable video result: success is required, and every other field is nullable and defaults to an
 * empty string.
 */
package com.drabelia.mkbase.camera

import androidx.annotation.Keep

@Keep
class VideoResponse(
    var success: String,
    var videoname: String? = "",
    var videoduration: String? = "",
    var videoformat: String? = "",
    var filesize: String? = "",
    var md5: String? = "",
    var objectkey: String? = "",
    var bucketname: String? = "",
    var bucketType: String? = "",
)
