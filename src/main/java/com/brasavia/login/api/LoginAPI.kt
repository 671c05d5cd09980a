/*
 * Sends the login module's server requests through MkHttp and returns each reply as an RxJava
 * Single. The login, token-lookup and user-info calls turn a reply whose code is not 1 into an
 * error carrying the server's msg, so subscribers only receive accepted models. The TGT and
 * token-check calls apply no such check. Many requests derive logintype from DeviceFlags and
 * userType from AppFlags.sessionFlag. checkProductEnable takes a model that a login call has
 * already produced, and checkUserEnabled emits the userId it was given, so each can be chained
 * after another call.
 */
package com.brasavia.login.api

import api.UrlHelper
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
import io.reactivex.Single

/**
 * Description: 登录模块接口
 */
object LoginAPI {

    /**
     * When isPadStudent is set, the Single fails at once and no request is built.
     */
    fun baseLogin(account: String, passWord: String): Single<UserInfoModel> {
        if (DeviceFlags.isPadStudent) {
            return Single.error(Throwable("丰豆桌面登录使用loginc模块，请检查代码"))
        }
        // 此模式下密码需加密，并校验产品
        val upgradeAble = DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt
        // upgradeAble selects the login URL, whether the password is encrypted, and isCheckProduct
        // "1" instead of "0".
        val url = if (upgradeAble) {
            UrlHelper.getLoginUrl()
        } else {
            UrlHelper.getBaseLoginUrl()
        }
        var psd = passWord
        // Encryption happens only in upgradeAble mode, and psd starts as the raw password.
        if (upgradeAble) {
            try {
                val stringCipher = DesCyUtils()
                psd = stringCipher.encrypt(passWord)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The logintype condition is the same as upgradeAble, so "13" is sent exactly when the
        // password is encrypted and "21" otherwise. userType is "1" when sessionFlag is true and
        // "2" when it is false.
        var request = MkHttp.postForm(url)
            .param("account", account)
            .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else "21")
            .param("passWord", psd)
            .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
            .param("isCheckProduct", if (upgradeAble) "1" else "0")
        // request is reassigned so these two extra fields are kept on the builder that is sent.
        // They are added only under isForceUpdate.
        if (AppBootstrap.isForceUpdate) {
            request = request.param("noticeDeviceId", AppBootstrap.getSessionToken()).param("terminalType", AppConfig.getAppRole())
        }

        return request.requestAs(UserInfoModel::class.java)
            .flatMap { userInfoModel: UserInfoModel ->
                if (userInfoModel.code != 1) {
                    // A reply with code 0 or any other value besides 1 fails with msg as the
                    // Throwable's message.
                    return@flatMap Single.error<UserInfoModel>(Throwable(userInfoModel.msg))
                }
                Single.just(userInfoModel)
            }
    }

    /**
     * Unlike baseLogin, there is no isPadStudent guard here. The fields are named username and
     * password, the password is sent exactly as given, and isCheckProduct is always "0".
     */
    fun gzzdUserLogin(account: String, passWord: String): Single<UserInfoModel> {
        var request = MkHttp.postForm(UrlHelper.getGzzdLoginUrl())
            .param("username", account)
            .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else "21")
            .param("password", passWord)
            .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
            .param("isCheckProduct", "0")
        // This adds the same force-update fields as baseLogin.
        if (AppBootstrap.isForceUpdate) {
            request = request.param("noticeDeviceId", AppBootstrap.getSessionToken()).param("terminalType", AppConfig.getAppRole())
        }

        return request.requestAs(UserInfoModel::class.java)
            .flatMap { userInfoModel: UserInfoModel ->
                if (userInfoModel.code != 1) {
                    return@flatMap Single.error<UserInfoModel>(Throwable(userInfoModel.msg))
                }
                Single.just(userInfoModel)
            }
    }

