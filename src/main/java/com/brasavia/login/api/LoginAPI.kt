package com.brasavia.login.api

import api.WebPath
import app.bootstrap.AppBootstrap
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppFlags
import com.brasavia.common.config.AppFlags.DeviceFlags
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.utils.DesCyUtils
import com.brasavia.common.utils.PrefsCache
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.Md5Utils
import path.LoginWebPath
import v7.j_2

/**
 * Description: 登录模块接口
 */
object LoginAPI {

    fun baselogin(account: String, passWord: String): j_2<UserInfoModel> {
        if (DeviceFlags.isPadStudent) {
            return j_2.n(Throwable("丰豆桌面登录使用loginc模块，请检查代码"))
        }
        // 此模式下密码需加密，并校验产品
        val upgradeAble = DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt
        val url = if (upgradeAble) {
            WebPath.getLoginUrl()
        } else {
            WebPath.getBaseLoginUrl()
        }
        var psd = passWord
        if (upgradeAble) {
            try {
                val stringCipher = DesCyUtils()
                psd = stringCipher.encrypt(passWord)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var request = MkHttp.postForm(url)
            .param("account", account)
            .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else "21")
            .param("passWord", psd)
            .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
            .param("isCheckProduct", if (upgradeAble) "1" else "0")
        if (AppBootstrap.isForceUpdate) {
            request = request.param("noticeDeviceId", AppBootstrap.getSessionToken()).param("terminalType", AppConfig.getAppRole())
        }

        return request.requestAs(UserInfoModel::class.java)
            .q { userInfoModel: UserInfoModel ->
                if (userInfoModel.code != 1) {
                    return@q j_2.n<UserInfoModel>(Throwable(userInfoModel.msg))
                }
                j_2.z(userInfoModel)
            }
    }

    fun gzzdUserLogin(account: String, passWord: String): j_2<UserInfoModel> {
        var request = MkHttp.postForm(WebPath.getGzzdLoginUrl())
            .param("username", account)
            .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else "21")
            .param("password", passWord)
            .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
            .param("isCheckProduct", "0")
        if (AppBootstrap.isForceUpdate) {
            request = request.param("noticeDeviceId", AppBootstrap.getSessionToken()).param("terminalType", AppConfig.getAppRole())
        }

        return request.requestAs(UserInfoModel::class.java)
            .q { userInfoModel: UserInfoModel ->
                if (userInfoModel.code != 1) {
                    return@q j_2.n<UserInfoModel>(Throwable(userInfoModel.msg))
                }
                j_2.z(userInfoModel)
            }
    }

