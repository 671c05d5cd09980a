/*
 * Wraps an AutoHwInfo payload under data, starting from an empty instance.
 */
package com.brasavia.homework.api

import androidx.annotation.Keep

@Keep
class AutoHwInfoHomeWorkResponse {
    var data: AutoHwInfo = AutoHwInfo()
}
