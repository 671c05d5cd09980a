/*
 * Mutable result holder whose text fields default to empty strings and whose ret defaults to -1.
 */
package com.brasavia.lib_auth.auth.bean

import androidx.annotation.Keep

@Keep
class ResultBean {
    var sceneId: String = ""
    var certifyId: String = ""
    var deviceToken: String = ""
    var data: String = ""
    var ret: Int = -1
    var ticket: String = ""
    var randstr: String = ""
}
