/*
 * Holds mutable process-wide mode flags, grouped by teacher, pad teacher, device and student, that
 * AppConfig and the receivers read to choose role strings, logging and logout handling. Every flag
 * starts false except defaultEnabled and builtInMutualCorrect. applyMode sets several student
 * flags at once.
 */
package com.brasavia.common.config

import app.env.EnvironmentSwitcher
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.utils.AppContext

object AppFlags {
    @JvmField var sessionFlag = false
    @JvmField var defaultEnabled = true

    @JvmStatic
    val instance: AppFlags get() = this

    @JvmStatic
    fun getSessionFlag(): Boolean = sessionFlag

    val isSessionFlag: Boolean get() = sessionFlag

    val isDefaultEnabled: Boolean get() = defaultEnabled

    /** 已登录（保存着学生信息） */
    val isLoggedIn: Boolean get() = !StuUserHelper.isUserInfoMissing(AppContext.getApp())

    /** 测试环境下的用户 */
    @JvmStatic
    fun isTestUser(): Boolean = EnvironmentSwitcher.isTestHost() || EnvironmentSwitcher.isXwTestHost()

    object Features {
        /** 互批功能在本应用内（不跳转外部互批应用） */
        @JvmField var builtInMutualCorrect = true
    }

    object PadTeacherFlags {
        @JvmField var padTeacherMode = false
        @JvmField var padTeacherAlt = false
    }

    object TeacherFlags {
        @JvmField var teacherMode = false
        @JvmField var teacherAlt = false
    }

    object DeviceFlags {
        @JvmField var androidStudent = false
        @JvmField var androidStudentMode = false
        @JvmField var androidStudentAlt = false

        @JvmField var padStudent = false
        @JvmField var padStudentMode = false
        @JvmField var padStudentAlt = false

        @JvmField var spareA = false
        @JvmField var spareB = false

        /** 使用设备专用服务器地址 */
        @JvmField var deviceHostMode = false

        /**
         * Read-only aliases for the three pad student fields.
         */
        val isPadStudent: Boolean get() = padStudent
        val isPadStudentMode: Boolean get() = padStudentMode
        val isPadStudentAlt: Boolean get() = padStudentAlt
    }

    object StudentFlags {
        @JvmField var studentMode = false
        @JvmField var launcherMode = false
        @JvmField var standaloneMode = false

        @JvmStatic
        fun applyMode(isLauncher: Boolean) {
            // Clears the session and default flags so platformName falls through to the student
            // branch. For example, applyMode(true) leaves launcherMode true and standaloneMode
            // false, which also skips enabling logging in initApp.
            defaultEnabled = false
            sessionFlag = false
            studentMode = true
            launcherMode = isLauncher
            standaloneMode = !isLauncher
        }
    }
}
