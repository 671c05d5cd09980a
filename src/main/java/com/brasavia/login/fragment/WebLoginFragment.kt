/*
 * Hosts a web sign-in page for one of several login channels and turns the page's result into an
 * app login. initViews reads the channel from the arguments, fills webConfig through
 * setupWebConfig, builds the web view with webViewClient, and for some channels supplies JsBridge.
 * Results arrive in one of two ways: as a URL that shouldOverrideUrlLoading inspects (a user id or
 * encoded user data), or as a bridge call (a token, or a login name plus TGT). Each path chains
 * LoginAPI Singles that include checkUserEnabled, then persists the login and calls
 * LoginHelper.onLoginSuccess. All of these paths read fromChannel, which is lateinit and so must
 * be set in initViews before any callback runs.
 */
package com.brasavia.login.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.core.view.isVisible

import viewbinding.ViewBindingDelegate

import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.PrefsCache
import com.brasavia.common.utils.UseRecordUtil
import com.brasavia.login.R
import com.brasavia.login.api.LoginAPI
import com.brasavia.login.databinding.FragmentNjeduLoginBinding
import com.brasavia.login.helper.LoginHelper
import com.brasavia.login.helper.WebCacheHelper
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.a_2
import com.just.agentweb.l0_2
import com.just.agentweb.t_2
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.DeviceIdUtils
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkwebview.model.MKWebConfig
import com.rxjava.rxlife.RxLife

import io.reactivex.Single

/**
 * Acts as its own click listener, so the back button, the cached-login button and the root layout
 * all go through onClick.
 */
class WebLoginFragment : BaseLoginFragment(), View.OnClickListener {

    private val viewBinding by ViewBindingDelegate(FragmentNjeduLoginBinding::class.java, this)

    /**
     * Assigned only in initViews; invokeTokenError, reloadPage and JsBridge.bindUserAgent read it,
     * so they must not run before initViews.
     */
    private lateinit var mAgentWeb: AgentWeb
    /**
     * Set to iClass30 in initViews, then replaced by the LOGIN_CHANNEL argument; every callback
     * below branches on it.
     */
    private lateinit var fromChannel: AppLoginChannel
    /**
     * A single shared instance that setupWebConfig fills in place; initViews and reloadPage read
     * its url later.
     */
    private val webConfig = MKWebConfig()

