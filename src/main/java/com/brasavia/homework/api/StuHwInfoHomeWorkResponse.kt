/*
 * Wraps a HomeWorkListBean payload under data, starting from a new instance.
 */
package com.brasavia.homework.api

import androidx.annotation.Keep
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean

@Keep
class StuHwInfoHomeWorkResponse {
    var data: HomeWorkListBean = HomeWorkListBean()
}
