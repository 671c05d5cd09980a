package com.brasavia.common.school.bean

import androidx.annotation.Keep

/**
 * 学校的一项功能开关：dictCode 为开关编号，state 为 "1" 时打开。
 */
@Keep
class SchoolSettingModel {
    var dictCode: String = ""
    var state: String = "0"
}
