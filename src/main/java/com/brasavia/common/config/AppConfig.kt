/*
 * Central read-out of the app's channel, role and login channel. appChannel picks the customer
 * type and the client name, while the AppFlags mode flags pick the platform and role strings. The
 * login channel is kept both in memory and in the package-named CacheStore. setLoginChannel
 * updates both copies, while loadLoginChannel and loginType2 read only the stored copy and fall
 * back to the channel's default.
 */
package com.brasavia.common.config

import com.drabelia.mkbase.utils.CacheStore
import com.brasavia.common.utils.PrefsCache
import com.brasavia.common.user.stuuser.StuUserHelper

object AppConfig {
    /** 屏幕高度（像素） */
    @JvmStatic val screenHeight: Int get() = com.brasavia.common.utils.ScreenUtil.getScreenHeight()

    /**
     * 项目-渠道
     */
    @JvmField
    var appChannel: AppChannel = AppChannel.iClass30DateduToB

    /**
     * 客户类型
     */
    @JvmStatic
    fun companyType(): AppCompanyType = appChannel.companyType()

    @JvmStatic
    fun getAppChannel(): AppChannel = appChannel

    /** 设备标记（同 AppFlags.DeviceFlags） */
    val DeviceFlags = AppFlags.DeviceFlags

    @JvmStatic
    fun getUserId(): String = StuUserHelper.getUserId()

    /**
     * 客户端名称
     */
    @JvmStatic
    fun clientName(): String {
        // Maps the channel to a short suffix. For example, iClass30Telit with studentMode set and
        // sessionFlag false gives "android_student-telit". Unlisted channels use "iclass".
        val clientName =
            when (appChannel) {
                AppChannel.iClass30DateduToC -> "c30toc"
                AppChannel.AhjyglTelit -> "telit_ahjyg"
                AppChannel.iClass30Telit -> "telit"
                AppChannel.AhjyglDatedu -> "iclass_ahjyg"
                AppChannel.NjeduJlwx -> "jlwx"
                AppChannel.Gzdjg -> "gzdh"
                AppChannel.Nwfs -> "nwfs"
                AppChannel.Boya -> "boya"
                else -> "iclass"
            }
        return "${AppConfig.platformName()}-$clientName"
    }

    /**
     * 平台名称（Android、pad || 教师、学生）
     */
    @JvmStatic
    fun platformName(): String {
        // sessionFlag takes precedence: a session returns a teacher platform without the student
        // flags being consulted.
        if (AppFlags.sessionFlag) {
            return if (AppFlags.TeacherFlags.teacherMode) {
                "android_teacher"
            } else {
                "pad_teacher"
            }
        }
        return if (AppFlags.StudentFlags.studentMode || AppFlags.DeviceFlags.androidStudent || AppFlags.DeviceFlags.androidStudentMode || AppFlags.DeviceFlags.androidStudentAlt) {
            "android_student"
        } else {
            "pad_student"
        }
    }

    @JvmStatic
    fun getClientName(): String = clientName()

    @JvmStatic
    fun getAppRole(): String = appRole()

    @JvmStatic
    fun appRole(): String =
        when {
            // Branches are tried in order, so a build with both teacherMode and studentMode set
            // reports app_teacher. When no flag matches, the result is an empty string.
            AppFlags.TeacherFlags.teacherMode -> "app_teacher"

            AppFlags.StudentFlags.studentMode -> "app_student"

            AppFlags.PadTeacherFlags.padTeacherMode -> "pad_teacher"

            AppFlags.DeviceFlags.padStudent || AppFlags.DeviceFlags.padStudentMode || AppFlags.DeviceFlags.padStudentAlt -> "pad_student"

            else -> ""
        }

    /**
     * 登录渠道
     */
    private var appLoginChannel =
        AppConfig.appChannel
            .loginChannel()

    /**
     * Returns the in-memory copy. It is set from appChannel when AppConfig is first initialized
     * and changes only through setLoginChannel, not from the stored value or later appChannel
     * changes.
     */
    @JvmStatic
    val loginChannel: AppLoginChannel get() = appLoginChannel

    @JvmStatic
    fun loadLoginChannel(): AppLoginChannel {
        val spName = PrefsCache.packageName
        val key = "appLoginChannel2021"
        // A missing key falls back to the current appChannel's default login channel value.
        return AppLoginChannel.fromValue(
            CacheStore.getInstance(spName).get(key, AppConfig.appChannel.loginChannel().value),
        )
    }

    @JvmStatic
    fun setLoginChannel(value: AppLoginChannel) {
        appLoginChannel = value
        val spName = PrefsCache.packageName
        val key = "appLoginChannel2021"
        CacheStore.getInstance(spName).put(key, appLoginChannel.value)
    }

    @JvmStatic
    fun loginType2(): AppLoginType {
        return loadLoginChannel().loginType()
    }
}
