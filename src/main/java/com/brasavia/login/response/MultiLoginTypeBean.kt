/*
 * One account choice for a mobile number, with a readable label derived from its user_type.
 */
package com.brasavia.login.response

class MultiLoginTypeBean {

    var id: String? = null
    var mobile: String? = null
    var user_name: String? = null
    var user_type = 0

    /**
     * Codes 0 to 4 map to fixed labels; any other value, such as 7, gets the unknown-user label.
     */
    val typeName: String
        get() {
            return when (user_type) {
                0 -> "注册用户"
                1 -> "教师"
                2 -> "学生"
                3 -> "家长"
                4 -> "代理商"
                else -> "未知用户"
            }
        }
}
