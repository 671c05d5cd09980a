/*
 * Keeps the debug model that decides which server environment the app uses and which debug
 * switches are on. On first access the object restores the model from its own cache, else from the
 * stored user info, else a fresh default, and then applies the logging and WebView settings on the
 * UI thread. The base URL is worked out on every call from the model's custom URL by asking the
 * test, campus-test and release environments in turn. updateDebugModel writes the model to both
 * stores, and refreshDebugModel re-applies the settings.
 */
package app.env

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.brasavia.common.config.environment.DebugModel
import com.brasavia.common.config.environment.EnvironmentActivity
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.BuildUtils
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils

/**
 * 描述 : 环境切换管理器，管理三套环境之间的切换
 */
object EnvironmentSwitcher {

    // 调试模型
    @get:JvmName("currentDebugModel")
    var debugModel: DebugModel = DebugModel()
        /**
         * Only this object replaces the model; callers make lasting changes through
         * updateDebugModel or resetDebugModel.
         */
        private set

    @JvmStatic
    fun getDebugModel(): DebugModel = debugModel

    /** 调试模式：测试环境或可调试的安装包。 */
    @JvmStatic
    fun isDebug(): Boolean = isTestHost() || isXwTestHost() || AppUtils.isAppDebug()

    @JvmStatic
    val isAddSSLParams: Boolean
        get() = debugModel.addSSLParams

    /**
     * The model is restored first so that the settings applied next come from the saved model
     * rather than the default.
     */
    init {
        restoreDebugModel()
        refreshDebugModel(true)
    }

    @JvmStatic
    fun getCurrentBaseUrl(): String {
        // Test is checked before campus test; anything else, including a custom URL found in no
        // host list, uses the release base URL.
        return when {
            isTestHost() -> TestEnvironment.getBaseUrl()
            isXwTestHost() -> XwTestEnvironment.getBaseUrl()
            else -> ReleaseEnvironment.getBaseUrl()
        }
    }

    private fun loadDebugModel(): DebugModel? {
        return GsonUtil.fromJson(
            CacheStore.getInstance("SP_TEST_2").getString("debugModel"),
            DebugModel::class.java
        )
    }

    /**
     * This default appears in the release host list, so with no custom URL both test checks fail
     * and the release base URL is used.
     */
    private val customUrl: String
        get() = debugModel.customUrl ?: "https://main.release.example/"

    @JvmStatic
    fun isReleaseHost(): Boolean {
        // isHost is true when customUrl is a substring of one of the hosts, so a shorter value
        // such as part of a domain can match more than one environment.
        return ReleaseEnvironment.isHost(customUrl)
    }

    @JvmStatic
    fun isTestHost(): Boolean {
        return TestEnvironment.isHost(customUrl)
    }

    @JvmStatic
    fun isXwTestHost(): Boolean {
        return XwTestEnvironment.isHost(customUrl)
    }

    /**
     * 打印环境状态日志
     */
    private fun logState(prefix: String) {
        LogUtils.i(
            "EnvironmentSwitcher",
            "$prefix ${AppUtils.getAppVersionName()} model = ${JsonHelper.toJson(debugModel)}"
        )
    }

    private fun applyDebugSettings(isQuiet: Boolean) {
        try {
            // In quiet mode the WebView switch is left alone unless the model asks for WebView
            // debugging, and it is only changed in debug builds.
            if (!isQuiet || debugModel.canDebugWebView) {
                if (BuildUtils.isDebugBuild()) {
                    WebView.setWebContentsDebuggingEnabled(debugModel.canDebugWebView || AppUtils.isAppDebug())
                }
            }
            // Logging is on when the model allows logcat or the package is debuggable. Any
            // exception here is printed and swallowed, so restoring still finishes.
            LogUtils.getConfig().setLogSwitch(debugModel.canLogcat || AppUtils.isAppDebug())
            logState("刷新dm")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveDebugModel(model: DebugModel) {
        CacheStore.getInstance("SP_TEST_2").putString("debugModel", GsonUtil.toJson(model))
        logState("保存sp的dm")
    }

    private fun restoreDebugModel() {
        //优先使用SP中保存的备份
        val model = loadDebugModel()
            ?: StuUserHelper.getDebugModel()
            ?: DebugModel()
        debugModel = model
    }

    fun refreshDebugModel(isQuiet: Boolean) {
        // The settings are applied on the UI thread, so they may take effect after this call
        // returns.
        AppContext.runOnUiThread { applyDebugSettings(isQuiet) }
    }

    /**
     * 重置 debugModel 并刷新调试设置
     */
    fun resetDebugModel() {
        // An empty model is saved first, and then debugModel gets a separate fresh instance. The
        // non-quiet refresh also re-applies the WebView switch.
        updateDebugModel(DebugModel())
        debugModel = DebugModel()
        refreshDebugModel(false)
    }

    /**
     * 保存debug信息
     */
    fun updateDebugModel(
        pDebugModel: DebugModel = debugModel
    ) {
        // The cache copy is always written. The copy inside user info is updated only when
        // StuUserHelper returns user info, so a later restore still reads the cache first.
        saveDebugModel(pDebugModel)
        val userInfo = StuUserHelper.getUserInfo(AppContext.getApp())
        if (userInfo != null) {
            userInfo.debugModel = pDebugModel
            StuUserHelper.saveUserInfo(AppContext.getApp(), userInfo)
            logState("保存dm")
        }
    }

    @JvmStatic
    fun isUseMinVersionCode(): Boolean = debugModel.useMinVersionCode

    fun isUseCloudControl(): Boolean = debugModel.useCloudControl

    @JvmStatic
    fun openEnvironmentActivity(context: Context) {
        context.startActivity(Intent(context, EnvironmentActivity::class.java))
    }
}
