/*
 * Holds the login response plus what the app adds before saving it: the login credentials, the
 * class detail response, a DebugModel and the isLogin flag. StuUserHelper stores the whole object
 * as JSON and reads its fields from data and userDetailModel. @Keep stops the code shrinker from
 * removing or renaming these classes.
 */
package com.brasavia.common.user.stuuser

import androidx.annotation.Keep
import com.brasavia.common.config.environment.DebugModel

/**
 * 登录返回的学生信息（{code, msg, data}），登录后连同账号凭据与班级详情一起保存在本地。
 */
@Keep
open class UserInfoModel {
    var code: Int = 0
    var msg: String? = null
    var responsetime: Long = 0
    /**
     * Non-null by default, so StuUserHelper.saveToken can write into it without a null check.
     */
    var data: UserInfoBean = UserInfoBean()

    /** 登录用的凭据（账号密码或单点登录的票据） */
    var loginUserInfoBean: LoginUserInfoBean? = null

    /** 学生的班级等详情 */
    var userDetailModel: UserDetailModel? = null

    var debugModel: DebugModel? = null

    @JvmField
    var isLogin: Boolean = false

    @Keep
    class UserInfoBean {
        var id: String = ""
        var user_name: String = ""
        var realname: String = ""
        var mobile: String? = null
        var email: String? = null
        var schoolid: String = ""
        var school_name: String? = null
        var phase: String? = null
        var user_type: Int = 0
        var avatar: String? = null
        var token: String? = null
        var sex: String? = null
        var subjectid: String? = null
        var stuNo: String? = null
        var exam_no: String? = null
    }

    /** 账号登录时的账号密码，或单点登录的 TokenID / tgt。 */
    @Keep
    class LoginUserInfoBean() {
        var account: String? = null
        var password: String? = null
        var TokenID: String? = null
        var loginName: String? = null
        var tgt: String? = null
        var userId: String? = null

        /**
         * Account-and-password form; TokenID, tgt and the other fields stay null.
         */
        constructor(account: String?, password: String?) : this() {
            this.account = account
            this.password = password
        }

        /** 修改密码后更新保存的密码 */
        fun initNewPassword(newPassword: String?) {
            // Only sets the field on this object; nothing is written to storage here.
            password = newPassword
        }
    }

    /** 学生详情接口的返回（{code, msg, data}） */
    @Keep
    class UserDetailModel {
        var code: Int = 0
        var msg: String? = null
        var data: UserDetailBean? = null
    }

    /**
     * Read by StuUserHelper: classId feeds getClassId, classNames and className feed getClassName,
     * and adminClassName feeds getAdminClassName.
     */
    @Keep
    class UserDetailBean {
        var id: String? = null
        var classId: String? = null
        var classNames: String? = null
        var className: String? = null
        var adminClassName: String? = null
        var stuNo: String? = null
    }
}
