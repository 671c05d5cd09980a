/*
 * Reports login, auto-login and logout as a form POST to the device log address. The post carries
 * the account fields passed in, the shared Bluetooth name, the location fields, the device model
 * and the current time. Every public record call funnels into save with a type string. recordLogin
 * and saveUseRecord both send "login", while auto-login and logout send null for the previous
 * user. A response goes to handleRecordResult, and a failure is only logged.
 */
package com.brasavia.common.utils

import android.os.Build
import api.UrlHelper
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils

/**
 * 使用记录：登录、自动登录、退出时把账号与设备信息报给设备日志服务（失败只记日志，不影响登录）。
 */
object UseRecordUtil {

    /** 设备蓝牙名（有蓝牙权限时由登录模块读取），随记录上报 */
    @JvmStatic
    var bluetoothName: String = ""

    /** 使用地点 */
    @JvmStatic
    val recordInfo = RecordInfo()

    /**
     * Location sent with each record; the fields start empty and this class offers only getters.
     */
    class RecordInfo {
        private var province = ""
        private var city = ""
        private var area = ""

        fun getProvince(): String = province
        fun getCity(): String = city
        fun getArea(): String = area
    }

    /** 记录上报结果的接收者 */
    fun interface Recorder {
        /**
         * Receives the response, typed Any? because save reads the response as Any.
         */
        fun onRecorded(result: Any?)
    }

    /** 登录 */
    @JvmStatic
    fun recordLogin(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?,
                    lastUserName: String?, lastUserId: String?) {
        save("login", userName, realName, mobile, userId, schoolId, lastUserName, lastUserId)
    }

    /** 登录（登录页保存账号时） */
    @JvmStatic
    fun saveUseRecord(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?,
                      lastUserName: String?, lastUserId: String?) {
        save("login", userName, realName, mobile, userId, schoolId, lastUserName, lastUserId)
    }

    /** 后台自动登录 */
    @JvmStatic
    fun recordAutoLogin(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?) {
        save("autoLogin", userName, realName, mobile, userId, schoolId, null, null)
    }

    /** 退出登录 */
    @JvmStatic
    fun recordLogout(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?) {
        save("logout", userName, realName, mobile, userId, schoolId, null, null)
    }

    /**
     * Logs the response and passes it on; save calls it with a null recorder, so there only the
     * log happens.
     */
    @JvmStatic
    fun handleRecordResult(recorder: Recorder?, result: Any?) {
        LogUtils.i("UseRecordUtil", "使用记录已上报 $result")
        recorder?.onRecorded(result)
    }

    private fun save(type: String, userName: String?, realName: String?, mobile: String?, userId: String?,
                     schoolId: String?, lastUserName: String?, lastUserId: String?) {
        // The outcome never returns to the caller, since success and failure both end in the
        // subscribe handlers; time is milliseconds since the epoch when the request is built.
        MkHttp.postForm(UrlHelper.getDeviceLogUrl())
            .add("type", type)
            .add("userName", userName)
            .add("realName", realName)
            .add("mobile", mobile)
            .add("userId", userId)
            .add("schoolId", schoolId)
            .add("lastUserName", lastUserName)
            .add("lastUserId", lastUserId)
            .add("bluetoothName", bluetoothName)
            .add("province", recordInfo.getProvince())
            .add("city", recordInfo.getCity())
            .add("area", recordInfo.getArea())
            .add("deviceModel", Build.MODEL)
            .add("time", System.currentTimeMillis())
            .asResponse(Any::class.java)
            .subscribe({ handleRecordResult(null, it) }, { LogUtils.e("UseRecordUtil", "使用记录上报失败 ${it.message}") })
    }
}
