/*
 * Mutable holder for a numeric code and a text message, set after construction.
 */
package com.brasavia.student.thirdLogin.bean

/**
 * Desc   第三方登录专用bean
 */
class ThirdPartyBean {

    var code: Int = 0
    var msg: String = ""

}
