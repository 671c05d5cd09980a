/*
 * Holds a maximum duration, an objectkey and a bucketname; @Keep exempts it from shrinking.
 */
package com.drabelia.mkbase.camera

import androidx.annotation.Keep

@Keep
class VideoRequest(val maxDuration: Long, val objectkey: String, val bucketname: String)
