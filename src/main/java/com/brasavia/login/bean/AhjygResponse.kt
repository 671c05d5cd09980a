/*
 * Plain data holder for a response carrying a string payload.
 */
package com.brasavia.login.bean

class AhjygResponse {
    var data: String? = null
    var responsetime: Long = 0
    var code = 0
    var msg: String? = null
}
