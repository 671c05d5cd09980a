package api

import android.text.TextUtils
import app.env.EnvironmentSwitcher

/**
 * 所有的url地址，如果要变更，直接在此处修改即可
 */
object UrlHelper {

    /**
     * 构子地址
     */
    @JvmStatic
    fun toFullUrl(url: String?): String {
        return buildUrl(true, url)
    }

    /**
     * 构子地址
     *
     * @param isMain 是否拼接主文件服务器
     */
    @JvmStatic
    fun buildUrl(isMain: Boolean, url: String?): String {
        // Both null and "" return an empty string, never a host alone.
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        // Absolute or already host-prefixed paths are returned as they are, so no host is added
        // twice.
        if (url!!.startsWith("http") || url.startsWith("www.") || url.startsWith("files.plain") || url.startsWith("files.secure")) {
            return url
        }
        return if (isMain) {
            secureFileHost + url
        } else {
            fileHost + url
        }
    }

    /**
     * 获取png路径
     */
    @JvmStatic
    fun getPngPath(version: Int): String {
        // For example, version 3 gives "/0.0.3.png".
        return "/0.0." + version + ".png"
    }

    @JvmStatic
    val appInfoUrl: String
        get() {
            return baseUrl + "/appmgr/school/getAppinfoByPackageName"
        }
    @JvmStatic
    val loginUrl: String
        get() {
            return baseUrl + "/learningmachine/user/login"
        }
    @JvmStatic
    val baseLoginUrl: String
        get() {
            return baseUrl + "/base/baselogin/login"
        }
    @JvmStatic
    val modifyPasswordUrl: String
        get() {
            return baseUrl + "/base/baselogin/modifyPassWord"
        }
    /**
     * Ends with "/", so a relative path is appended without a leading slash.
     */
    val secureFileHost: String
        get() {
            return "https://files.secure.example/"
        }
    val fileHost: String
        get() {
            return "http://files.plain.example/"
        }
    @JvmStatic
    val publicConfigUrl: String
        get() {
            //公共配置的地址
            return baseUrl + "/public/config/getPublicConfigBySchoolInfo"
        }
    @JvmStatic
    val subjectListUrl: String
        get() {
            //学段拉取科目列表
            return baseUrl + "/base/basesubject/getSubjectListByPhase"
        }
    @JvmStatic
    val technicalSupportUrl: String
        get() {
            return baseUrl + "/public/commonPublic/getTechnicalSupport"
        }
    @JvmStatic
    val baseUrl: String
        get() {
            // The environment is checked on each read, so a switch takes effect on the next URL
            // built.
            return EnvironmentSwitcher.getCurrentBaseUrl()
        }
    @JvmStatic
    val deviceLogUrl: String
        get() {
            //设备日志地址
            return baseUrl + "/log/log_service/save_device_log"
        }

    /**
     * 转为短链
     */
    @JvmStatic
    fun stripBaseUrl(url: String): String {
        return url.replace(fileHost, "").replace(secureFileHost, "")
    }

    val gzzdLoginUrl: String
        get() {
            return baseUrl + "/userMgr/baselogin/gzzdUserLogin"
        }

    fun isDebugEnvironment(): Boolean {
        return EnvironmentSwitcher.isTestHost()
    }
}
