/*
 * Builds the server and file URLs. API endpoints append a fixed path to the base URL that
 * EnvironmentSwitcher picks at call time, so they follow whichever environment is currently
 * selected. File paths are instead prefixed with one of two fixed file hosts. buildUrl is the
 * single route for file URLs, and stripBaseUrl undoes it by removing either host.
 */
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
        // Null or empty input gives an empty string rather than a bare host.
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        // Values that are already absolute or already start with a file host are returned
        // unchanged, so passing a built URL through again does not add a second host; the test is
        // a plain prefix match.
        if (url!!.startsWith("http") || url.startsWith("www.") || url.startsWith("files.plain") || url.startsWith("files.secure")) {
            return url
        }
        // isMain picks the https file host, otherwise the http one. The host already ends in a
        // slash and nothing is inserted, so "img/a.png" becomes the secure host followed directly
        // by img/a.png.
        return if (isMain) {
            getSecureFileHost() + url
        } else {
            getFileHost() + url
        }
    }

    /**
     * 获取png路径
     */
    @JvmStatic
    fun getPngPath(version: Int): String {
        // For version 3 this gives "/0.0.3.png".
        return "/0.0." + version + ".png"
    }

    @JvmStatic
    fun getAppInfoUrl(): String {
        return getBaseUrl() + "/appmgr/school/getAppinfoByPackageName"
    }
    @JvmStatic
    fun getLoginUrl(): String {
        return getBaseUrl() + "/learningmachine/user/login"
    }
    @JvmStatic
    fun getBaseLoginUrl(): String {
        return getBaseUrl() + "/base/baselogin/login"
    }
    @JvmStatic
    fun getModifyPasswordUrl(): String {
        return getBaseUrl() + "/base/baselogin/modifyPassWord"
    }
    @JvmStatic
    fun getSecureFileHost(): String {
        return "https://files.secure.example/"
    }
    @JvmStatic
    fun getFileHost(): String {
        return "http://files.plain.example/"
    }
    @JvmStatic
    fun getPublicConfigUrl(): String {
        //公共配置的地址
        return getBaseUrl() + "/public/config/getPublicConfigBySchoolInfo"
    }
    @JvmStatic
    fun getSubjectListUrl(): String {
        //学段拉取科目列表
        return getBaseUrl() + "/base/basesubject/getSubjectListByPhase"
    }
    @JvmStatic
    fun getTechnicalSupportUrl(): String {
        return getBaseUrl() + "/public/commonPublic/getTechnicalSupport"
    }
    @JvmStatic
    fun getBaseUrl(): String {
        return EnvironmentSwitcher.getCurrentBaseUrl()
    }
    @JvmStatic
    fun getDeviceLogUrl(): String {
        //设备日志地址
        return getBaseUrl() + "/log/log_service/save_device_log"
    }

    /**
     * 转为短链
     */
    @JvmStatic
    fun stripBaseUrl(url: String): String {
        // Removes each host wherever it occurs, not only at the start, which turns a URL from
        // buildUrl back into the relative path it was given.
        return url.replace(getFileHost(), "").replace(getSecureFileHost(), "")
    }

    @JvmStatic
    fun getGzzdLoginUrl(): String {
        return getBaseUrl() + "/userMgr/baselogin/gzzdUserLogin"
    }

    @JvmStatic
    fun getFullUrl(url: String?): String = toFullUrl(url)

    /** 学校（老师）微课列表 */
    @JvmStatic
    fun getCommonMicroLessonUrl(): String = Api.TEA_MICRO_LESSON_LIST

    /** 学生自己的微课列表 */
    @JvmStatic
    fun getStudentMicroLessonUrl(): String = Api.STU_MICRO_LESSON_LIST

    fun isDebugEnvironment(): Boolean {
        return EnvironmentSwitcher.isTestHost()
    }
}
