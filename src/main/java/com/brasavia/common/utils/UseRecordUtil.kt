package com.brasavia.common.utils

import android.os.Build
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils

/**
 * 本机的使用记录：谁在什么时候登录、自动登录、退出（连同切换前的账号与设备信息），
 * 保存在本地（最近 [MAX_RECORDS] 条）。
 */
object UseRecordUtil {

    private const val MAX_RECORDS = 50
    private const val STORE = "USE_RECORD"
    private const val KEY = "records"

    /** 本机蓝牙名称（登录时读取）。 */
    @JvmStatic
    var bluetoothName: String? = null

    /** 登录地（省、市、区），没有定位信息时为空串。 */
    class RecordInfo {
        private var province = ""
        private var city = ""
        private var area = ""
        fun getProvince(): String = province
        fun getCity(): String = city
        fun getArea(): String = area
    }

    @JvmStatic
    val recordInfo = RecordInfo()

    /** 一条记录的来源。 */
    class Recorder(val type: String)

    private class Record(
        val type: String,
        val time: String,
        val userName: String?,
        val realName: String?,
        val mobile: String?,
        val userId: String?,
        val schoolId: String?,
        val originUserName: String?,
        val originUserId: String?,
        val device: String,
        val bluetoothName: String?,
    )

    private fun save(
        type: String, userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?,
        originUserName: String? = null, originUserId: String? = null,
    ) {
        val record = Record(
            type, DateUtils.getCurrentTime(), userName, realName, mobile, userId, schoolId,
            originUserName, originUserId, Build.MODEL ?: "", bluetoothName,
        )
        val store = CacheStore.getInstance(STORE)
        val list = GsonUtil.jsonToList(store.getString(KEY), Any::class.java)
        list.add(0, GsonUtil.jsonToMap(GsonUtil.toJson(record)))
        store.putString(KEY, GsonUtil.toJson(list.take(MAX_RECORDS)))
        LogUtils.info("UseRecordUtil", type, userName, userId)
    }

    @JvmStatic
    fun recordLogin(
        userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?,
        originUserName: String?, originUserId: String?,
    ) = save("login", userName, realName, mobile, userId, schoolId, originUserName, originUserId)

    @JvmStatic
    fun saveUseRecord(
        userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?,
        originUserName: String?, originUserId: String?,
    ) = save("login", userName, realName, mobile, userId, schoolId, originUserName, originUserId)

    @JvmStatic
    fun recordAutoLogin(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?) =
        save("autoLogin", userName, realName, mobile, userId, schoolId)

    @JvmStatic
    fun recordLogout(userName: String?, realName: String?, mobile: String?, userId: String?, schoolId: String?) =
        save("logout", userName, realName, mobile, userId, schoolId)

    /** 异步记录的结果（只记日志）。 */
    @JvmStatic
    fun handleRecordResult(recorder: Recorder?, result: Any?) {
        LogUtils.info("UseRecordUtil", recorder?.type, result)
    }
}
