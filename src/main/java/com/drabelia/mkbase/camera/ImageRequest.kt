/*
 * Holds a target directory and a maximum image count; @Keep exempts it from shrinking.
 */
package com.drabelia.mkbase.camera

import androidx.annotation.Keep

@Keep
class ImageRequest(val targetDir: String, val maxCount: Int)
