/*
 * Response envelope; data is untyped, and msg keeps its preset text unless parsing replaces it.
 */
package com.brasavia.login.response

class MultiLoginResponse {
    var responsetime: Long = 0
    var data: Any? = null
    var code = 0
    var msg = "未正常进行解析,请联系管理员"
}
