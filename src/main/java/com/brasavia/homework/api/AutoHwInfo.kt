/*
 * Holds a work id and two integer labels, defaulting to empty and zero.
 */
package com.brasavia.homework.api

import androidx.annotation.Keep

@Keep
class AutoHwInfo {
    var workId: String = ""
    var firstLabel: Int = 0
    var secondLabel: Int = 0
}