    /**
     * Passed to the web view in initViews; it injects the oauthCall helper after each page and
     * watches navigations for login callback URLs.
     */
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // These are the same three channels that initViews gives the bridge under the name
            // "Android". Defining oauthCall.loginSuccess to forward to window.Android routes the
            // page's success call into JsBridge.loginSuccess. The script runs again after every
            // finished page, so each page in the flow has the object.
            if (fromChannel == AppLoginChannel.AhjyglDatedu
                || fromChannel == AppLoginChannel.AhjyglTelit
                || fromChannel == AppLoginChannel.ShenMu
            )
                view?.evaluateJavascript(
                    "var oauthCall={loginSuccess:function(loginName,tgt){" +
                            "window.Android.loginSuccess(loginName,tgt)" +
                            "}}",
                    null
                )
            Log.i(
                "WebLoginFragment",
                "AgentWeb onPageFinished  mUrl:$url"
            )
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Log.i(
                "WebLoginFragment",
                "AgentWeb mUrl:$url onPageStarted  target:$url"
            )
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures are logged, and only on API 23 and above, where
            // isForMainFrame and the errorCode of a WebResourceError are read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame) {
                when (error.errorCode) {
                    ERROR_HOST_LOOKUP -> {}
                    ERROR_CONNECT -> {}
                    else -> {}
                }
                Log.i(
                    "WebLoginFragment",
                    "AgentWeb onReceivedError,errorCode : ${error.errorCode} ,url : ${request.url}"
                )
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            Log.i(
                "WebLoginFragment",
                "AgentWeb shouldInterceptRequest  mUrl:${request.url}"
            )
            return super.shouldInterceptRequest(view, request)
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Sends the request-based callback into the String overload, so both callback variants
            // share the channel handling below.
            return shouldOverrideUrlLoading(view, "" + request.url.toString())
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.i(
                "WebLoginFragment",
                "AgentWeb shouldOverrideUrlLoading  mUrl:$url"
            )
            when (fromChannel) {
                AppLoginChannel.QQEdu -> {
                    // The payload is everything after the first occurrence of the marker. For
                    // ".../sso/funCallback=abc", indexOf gives the marker's start, adding its
                    // length skips it, and "abc" is left. That payload is decoded with
                    // Md5Utils.decode and parsed as JSON, and its "id" entry becomes the user id.
                    if (url.contains("/sso/funCallback=")) {
                        val user =
                            url.substring("/sso/funCallback=".length + url.indexOf("/sso/funCallback="))
                        val jlwxLoginBean = GsonUtil.jsonToMap(Md5Utils.decode(user))
                        // Prefixing "" turns the map's Any? value into a String; a missing "id"
                        // key becomes the text "null".
                        val userId = "" + jlwxLoginBean["id"]
                        getUserInfoByUserId(userId)
                    }
                }
                AppLoginChannel.DsyzZhxy -> {
                    if (url.contains("/sso/userid=")) {
                        // For example, ".../sso/userid=42" yields "42", which is passed directly
                        // to the user-id login flow.
                        val userId =
                            url.substring("/sso/userid=".length + url.indexOf("/sso/userid="))
                        getUserInfoByUserId(userId)
                    }
                }
                else -> {
                }
            }
            // Returns the base WebViewClient result, which is false, so the web view keeps loading
            // the URL even after a login flow has started.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Token login flow, started from JsBridge.funCallback on the main thread. The token is
     * resolved to a user model, the user is checked by its data.id, and the detail model is
     * attached. showLoading and RxLife tie the request to this fragment. Success goes to
     * invokeTokenLogin and any error goes to invokeTokenError.
     */
    @SuppressLint("CheckResult")
    private fun getUserInfoByTokenId(tokenId: String) {
        LoginAPI.getUserInfoByJlwxTokenId(tokenId)
            .flatMap { getUserInfoByTokenIdFlatMap1(it) }
            .flatMap { getUserInfoByTokenIdFlatMap2(it) }
            .compose(RxSchedulers.showLoading())
            .`as`(RxLife.`as`(this))
            .subscribe({ userResponse -> invokeTokenLogin(tokenId, userResponse) })
            { throwable -> invokeTokenError(throwable) }
    }

    private fun getUserInfoByTokenIdFlatMap1(userResponse: UserInfoModel): Single<UserInfoModel> {
        // map drops the check's own result and passes the original model on. If the check fails,
        // the Single errors and the later steps do not run.
        return LoginAPI.checkUserEnabled(userResponse.data.id).map { userResponse }
    }

    private fun getUserInfoByTokenIdFlatMap2(userResponse: UserInfoModel): Single<UserInfoModel> {
        // Attaches the detail response to the same model object, then emits that model again.
        return LoginAPI.getUserInfo(userResponse.data.id).flatMap {
            userResponse.userDetailModel = it
            Single.just(userResponse)
        }
    }

    private fun invokeTokenLogin(token: String, userResponse: UserInfoModel) {
        // Saving the channel first lets a later onSupportVisible match AppConfig.loadLoginChannel
        // against this page's channel.
        AppConfig.setLoginChannel(fromChannel)

        val jlwxLoginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        // The token is stored twice: on the model's LoginUserInfoBean and on the LoginUserBean
        // that UserManager persists.
        jlwxLoginUserInfoBean.TokenID = token
        userResponse.loginUserInfoBean = jlwxLoginUserInfoBean
        userResponse.isLogin = true
        val loginUserBean = LoginUserBean(userResponse.data.id)
        loginUserBean.TokenID = token
        loginUserBean.isLogin = true
        //持久化
        UserManager.saveLoginUser(loginUserBean)
        //持久化账号信息
        val userModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
        UseRecordUtil.recordLogin(
            userResponse.data.user_name,
            userResponse.data.realname,
            userResponse.data.mobile,
            userResponse.data.id,
            userResponse.data.schoolid,
            userModel?.data?.user_name,
            userModel?.data?.id
        )
        LoginHelper.saveLoginPoint(userResponse)
        LoginHelper.onLoginSuccess(
            _mActivity,
            userResponse,
            false,
            true,
            "",
            false
        )
    }