    /**
     * The check runs only on the three pad flags. On any other device the model is passed through
     * unchanged, with no request.
     */
    fun checkProductEnable(userInfoModel: UserInfoModel): Single<UserInfoModel> {
        if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt || DeviceFlags.isPadStudent) {
            val url = LoginWebPath.getClassProductEnable()
            // classId becomes "" when userDetailModel, data or classId is null.
            return MkHttp.postForm(url)
                .param("classId", userInfoModel.userDetailModel?.data?.classId.let { it ?: "" })
                .param("productId", "XSJ")
                .requestDataAs(Any::class.java)
                .flatMap { any: Any ->
                    // 返回 1 表示有权限登录
                    if ((any as Double).toInt() == 1 || any.toDouble() == 1.0 || any.toDouble() == 1.0) {
                        // The data is cast to Double, so a numeric 1.0 passes. Because of toInt(),
                        // 1.9 also passes, since it becomes 1. A value of 0.0 or 2.0 falls through
                        // to the error.
                        return@flatMap Single.just(userInfoModel)
                    }
                    return@flatMap Single.error<UserInfoModel>(Throwable("此帐号无权限登录，请联系管理员。"))
                }
        }
        return Single.just(userInfoModel)
    }

    /**
     * This form has no logintype or userType fields. deviceType is sent as the integer 2, and the
     * usual code check applies.
     */
    fun xhwlLogin2(account: String, passWord: String): Single<UserInfoModel> {
        val url = LoginWebPath.xhwlLogin()
        return MkHttp.postForm(url)
            .param("username", account)
            .param("password", passWord)
            .param("deviceType", 2)
            .requestAs(UserInfoModel::class.java)
            .flatMap { userInfoModel: UserInfoModel ->
                if (userInfoModel.code != 1) {
                    return@flatMap Single.error<UserInfoModel>(Throwable(userInfoModel.msg))
                }
                Single.just(userInfoModel)
            }
    }

    /**
     * tgt may be null and is passed to param as is. The device id is sent as the MD5 of the cached
     * id. logintype has three cases: "13" for isPadStudentMode or isPadStudentAlt, "20" for
     * isPadStudent, and "21" otherwise. No code check is made here, so failure handling is left to
     * requestResultAs.
     */
    fun validateTgt(tgt: String?, client: String, vendor: String): Single<String> {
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

    /**
     * Unlike validateTgt, client is not passed in; it is "pad" or "app" from DeviceUtils.isPad().
     */
    fun refreshTgt(tgt: String, vendor: String): Single<Any> {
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

    /**
     * This matches validateTgt except for the URL and the lack of a vendor field.
     */
    fun validateShenmuTgt(tgt: String?, client: String): Single<String> {
        val url = LoginWebPath.validateShenmuTgt()
        return MkHttp.postForm(url)
                .param("tgt", tgt)
                .param("client", client)
                .param("deviceId", Md5Utils.md5(PrefsCache.getDeviceId()))
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .requestResultAs(String::class.java)
    }

    /**
     * This sends the same fields as refreshTgt, to the Shenmu refresh URL.
     */
    fun refreshShenmuTgt(tgt: String, vendor: String): Single<Any> {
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

    /**
     * The GET URL is built from the base URL plus a fixed path. The data content is ignored.
     */
    fun validateToken(token: String): Single<Boolean> {
        return MkHttp.get("${UrlHelper.getBaseUrl()}/base/baselogin/validateToken")
            .param("token", token)
            .requestDataAs(Any::class.java)
            .flatMap {
                // Any successful data reply means the token is valid.
                Single.just(true)
            }
            .onErrorReturn {
                // Every error, network or server, becomes false, so this Single never fails.
                false
            }
    }

    /**
     * logintype follows the same three-way rule as validateTgt, and a code other than 1 fails with
     * the server's msg.
     */
    fun getUserInfoByJlwxTokenId(toKenID: String): Single<UserInfoModel> {
        val url = LoginWebPath.getUserInfoByJlwxTokenId()
        return MkHttp.postForm(url)
                .param("tokenId", toKenID)
                .param("logintype", if (DeviceFlags.isPadStudentMode || DeviceFlags.isPadStudentAlt) "13" else if (DeviceFlags.isPadStudent) "20" else "21")
                .param("userType", if (AppFlags.instance.sessionFlag) "1" else "2")
                .requestAs(UserInfoModel::class.java)
                .flatMap { userInfo: UserInfoModel ->
                    if (userInfo.code != 1) {
                        return@flatMap Single.error<UserInfoModel>(Throwable(userInfo.msg))
                    }
                    Single.just(userInfo)
                }
    }

    /**
     * The reply is parsed only for its code and msg. On success it emits the userId it was called
     * with, not the model, so the id can feed a following call.
     */
    fun checkUserEnabled(userId: String): Single<String> {
        val url = LoginWebPath.checkUserEnabled()
        return MkHttp.get(url)
                .param("userId", userId)
                .requestAs(UserInfoModel::class.java)
                .flatMap { userInfoModel: UserInfoModel ->
                    if (userInfoModel.code != 1) {
                        return@flatMap Single.error<String>(Throwable(userInfoModel.msg))
                    }
                    Single.just(userId)
                }
    }

    /**
     * The two flatMaps must stay in this order. data.user_type is read only after the code check
     * has passed.
     */
    fun getLoginUserInfo(userId: String): Single<UserInfoModel> {
        val url = LoginWebPath.getLoginUserInfo()
        return MkHttp.postForm(url)
                .param("userId", userId)
                .requestAs(UserInfoModel::class.java)
                .flatMap {
                    if (it.code != 1) {
                        return@flatMap Single.error(Throwable(it.msg))
                    }
                    return@flatMap Single.just(it)
                }
                .flatMap {
                    // Only user_type 2 is accepted. Any other type fails with a plain Exception
                    // whose message asks for a student account.
                    if (it.data.user_type != 2) {
                        return@flatMap Single.error(Exception("请使用学生账号登录。"))
                    }
                    return@flatMap Single.just(it)
                }
    }

    /**
     * This makes a GET request whose reply is parsed directly as UserDetailModel, checked on its
     * own code field.
     */
    fun getUserInfo(userId: String): Single<UserInfoModel.UserDetailModel> {
        val url = LoginWebPath.getUserInfo()
        return MkHttp.get(url)
                .param("userId", userId)
                .requestAs(UserInfoModel.UserDetailModel::class.java)
                .flatMap {
                    if (it.code != 1) {
                        return@flatMap Single.error(Throwable(it.msg))
                    }
                    return@flatMap Single.just(it)
                }
    }
}
