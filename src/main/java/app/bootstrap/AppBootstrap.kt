/*
 * Holds the callbacks the host app supplies at startup, exposes their answers as global accessors
 * and starts the shared base services. init must run before any accessor backed by callback,
 * because that field is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. The session callback is optional, and every session query
 * falls back to null or false when it is absent. init stores both callbacks and sets up the app
 * context, then starts OSS setup on a background thread, HTTP, and the point-report database
 * listeners.
 */
package app.bootstrap

import android.app.Application
import com.drabelia.mkbase.http.RxHttpManager
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.pointreport.PointManager
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.CacheStore

object AppBootstrap {

    private lateinit var callback: BootstrapCallback
    private var sessionCallback: SessionCallback? = null

    /**
     * Set to true as the first step of init, before the callbacks are stored, and never set back
     * to false here.
     */
    var initialized = false

    @JvmStatic
    val accountProvider: StudentInfoProvider get() = callback.getAccountProvider()

    /** The signed-in student's details (token, school, ids) as the account provider gives them. */
    @JvmStatic
    fun getUserInfoProvider(): StudentInfoProvider = accountProvider

    /** The service version sent with every request; the callback hands it out as getAppName. */
    @JvmStatic
    val appId: String get() = callback.getAppName()

    // ── Public accessors (delegate to BootstrapCallback) ──

    val isLogin: Boolean get() = callback.isLoggedIn()

    val userId: String get() = callback.getUserId()

    val isVerified: Boolean get() = callback.isVerified()

    val versionCode: Int get() = callback.getVersionCode()

    val userType: String? get() = callback.getUserId()

    val userToken: String? get() = callback.getToken()

    // ── Public accessors (delegate to SessionCallback) ──

    @JvmStatic
    fun getSessionToken(): String? = sessionCallback?.getSessionToken()

    /**
     * Initialize base services.
     */
    fun init(
        application: Application,
        callback: BootstrapCallback,
        sessionCallback: SessionCallback?
    ) {
        initialized = true
        // The callbacks are stored before any service starts because the OSS thread calls
        // callback.getOssConfig.
        AppBootstrap.callback = callback
        AppBootstrap.sessionCallback = sessionCallback
        // The app context is ready before OSS, HTTP and point reporting start; OSS setup runs on a
        // plain thread and may still be running when init returns.
        AppContext.init(application)

        // Initialize OSS
        Thread { initOss() }.start()

        // Initialize HTTP
        RxHttpManager.init(callback.isDebugMode())

        // Initialize Point
        PointManager.startDbListeners()
    }

    // ── Session management ──

    fun checkSession(code: String, token: String): Boolean {
        // Passes code and token as the callback's accessKey and productId arguments, in that
        // order; the result is false when no session callback was given.
        return sessionCallback?.checkSession(code, token) ?: false
    }

    fun isSessionValid(): Boolean {
        return sessionCallback?.isVerified() ?: false
    }

    /**
     * Java sees this getter as forceUpdate(), which keeps it apart from the isForceUpdate()
     * method. Both return true only when a session callback exists and its isInitialized() says
     * so.
     */
    @get:JvmName("forceUpdate")
    val isForceUpdate: Boolean get() = isForceUpdate()

    @JvmStatic
    fun isForceUpdate(): Boolean {
        return sessionCallback?.isInitialized() ?: false
    }


    private fun initOss() {
        // Resets the cached OSS "time" value to 0 before the credentials from the callback are
        // handed to OssHelper.
        CacheStore.getInstance("OSS").putLong("time", 0L)
        val creds = callback.getOssConfig()
        OssHelper.initFromCredentials(creds)
    }

    // ╒══════════════════════════════════════════════════════════╕
    // │  Callback interfaces
    // ╘══════════════════════════════════════════════════════════╛

    /**
     * Core business callback — always required.
     */
    interface BootstrapCallback {
        fun getAccountProvider(): StudentInfoProvider
        fun isLoggedIn(): Boolean
        fun getToken(): String
        fun isVerified(): Boolean
        fun getOssConfig(): OssHelper.StsCredentials
        fun isDebugMode(): Boolean
        fun getVersionCode(): Int
        fun getAppName(): String
        fun getUserId(): String
    }

    /**
     * Optional session callback.
     */
    interface SessionCallback {
        fun checkSession(accessKey: String, productId: String): Boolean
        fun isVerified(): Boolean
        fun isInitialized(): Boolean
        fun getSessionToken(): String?

    }
}