    fun getClassProductEnable(userInfoModel: UserInfoModel): j_2<UserInfoModel> {
        if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt || DeviceFlags.isPadStudent) {
            val url = LoginWebPath.getClassProductEnable()
            return MkHttp.postForm(url)
                .param("classId", userInfoModel.userDetailModel?.data?.classId.let { it ?: "" })
                .param("productId", "XSJ")
                .requestDataAs(Any::class.java)
                .q { any: Any ->
                    // 返回 1 表示有权限登录
                    if ((any as Double).toInt() == 1 || any.toDouble() == 1.0 || any.toDouble() == 1.0) {
                        return@q j_2.z(userInfoModel)
                    }
                    return@q j_2.n<UserInfoModel>(Throwable("此帐号无权限登录，请联系管理员。"))
                }
        }
        return j_2.z(userInfoModel)
    }

    fun xhwlLogin(account: String, passWord: String): j_2<UserInfoModel> {
        val url = LoginWebPath.xhwlLogin()
        return MkHttp.get(url)
            .param("username", account)
            .param("password", passWord)
            .param("deviceType", 2)
            .requestAs(UserInfoModel::class.java)
            .q { userInfoModel: UserInfoModel ->
                if (userInfoModel.code != 1) {
                    return@q j_2.n<UserInfoModel>(Throwable(userInfoModel.msg))
                }
                j_2.z(userInfoModel)
            }
    }

    fun validateTgt2(tgt: String, client: String, vendor: String): j_2<String> {
        val url = LoginWebPath.validateTgt()
        return MkHttp.postForm(url)
                .param("tgt", tgt)
                .param("client", client)
                .param("deviceId", Md5Utils.md5(PrefsCache.getDeviceId()))
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .param("vendor", vendor)
                .requestResultAs(String::class.java)
    }

    fun refreshTgt2(tgt: String, vendor: String): j_2<Any> {
        val url = LoginWebPath.refreshTgt()
        return MkHttp.postForm(url)
                .param("tgt", tgt)
                .param("client", if (DeviceUtils.isPad()) "pad" else "app")
                .param("deviceId", Md5Utils.md5(PrefsCache.getDeviceId()))
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .param("vendor", vendor)
                .requestDataAs(Any::class.java)
    }

    fun validateShenmuTgt2(tgt: String, client: String): j_2<String> {
        val url = LoginWebPath.validateShenmuTgt()
        return MkHttp.postForm(url)
                .param("tgt", tgt)
                .param("client", client)
                .param("deviceId", Md5Utils.md5(PrefsCache.getDeviceId()))
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .requestResultAs(String::class.java)
    }

    fun refreshShenmuTgt2(tgt: String, vendor: String): j_2<Any> {
        val url = LoginWebPath.refreshShenmuTgt()
        return MkHttp.postForm(url)
                .param("tgt", tgt)
                .param("client", if (DeviceUtils.isPad()) "pad" else "app")
                .param("deviceId", Md5Utils.md5(PrefsCache.getDeviceId()))
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .param("vendor", vendor)
                .requestDataAs(Any::class.java)
    }

    fun validateToken(token: String): j_2<Boolean> {
        return MkHttp.get("${WebPath.getBaseUrl()}/base/baselogin/validateToken")
            .param("token", token)
            .requestDataAs(Any::class.java)
            .q {
                j_2.z(true)
            }
            .D {
                false
            }
    }

    fun getUserInfoByJlwxTokenId(toKenID: String): j_2<UserInfoModel> {
        val url = LoginWebPath.getUserInfoByJlwxTokenId()
        return MkHttp.postForm(url)
                .param("tokenId", toKenID)
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .requestAs(UserInfoModel::class.java)
                .q { userInfo: UserInfoModel ->
                    if (userInfo.code != 1) {
                        return@q j_2.n<UserInfoModel>(Throwable(userInfo.msg))
                    }
                    j_2.z(userInfo)
                }
    }

    fun checkUserEnabled(userId: String): j_2<String> {
        val url = LoginWebPath.checkUserEnabled()
        return MkHttp.get(url)
                .param("userId", userId)
                .requestAs(UserInfoModel::class.java)
                .q { userInfoModel: UserInfoModel ->
                    if (userInfoModel.code != 1) {
                        return@q j_2.n<String>(Throwable(userInfoModel.msg))
                    }
                    j_2.z(userId)
                }
    }

    fun getLoginUserInfo(userId: String): j_2<UserInfoModel> {
        val url = LoginWebPath.getLoginUserInfo()
        return MkHttp.postForm(url)
                .param("userId", userId)
                .requestAs(UserInfoModel::class.java)
                .q {
                    if (it.code != 1) {
                        return@q j_2.n(Throwable(it.msg))
                    }
                    return@q j_2.z(it)
                }
                .q {
                    if (it.data.user_type != 2) {
                        return@q j_2.n(Exception("请使用学生账号登录。"))
                    }
                    return@q j_2.z(it)
                }
    }

    fun getUserInfo(userId: String): j_2<UserInfoModel.UserDetailModel> {
        val url = LoginWebPath.getUserInfo()
        return MkHttp.get(url)
                .param("userId", userId)
                .requestAs(UserInfoModel.UserDetailModel::class.java)
                .q {
                    if (it.code != 1) {
                        return@q j_2.n(Throwable(it.msg))
                    }
                    return@q j_2.z(it)
                }
    }
}
