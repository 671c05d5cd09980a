/*
 * Holds one support contact; AboutActivity reads only its non-null userMobile.
 */
package com.brasavia.student.homepage.me.about.bean

class SupportPhoneBean {
    var timeSlot:String?=null
    var userAvatar:String?=null
    var userId:String?=null
    var userMobile:String=""
    var userName:String?=null
}
