/*
 * Mutable profile record for a user with no behaviour of its own; @Keep stops code shrinking from
 * removing or renaming it. Unset numeric fields read as 0 and most text fields as null, while the
 * last five text fields start as empty strings, so readers of those never get null.
 */
package com.brasavia.common.user.tchuser

import androidx.annotation.Keep

@Keep
class UserBean {
    var admin_type = 0
    var card_id: String? = null
    var center_id: String? = null
    var email: String? = null
    var expire_datetime: String? = null
    var expire_type: String? = null
    var gmt_create: String? = null
    var huohua_id: String? = null
    var id: String? = null
    var isdelete = 0
    var mobile: String? = null
    var origin: Int = 0
    var phase: String? = null
    var pinyin_first: String? = null
    var school_name: String? = null
    var school_type = 0
    var schoolid: String? = null
    var sex: String? = null
    var state = 0
    var sub_list: String? = null
    var sub_name_list: String? = null
    var subjectid: String? = null
    var token: String? = null
    var unionid: String? = null
    var user_type: Int = 0
    var user_name: String = ""
    var avatar: String = ""
    var realname: String = ""
    var exam_no: String = ""
    var stuNo: String = ""
}
