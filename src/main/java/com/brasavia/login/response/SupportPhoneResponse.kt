/*
 * Lists support contacts with name, avatar, mobile, time slot and id.
 */
package com.brasavia.login.response

class SupportPhoneResponse {

    /**
     * Starts as an empty list rather than null.
     */
    var data: List<DataBean> = ArrayList()

    class DataBean {

        var userName: String? = null
        var userAvatar: String? = null
        var userMobile: String? = null
        var timeSlot: String? = null
        var userId: String? = null
    }
}
