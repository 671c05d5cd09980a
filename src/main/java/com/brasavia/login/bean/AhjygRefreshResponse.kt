/*
 * Plain data holder for a refresh response's data, time, code and message.
 */
package com.brasavia.login.bean

class AhjygRefreshResponse {
    var data: DataBean? = null
    var responsetime: Long = 0
    var code = 0
    var msg: String? = null

    class DataBean
}
