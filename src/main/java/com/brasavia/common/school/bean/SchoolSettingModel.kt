package com.brasavia.common.school.bean

/** One school setting: its dictionary code and its state ("1" on, "0" off, or another value). */
class SchoolSettingModel {
    var dictCode: String = ""
    var state: String = ""
}