    private fun invokeTokenError(t: Throwable) {
        // Shows the throwable's message as a toast.
        ToastUtils.show(t.message)
        mAgentWeb.c()
    }

    /**
     * User-id login flow, used by the URL callbacks. checkUserEnabled emits a String that
     * getLoginUserInfo consumes, while the final getUserInfo step uses the userId taken from the
     * URL.
     */
    private fun getUserInfoByUserId(userId: String) {
        LoginAPI.checkUserEnabled(userId)
            .flatMap { getUserInfoByUserIdFlatMap1(it) }
            .flatMap { getUserInfoByUserIdFlatMap2(userId, it) }
            .compose(RxSchedulers.showLoading())
            .`as`(RxLife.`as`(this))
            .subscribe({ userResponse -> invokeUserLogin(userId, userResponse) })
            { throwable -> invokeUserError(throwable) }
    }

    private fun getUserInfoByUserIdFlatMap1(userId: String): Single<UserInfoModel> {
        return LoginAPI.getLoginUserInfo(userId)
    }

    /**
     * Attaches the detail model to the response and emits the same object again, matching
     * getUserInfoByTokenIdFlatMap2 except that the id comes from the URL.
     */
    private fun getUserInfoByUserIdFlatMap2(
        userId: String,
        userResponse: UserInfoModel
    ): Single<UserInfoModel> {
        return LoginAPI.getUserInfo(userId).flatMap {
            userResponse.userDetailModel = it
            Single.just(userResponse)
        }
    }

    /**
     * Unlike invokeTokenLogin, this stores the URL's userId instead of a token. The saved
     * LoginUserBean is built from that id, and isLogin is not set on it here.
     */
    private fun invokeUserLogin(userId: String, userResponse: UserInfoModel) {
        AppConfig.setLoginChannel(fromChannel)

        val jlwxLoginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        jlwxLoginUserInfoBean.userId = userId
        userResponse.loginUserInfoBean = jlwxLoginUserInfoBean
        userResponse.isLogin = true
        val loginUserBean = LoginUserBean(userId)
        //持久化
        UserManager.saveLoginUser(loginUserBean)
        //持久化账号信息
        val userModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
        UseRecordUtil.recordLogin(
            userResponse.data.user_name,
            userResponse.data.realname,
            userResponse.data.mobile,
            userResponse.data.id,
            userResponse.data.schoolid,
            userModel?.data?.user_name,
            userModel?.data?.id
        )
        LoginHelper.saveLoginPoint(userResponse)
        LoginHelper.onLoginSuccess(
            _mActivity,
            userResponse,
            false,
            true,
            "",
            false
        )
    }

    private fun invokeUserError(t: Throwable) {
        // Only shows a toast; the web page stays where it is.
        ToastUtils.show(t.message)
    }

    private inner class JsBridge {

        private val handler =
            Handler(Looper.getMainLooper())

        /**
         * 获取tokenId
         */
        @JavascriptInterface
        fun funCallback(toKenID: String) {
            // Starts the token flow with the value the page supplied.
            handler.post { getUserInfoByTokenId(toKenID) }
        }

        /**
         * 获取loginName 和 TGT
         */
        @JavascriptInterface
        fun loginSuccess(loginName: String?, tgt: String?) {
            // A call with a null TGT is ignored. A null loginName is still accepted and becomes ""
            // in reportLoginChannel.
            if (tgt != null) {
                handler.post { bindUserAgent(loginName, tgt) }
            }
        }

        private fun bindUserAgent(loginName: String?, tgt: String?) {
            // The callback's string s goes to reportLoginChannel together with the two bridge
            // arguments.
            mAgentWeb.l().b("navigator.userAgent") { s: String ->
                reportLoginChannel(s, loginName, tgt)
            }
        }

        /**
         * loginPoint stays "pc" unless s contains one of the markers that initViews appends to the
         * user agent. The marker only unlocks the check; DeviceUtils.isPad then decides. For
         * example, "...; suc_app" on a tablet still gives "pad".
         */
        private fun reportLoginChannel(s: String, loginName: String?, tgt: String?) {
            var loginPoint = "pc"
            if (s.contains("suc_pad") || s.contains("suc_app")) {
                loginPoint = if (DeviceUtils.isPad()) "pad" else "app"
            }
            validateTgt(loginPoint, loginName ?: "", tgt)
        }
    }

