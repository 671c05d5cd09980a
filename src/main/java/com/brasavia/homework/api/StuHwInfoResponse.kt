/*
 * Wraps a StuHwInfoModel under data; a fresh model has zero and empty fields.
 */
package com.brasavia.homework.api

import androidx.annotation.Keep

@Keep
class StuHwInfoResponse {
    var data: StuHwInfoModel = StuHwInfoModel()
}
