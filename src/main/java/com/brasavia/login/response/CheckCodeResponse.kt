/*
 * Holds the user record carried in the data field of a code-check response, mapped onto nullable
 * strings and int fields.
 */
package com.brasavia.login.response

class CheckCodeResponse {

    /**
     * Stays null when the response carries no data object.
     */
    var data: DataBean? = null

    class DataBean {

        var adminType: String? = null
        var avatar: String? = null
        var cardId: String? = null
        var centerId: String? = null
        var email: String? = null
        var expireDatetime: String? = null
        var expireType: String? = null
        var examineState: String? = null
        var gmtCreate: String? = null
        var huohuaId: String? = null
        var id: String? = null
        /**
         * These int fields (isdelete, isregister, origin, state) read 0 when the response omits
         * them, so absence cannot be told apart from an explicit 0.
         */
        var isdelete = 0
        var isregister = 0
        var userType: String? = null
        var mobile: String? = null
        var origin = 0
        var password: String? = null
        var pinyinFirst: String? = null
        var realname: String? = null
        var salt: String? = null
        var schoolName: String? = null
        var schoolid: String? = null
        var sex: String? = null
        var state = 0
        /**
         * Subject lists arrive as single strings, not parsed collections; any splitting happens
         * elsewhere.
         */
        var subNameList: String? = null
        var subList: String? = null
        var subjectid: String? = null
        var userName: String? = null
    }
}
