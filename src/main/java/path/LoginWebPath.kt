/*
 * Login module URLs, covering account checks, user info, single sign-on tickets and password
 * recovery. Each function joins a fixed path to the base URL. Callers get a full address to
 * request and keep no state here.
 */
package path

import api.UrlHelper

/**
 * 登录模块接口地址（账号登录、统一认证、产品权限、找回密码）。
 */
object LoginWebPath {

    /**
     * The base URL is read on every call, so a change to it shows up in the next URL built.
     */
    private fun url(path: String): String = UrlHelper.getBaseUrl() + path

    /** 账号是否可用 */
    @JvmStatic
    fun checkUserEnabled(): String = url("/base/baselogin/checkUserEnabled")

    /** 登录用户信息（含 token） */
    @JvmStatic
    fun getLoginUserInfo(): String = url("/base/baselogin/getLoginUserInfo")

    /** 用户详细信息（班级、学校） */
    @JvmStatic
    fun getUserInfo(): String = url("/base/baselogin/getUserInfo")

    /** 班级是否开通产品 */
    @JvmStatic
    fun getClassProductEnable(): String = url("/base/product/getClassProductEnable")

    /** 南京统一认证 tokenId 换用户信息 */
    @JvmStatic
    fun getUserInfoByJlwxTokenId(): String = url("/userMgr/sso/getUserInfoByJlwxTokenId")

    /**
     * Login path under the userMgr baselogin prefix.
     */
    @JvmStatic
    fun xhwlLogin(): String = url("/userMgr/baselogin/xhwlLogin")

    /** 统一认证票据校验 */
    @JvmStatic
    fun validateTgt(): String = url("/userMgr/sso/validateTgt")

    /** 统一认证票据续期 */
    @JvmStatic
    fun refreshTgt(): String = url("/userMgr/sso/refreshTgt")

    /**
     * Same sso prefix as validateTgt, using the Shenmu endpoint.
     */
    @JvmStatic
    fun validateShenmuTgt(): String = url("/userMgr/sso/validateShenmuTgt")

    /**
     * Same sso prefix as refreshTgt, using the Shenmu endpoint.
     */
    @JvmStatic
    fun refreshShenmuTgt(): String = url("/userMgr/sso/refreshShenmuTgt")

    /** 找回密码：安全标识 */
    @JvmStatic
    fun getsafetyid(): String = url("/base/register/getsafetyid")

    /** 找回密码：发送短信验证码 */
    @JvmStatic
    fun findsmscodebymobile(): String = url("/base/register/findsmscodebymobile")

    /** 找回密码：校验短信验证码 */
    @JvmStatic
    fun validateCheckCode(): String = url("/base/register/validateCheckCode")

    /** 找回密码：重置密码 */
    @JvmStatic
    fun resetPasswordUrl(): String = url("/base/register/resetPassword")
}
