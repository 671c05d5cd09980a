/*
 * Keeps the current user's profile in memory, loaded from the stored student info, and passes
 * login credentials to and from PrefsCache. getCurrentUser reloads the profile whenever the cached
 * one is missing or its id no longer matches the stored user id. The plain getters read
 * StuUserHelper directly, not the cached profile. infoProvider exposes the same stored data
 * through StudentInfoProvider, plus an account override held only in memory.
 */
package com.brasavia.common.user

import android.content.Context
import app.bootstrap.StudentInfoProvider
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.user.tchuser.UserBean
import com.brasavia.common.utils.PrefsCache
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 当前用户：登录凭据（LoginUserBean，PrefsCache 的 user_login）与用户资料（UserBean，由保存的学生信息载入）。
 */
object UserManager {

    /** 当前用户资料；loadUser 时从保存的学生信息载入。 */
    @JvmStatic
    var currentTchUser: UserBean? = null
        /**
         * Only loadUser assigns this, so outside code can read the profile but not replace it.
         */
        private set

    /** 从保存的学生信息载入当前用户（其它应用登录后也由广播触发）。 */
    @JvmStatic
    fun loadUser(context: Context?) {
        // A null context falls back to the application context.
        val model = StuUserHelper.getUserInfo(context ?: AppContext.getApp())
        // The stored data is converted to a UserBean by writing it to JSON and parsing it back, so
        // fields are matched by their JSON names. With no stored info, the profile becomes null
        // and nothing is cached.
        currentTchUser = model?.let { GsonUtil.fromJson(GsonUtil.toJson(it.data), UserBean::class.java) }
        currentTchUser?.let { PrefsCache.setUser(it) }
    }

    @JvmStatic
    fun getCurrentUser(): UserBean? {
        // This reloads when no profile is cached, or when its id differs from the stored user id.
        // For example, a cached id "A" with a stored id "B" triggers a load. If the load still
        // yields null, each later call tries again.
        if (currentTchUser == null || currentTchUser?.id != StuUserHelper.getUserId()) loadUser(null)
        return currentTchUser
    }

    @JvmStatic
    fun getUserBean(): UserBean? = getCurrentUser()

    @JvmStatic
    fun getLoginUser(): LoginUserBean? = PrefsCache.getLoginUser()

    @JvmStatic
    fun saveLoginUser(user: LoginUserBean?) {
        PrefsCache.setLoginUser(user)
    }

    @JvmStatic
    fun isUserInfoMissing(): Boolean = StuUserHelper.isUserInfoMissing(AppContext.getApp())

    @JvmStatic fun getUserId(): String = StuUserHelper.getUserId()
    @JvmStatic fun getSchoolId(): String = StuUserHelper.getSchoolId()
    @JvmStatic fun getUserName(): String = StuUserHelper.getUserName()
    @JvmStatic fun getUserType(): String = StuUserHelper.getUserType()
    @JvmStatic fun getPhase(): String = StuUserHelper.getPhase()

    /**
     * Each getter reads the stored values at call time, so a new token or base URL takes effect
     * without rebuilding this object.
     */
    private val infoProvider = object : StudentInfoProvider {
        private var account: String? = null
        override fun getAccessKey(): String = StuUserHelper.getToken()
        override fun getServerUrl(): String = app.env.EnvironmentSwitcher.getCurrentBaseUrl()
        override fun getDeviceId(): String = PrefsCache.getDeviceId()
        override fun setAccount(account: String) {
            this.account = account
        }
        // The account set through setAccount wins, and the stored user name is used until one is
        // set. The override is not persisted.
        override fun getAccount(): String = account ?: StuUserHelper.getUserName()
        // This reads the stored info on each call and gives 0 when the info or its data is
        // missing.
        override fun getTenantType(): Int = StuUserHelper.getUserInfo(AppContext.getApp())?.data?.user_type ?: 0
        override fun getSchoolId(): String = StuUserHelper.getSchoolId()
        override fun getToken(): String = StuUserHelper.getToken()
        override fun getUserId(): String = StuUserHelper.getUserId()
        override fun getRealName(): String = StuUserHelper.getRealname()
        override fun getUserName(): String = StuUserHelper.getUserName()
    }

    /** 供基础库（请求参数、上报等）读取当前学生信息。 */
    @JvmStatic
    fun getInfoProvider(): StudentInfoProvider = infoProvider
}