    /**
     * Each step runs only while the id is empty, and TextUtils.isEmpty treats both null and "" as
     * empty. The order is the cached id, then getUniqueId, then getFallbackId, then a random id.
     * The result is written back every time, so later calls reuse the same id.
     */
    private fun getDeviceId(): String {
        var deviceId = PrefsCache.getDeviceId()
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getUniqueId()
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getFallbackId()
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Md5Utils.randomId()
        }
        PrefsCache.setDeviceId(deviceId)
        return deviceId
    }

    fun createWebClient(): t_2<*> {
        return object : a_2() {
            override fun g(agent: AgentWeb) {
                b = agent
            }
        }
    }

    /**
     * Runs on every visit. It first hides the info panel and clears its text, then shows a cached
     * user only when the saved channel equals this page's channel. For example, a QQEdu page with
     * a saved NjeduJlwx login keeps the panel hidden.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        //如果是登录界面 判断有用户登录信息 则显示用户信息view
        hideSoftInput()

        viewBinding.llInfo.isVisible = false
        viewBinding.tvUserInfo.text = ""

        //页面选择的渠道与 登录的渠道相同 则显示信息
        if (fromChannel == AppConfig.loadLoginChannel()) {
            val info = UserManager.getUserBean()
            if (info != null) {
                //如果有用户信息 显示原用户信息view
                viewBinding.llInfo.isVisible = true
                // The login button gets its listener only when a cached user exists; onClick then
                // logs in from the cache for this channel.
                viewBinding.btnLogin.setOnClickListener(this)
                if (UserManager.getLoginUser() != null) {
                    //安徽教育云渠道 显示登录名
                    if (fromChannel == AppLoginChannel.AhjyglTelit || fromChannel == AppLoginChannel.AhjyglDatedu) {
                        viewBinding.tvUserInfo.text = String.format(
                            info.realname
                                .toString() + "(" + UserManager.getLoginUser()!!.loginName + ")"
                        )
                    } else {
                        viewBinding.tvUserInfo.text = String.format(
                            "" + info.realname + "(" + info.user_name + ")"
                        )
                    }
                } else {
                    viewBinding.tvUserInfo.text = String.format(
                        "" + info.realname + "(" + info.user_name + ")"
                    )
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_njedu_login

    override fun initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).init()
        val title: View = findView(R.id.iv_back)!!
        title.setOnClickListener(this)
        //未设定渠道时使用默认渠道
        fromChannel = AppLoginChannel.iClass30
        arguments?.apply {
            fromChannel = AppLoginChannel.fromValue(getInt("LOGIN_CHANNEL"))
        }
        // Must come before the builder below, because the builder reads webConfig.url and the
        // title shown next.
        setupWebConfig(fromChannel)
        viewBinding.commonHeaderView.setTitle(webConfig.title)
        // The builder receives webViewClient, mPermissionInterceptor and webConfig.url, so all
        // three must be ready before this line.
        mAgentWeb = AgentWeb.v(this)
            .X(viewBinding.rlContent, RelativeLayout.LayoutParams(-1, -1))
            .b(-1, 3)
            .c(createWebClient())
            .j(webViewClient)
            .h(WebChromeClient())
            .f(mPermissionInterceptor)
            .g(AgentWeb.SecurityType.STRICT_CHECK)
            .d(R.layout.web_error_page, -1)
            .e(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .b()
            .a()
            .b()
            .a(webConfig.url)
        mAgentWeb.g().a().domStorageEnabled = true
        mAgentWeb.p().a().overScrollMode = WebView.OVER_SCROLL_NEVER
        when (fromChannel) {
            AppLoginChannel.AhjyglDatedu,
            AppLoginChannel.AhjyglTelit,
            AppLoginChannel.ShenMu -> {
                // Appends a theme marker to the user agent, turning "Mozilla/5.0 ..." into
                // "Mozilla/5.0 ...; suc_app" on a phone. reportLoginChannel later looks for these
                // markers.
                val themeType = if (DeviceUtils.isPad()) "suc_pad" else "suc_app"
                val userAgent = mAgentWeb.g().a().userAgentString
                val newAgent = "$userAgent; $themeType"
                mAgentWeb.g().a().userAgentString = newAgent
                // JsBridge is supplied under "Android", the same name that the script injected in
                // onPageFinished calls through window.Android.
                mAgentWeb.m()
                    .a(
                        "Android",
                        JsBridge()
                    )
            }
            AppLoginChannel.NjeduJlwx -> {
                // For NjeduJlwx the bridge is supplied under "sso"; its funCallback method starts
                // the token flow.
                mAgentWeb.m()
                    .a(
                        "sso",
                        JsBridge()
                    )
            }
            else -> {
            }
        }

        //全屏后防止长按保存图片
        mAgentWeb.p().a().isLongClickable = true
        // Returning true consumes every long press before the web view's own handling sees it.
        mAgentWeb.p().a().setOnLongClickListener { true }
        viewBinding.rlRoot.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                pop()
            }
            R.id.btn_login -> {
                // Reuses the cached login for this page's channel, shown in onSupportVisible.
                LoginHelper.loginFromCache(_mActivity, false, fromChannel)
            }
            R.id.ll_refresh -> {
                //清空缓存 刷新界面
                WebCacheHelper.clearAllWebCache { reloadPage() }
            }
        }
    }

    /**
     * Spreads the requested permissions into PermissionUtils.request, and the lambda returns false
     * for every request.
     */
    private val mPermissionInterceptor =
        l0_2 { url, permissions, action ->
            PermissionUtils.request(
                onGranted = {},
                onDenied = {},
                permissions = *permissions
            )
            false
        }

    private fun reloadPage() {
        // Called after WebCacheHelper.clearAllWebCache finishes. It passes about:blank and then
        // webConfig.url, the URL that setupWebConfig chose for this channel.
        mAgentWeb.o().b("about:blank")
        mAgentWeb.o().b(webConfig.url)
    }

    override fun onDestroy() {
        LogUtils.log("WebLoginFragment", "onDestroy")
        super.onDestroy()
    }

    /**
     * TGT login flow, started from JsBridge.reportLoginChannel. It validates the TGT, checks the
     * user, loads the login info and then the detail model, and stores both the login name and the
     * TGT on success.
     */
    private fun validateTgt(
        loginPoint: String,
        loginNameStr: String,
        tgtStr: String?
    ) {
        //校验TGT 获取用户信息
        Single.just(fromChannel)
            .flatMap {

                // ShenMu has its own validation call. The other channels share validateTgt with a
                // tag: "telit" for AhjyglTelit and "iclass" otherwise. For example, AhjyglDatedu
                // on a phone gives validateTgt(tgt, "app", "iclass").
                when {
                    fromChannel === AppLoginChannel.ShenMu -> {
                        return@flatMap LoginAPI.validateShenmuTgt(tgtStr, loginPoint)
                    }
                    else -> {
                        return@flatMap LoginAPI.validateTgt(
                            tgtStr, loginPoint,
                            if (fromChannel === AppLoginChannel.AhjyglTelit) "telit" else "iclass"
                        )
                    }
                }
            }
            .flatMap {
                // Each later step consumes the value emitted by the step before it, so a failure
                // anywhere skips straight to the error toast.
                LoginAPI.checkUserEnabled(it)
            }
            .flatMap {
                LoginAPI.getLoginUserInfo(it)
            }
            .flatMap { userResponse ->
                LoginAPI.getUserInfo(userResponse.data.id)
                    .flatMap {
                        userResponse.userDetailModel = it
                        Single.just(userResponse)
                    }
            }
            .compose(RxSchedulers.showLoading())
            .`as`(RxLife.`as`(this))
            .subscribe({ userResponse ->
                AppConfig.setLoginChannel(fromChannel)
                val jlwxLoginUserInfoBean = UserInfoModel.LoginUserInfoBean()
                // The login name and TGT go on both the model's LoginUserInfoBean and the
                // persisted LoginUserBean, which onSupportVisible later reads for the Ahjygl
                // display text.
                jlwxLoginUserInfoBean.loginName = loginNameStr
                jlwxLoginUserInfoBean.tgt = tgtStr
                userResponse.loginUserInfoBean = jlwxLoginUserInfoBean
                userResponse.isLogin = true
                val loginUserBean = LoginUserBean(userResponse.data.id)
                loginUserBean.loginName = loginNameStr
                loginUserBean.tgt = tgtStr
                loginUserBean.isLogin = true
                //持久化
                UserManager.saveLoginUser(loginUserBean)
                //持久化账号信息
                val userModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
                UseRecordUtil.recordLogin(
                    userResponse.data.user_name,
                    userResponse.data.realname,
                    userResponse.data.mobile,
                    userResponse.data.id,
                    userResponse.data.schoolid,
                    userModel?.data?.user_name,
                    userModel?.data?.id
                )
                LoginHelper.saveLoginPoint(userResponse)
                LoginHelper.onLoginSuccess(
                    _mActivity,
                    userResponse,
                    false,
                    true,
                    "",
                    false
                )
            })
            { t ->
                ToastUtils.show(t.message)
            }
    }

    /**
     * Fills the shared webConfig in place and also returns it. The three SSO-oauth channels build
     * their URL from an MD5-encoded device id and a themeType of "2" on a pad and "1" otherwise,
     * so a phone opening the ShenMu channel gets themeType=1.
     */
    fun setupWebConfig(loginChannel: AppLoginChannel): MKWebConfig {
        when (loginChannel) {
            AppLoginChannel.DsyzZhxy -> {
                webConfig.url = "https://school.edu-platform.example/sso_mobile.html"
                webConfig.title = "\u667a\u6167\u6821\u56ed\u878d\u5408\u5e73\u53f0"
            }
            AppLoginChannel.QQEdu -> {
                webConfig.url =
                    "https://fs.edu-platform.example/resource/common/html/zhiqilogin.html?service_domain=https://service.edu-platform.example"
                webConfig.title = "\u817e\u8baf\u6559\u80b2\u53f7"
            }
            AppLoginChannel.NjeduJlwx -> {
                webConfig.url = "https://sso.city-edu.example/SignInapp.aspx"
                webConfig.title = "\u91d1\u9675\u5fae\u6821"
            }
            AppLoginChannel.AhjyglTelit -> {
                webConfig.url = String.format(
                    "https://open.province-edu.example/sso-oauth/client/login?deviceId=%s&themeType=%s",
                    Md5Utils.encode(getDeviceId()),
                    if (DeviceUtils.isPad()) "2" else "1"
                )
                webConfig.title = "\u5b89\u5fbd\u6559\u80b2\u4e91 1"
            }
            AppLoginChannel.AhjyglDatedu -> {
                webConfig.url = String.format(
                    "https://open.province-edu.example/sso-oauth/client/login?deviceId=%s&themeType=%s",
                    Md5Utils.encode(getDeviceId()),
                    if (DeviceUtils.isPad()) "2" else "1"
                )
                webConfig.title = "\u5b89\u5fbd\u6559\u80b2\u4e91 C30"
            }
            AppLoginChannel.ShenMu -> {
                webConfig.url = String.format(
                    "https://www.county-edu.example/sso-oauth/client/login?deviceId=%s&themeType=%s",
                    Md5Utils.encode(getDeviceId()),
                    if (DeviceUtils.isPad()) "2" else "1"
                )
                webConfig.title = "\u795e\u6728\u5e02\u667a\u6167\u6559\u80b2\u4e91"
            }
            AppLoginChannel.Lhq -> {
                webConfig.url =
                    "https://app.school-portal.example/600341/600341-71178/Login/index.html?domain=https://service.edu-platform.example"
                webConfig.title = "\u7f57\u6e56\u533a\u667a\u6167\u6559\u80b2\u4e91\u5e73\u53f0"
            }
            else -> {
                // Any other channel, including the default iClass30, only gets a title here, and
                // url keeps its earlier value.
                webConfig.title = "\u767b\u5f55\u6e20\u9053\u9519\u8bef"
            }
        }
        return webConfig
    }

    companion object Factory {

        /**
         * Stores the channel's value under LOGIN_CHANNEL, the key that initViews reads back with
         * fromValue, so the fragment opens that channel's page.
         */
        fun createInstance(isOpenStart: Boolean, fromChannel: AppLoginChannel): WebLoginFragment {
            val loginFragment = WebLoginFragment()
            val bundle = Bundle()
            bundle.putBoolean("isOpenStart", isOpenStart)
            bundle.putInt("LOGIN_CHANNEL", fromChannel.value)
            loginFragment.arguments = bundle
            return loginFragment
        }
    }
}
