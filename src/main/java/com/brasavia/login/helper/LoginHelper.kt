/*
 * Restores a saved login without user input, logs users out, and records login analytics for the
 * app's login screens. loginFromCache reads the saved LoginUserBean from UserManager, checks the
 * fields its login type needs, and chains LoginAPI calls as RxJava Singles. On success the chain
 * ends in handleBackgroundLoginSuccess or an inline handler, and then onLoginSuccess, which saves
 * the UserInfoModel, sends broadcasts and posts a sticky event. Failures go to handleLoginFailure.
 * Shared state is the in-memory loginRunning flag and a "today" date string in PrefsCache, which
 * keeps background restores to days not yet marked.
 */
package com.brasavia.login.helper

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.text.TextUtils
import android.util.Log
import broadcast.BroadcastSender
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppFlags
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.AppLoginType
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.PrefsCache
import com.brasavia.common.utils.UseRecordUtil
import com.brasavia.login.BroadcastManager
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.api.LoginAPI
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import app.dialog.CommonDialog
import app.dialog.showCommon
import app.env.EnvironmentSwitcher
import event.LoginResultEvent
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus

/**
 * Process-wide singleton, so loginRunning and loginUser are shared by every caller in the process.
 */
object LoginHelper {
    /**
     * Set true only in the iClass30 branch once the stored token has validated, and reset on both
     * the success and error paths of that branch.
     */
    private var loginRunning = false
    /**
     * Kept only in memory by this object; the login flow below reads credentials from UserManager,
     * not from this field.
     */
    private var loginUser: LoginUserBean? = null

    fun isLoginRunning(): Boolean {
        return this.loginRunning
    }

    fun setLoginRunning(loginRunning: Boolean) {
        this.loginRunning = loginRunning
    }

    fun getLoginUser(): LoginUserBean? {
        return this.loginUser
    }

    fun setLoginUser(loginUser: LoginUserBean?) {
        this.loginUser = loginUser
    }

    /**
     * Requests Bluetooth permission on the current top activity and, once it is granted, copies
     * the default adapter's name into UseRecordUtil.bluetoothName. On Android 12 (API 31, S) and
     * later BLUETOOTH_CONNECT is also requested, because reading the adapter name needs it there.
     * The second callback is empty, so a refusal leaves bluetoothName unchanged.
     */
    fun requestUseRecordPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.requestWithInterceptor(
                ActivityUtils.getTopActivity(),
                false,
                {
                    // getDefaultAdapter is null on devices without Bluetooth and the name can also
                    // be null, so either case skips the assignment.
                    if (
                        !(BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter
                            .getDefaultAdapter().name == null)
                    ) {
                        UseRecordUtil.bluetoothName = BluetoothAdapter.getDefaultAdapter().name
                    }
                },
                {},
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT)
            // Returning here stops the older single-permission request below from being sent as
            // well.
            return
        }
        PermissionUtils.requestWithInterceptor(
            ActivityUtils.getTopActivity(),
            false,
            {
                if (
                    !(BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter
                        .getDefaultAdapter().name == null)
                ) {
                    UseRecordUtil.bluetoothName = BluetoothAdapter.getDefaultAdapter().name
                }
            },
            {},
            Manifest.permission.BLUETOOTH)
    }

    /**
     * Re-authenticates from the saved LoginUserBean. isBackGround selects the scheduler, how
     * failures are shown and which use records are written. loginChannel defaults to the stored
     * channel, and its loginType() picks exactly one branch. Each branch checks its required
     * fields, builds one Single chain, subscribes and returns at once. The result arrives later on
     * the success or error callback, so callers learn the outcome only through onLoginSuccess's
     * broadcasts and event or through handleLoginFailure.
     */
    fun loginFromCache(
        activity: Activity,
        isBackGround: Boolean,
        loginChannel: AppLoginChannel = AppConfig.loadLoginChannel())
    {
        // Each branch assigns this before subscribing; it is the chain with the scheduler
        // transformer applied.
        var scheduledRequest: Single<UserInfoModel>
        // A background login runs at most once per day
        if (!isBackGround || checkAndMarkLoginDate(false)) {
            val loginParamBean = UserManager.getLoginUser()
            // With no saved login there is nothing to refresh, so this goes through the normal
            // failure handling; in the background that means the forced re-login dialog.
            if (loginParamBean == null) {
                handleLoginFailure(Throwable("用户信息校验失败，请重新登录。"), isBackGround, activity)
                return
            }
            when (loginChannel.loginType()) {
                // ShenMu requires loginName, tgt and userId. The chain refreshes the ticket,
                // checks the user is enabled, loads login info from that result, attaches the user
                // detail and ends with the product check. Any error skips the remaining steps and
                // reaches the error callback.
                AppLoginType.ShenMu -> {
                    if (
                        TextUtils.isEmpty(loginParamBean.loginName) ||
                        TextUtils.isEmpty(loginParamBean.tgt) ||
                        TextUtils.isEmpty(loginParamBean.userId)
                    ) {
                        handleLoginFailure(Throwable("用户信息校验失败，请重新登录。"), isBackGround, activity)
                        return
                    } else {
                        // The non-null assertions in this branch hold because TextUtils.isEmpty
                        // counts null as empty and those values were rejected above.
                        val tgt = loginParamBean.tgt!!
                        // "telit" only for the AhjyglTelit channel; every other channel, including
                        // any that reach this branch, sends "iclass".
                        val key =
                            if (loginChannel == AppLoginChannel.AhjyglTelit) "telit" else "iclass"
                        val request =
                            LoginAPI.refreshShenmuTgt(tgt, key)
                                .flatMap {
                                    LoginAPI.checkUserEnabled(
                                        loginParamBean.userId!!)
                                }
                                .flatMap {
                                    LoginAPI.getLoginUserInfo(
                                        it
                                    )
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.getUserInfo(
                                        loginParamBean.userId!!)
                                        .flatMap { userDetailResponse ->
                                            userInfoModel.userDetailModel = userDetailResponse
                                            // The detail is attached to the same model in place,
                                            // and that model is passed on to the product check.
                                            Single.just(userInfoModel)
                                        }
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.checkProductEnable(
                                        userInfoModel)
                                }
                        // Background restores use RxSchedulers.compose and foreground ones
                        // composeForeground; the other branches make the same choice.
                        if (isBackGround) {
                            scheduledRequest = request.compose(RxSchedulers.compose())
                        } else {
                            scheduledRequest = request.compose(RxSchedulers.composeForeground())
                        }

                        // The Disposable is not kept, so nothing here can cancel the chain;
                        // reading isDisposed has no effect on it.
                        scheduledRequest.subscribe(
                                { userInfoModel ->
                                    handleBackgroundLoginSuccess(
                                        userInfoModel,
                                        isBackGround,
                                        loginParamBean,
                                        activity)
                                },
                                { throwable ->
                                    handleLoginFailure(
                                        throwable,
                                        isBackGround,
                                        activity)
                                })
                                .isDisposed
                        return
                    }
                }
                // Same checks and chain as ShenMu except that the ticket is refreshed through
                // refreshTgt; changes to one of these branches usually need to be mirrored in the
                // other.
                AppLoginType.Ahjygl -> {
                    if (
                        TextUtils.isEmpty(loginParamBean.loginName) ||
                        TextUtils.isEmpty(loginParamBean.tgt) ||
                        TextUtils.isEmpty(loginParamBean.userId)
                    ) {
                        handleLoginFailure(Throwable("用户信息校验失败，请重新登录。"), isBackGround, activity)
                        return
                    } else {
                        val tgt = loginParamBean.tgt!!
                        val key =
                            if (loginChannel == AppLoginChannel.AhjyglTelit) "telit" else "iclass"
                        val request =
                            LoginAPI.refreshTgt(tgt, key)
                                .flatMap {
                                    LoginAPI.checkUserEnabled(
                                        loginParamBean.userId!!)
                                }
                                .flatMap {
                                    LoginAPI.getLoginUserInfo(
                                        it
                                    )
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.getUserInfo(
                                        loginParamBean.userId!!)
                                        .flatMap { userDetailResponse ->
                                            userInfoModel.userDetailModel = userDetailResponse
                                            Single.just(userInfoModel)
                                        }
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.checkProductEnable(
                                        userInfoModel)
                                }
                        if (isBackGround) {
                            scheduledRequest = request.compose(RxSchedulers.compose())
                        } else {
                            scheduledRequest = request.compose(RxSchedulers.composeForeground())
                        }

                        scheduledRequest.subscribe(
                                { userInfoModel ->
                                    handleBackgroundLoginSuccess(
                                        userInfoModel,
                                        isBackGround,
                                        loginParamBean,
                                        activity)
                                },
                                { throwable ->
                                    handleLoginFailure(
                                        throwable,
                                        isBackGround,
                                        activity)
                                })
                                .isDisposed
                        return
                    }
                }
                // Njedu needs a TokenID and a userId and skips the ticket refresh. Its success
                // handling is written inline and carries TokenID, not loginName or tgt, into the
                // saved beans.
                AppLoginType.Njedu -> {
                    if (
                        TextUtils.isEmpty(loginParamBean.TokenID) ||
                        TextUtils.isEmpty(loginParamBean.userId)
                    ) {
                        handleLoginFailure(Throwable("用户信息校验失败，请重新登录。"), isBackGround, activity)
                        return
                    } else {
                        val request =
                            LoginAPI.checkUserEnabled(loginParamBean.userId!!)
                                .flatMap {
                                    LoginAPI.getLoginUserInfo(
                                        it
                                    )
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.getUserInfo(
                                        loginParamBean.userId!!)
                                        .flatMap { userDetailResponse ->
                                            userInfoModel.userDetailModel = userDetailResponse
                                            Single.just(userInfoModel)
                                        }
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.checkProductEnable(
                                        userInfoModel)
                                }
                        if (isBackGround) {
                            scheduledRequest = request.compose(RxSchedulers.compose())
                        } else {
                            scheduledRequest = request.compose(RxSchedulers.composeForeground())
                        }

                        scheduledRequest.subscribe(
                                { userResponse ->
                                    if (!isBackGround) {
                                        // Read before onLoginSuccess overwrites the stored model,
                                        // so recordLogin gets the previous user's realname and id
                                        // for comparison; moving this after the save would report
                                        // the new user twice.
                                        val lastModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
                                        UseRecordUtil.recordLogin(
                                            userResponse.data.user_name,
                                            userResponse.data.realname,
                                            userResponse.data.mobile,
                                            userResponse.data.id,
                                            userResponse.data.schoolid,
                                            lastModel?.data?.realname,
                                            lastModel?.data?.id)
                                        saveLoginPoint(userResponse)
                                    }
                                    // A fresh LoginUserInfoBean replaces whatever the server
                                    // returned, so only TokenID is carried forward in the model.
                                    userResponse.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
                                    userResponse.loginUserInfoBean?.TokenID = loginParamBean.TokenID
                                    userResponse.isLogin = true
                                    // The saved bean takes the server's user id, not the cached
                                    // userId, together with the old TokenID, so the next cache
                                    // login passes this branch's checks.
                                    val userParamBean = LoginUserBean(userResponse.data.id)
                                    userParamBean.TokenID = loginParamBean.TokenID
                                    userParamBean.isLogin = true
                                    UserManager.saveLoginUser(userParamBean)
                                    // isForeground is the negation of isBackGround, the tag is
                                    // empty and the login is not offline.
                                    onLoginSuccess(activity, userResponse, isBackGround, !isBackGround, "", false)
                                    if (isBackGround) {
                                        // Read after onLoginSuccess has saved the new model, so
                                        // the auto-login record describes the user who was just
                                        // restored.
                                        val stuUserModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
                                        UseRecordUtil.recordAutoLogin(
                                            stuUserModel.data.user_name,
                                            stuUserModel.data.realname,
                                            stuUserModel.data.mobile,
                                            stuUserModel.data.id,
                                            stuUserModel.data.schoolid)
                                    }
                                },
                                { throwable ->
                                    handleLoginFailure(
                                        throwable,
                                        isBackGround,
                                        activity)
                                })
                                .isDisposed
                        return
                    }
                }
                // iClass30 needs a stored username and password. It first checks the saved token;
                // only a true result leads to a full baseLogin with those credentials, and false
                // becomes the same validation-failure error. This chain has no product-enable
                // step.
                AppLoginType.iClass30 -> {
                    if (
                        TextUtils.isEmpty(loginParamBean.password) ||
                        TextUtils.isEmpty(loginParamBean.username)
                    ) {
                        handleLoginFailure(Throwable("用户信息校验失败，请重新登录。"), isBackGround, activity)
                        return
                    } else {
                        val token = StuUserHelper.getToken()
                        val request =
                            LoginAPI.validateToken(token)
                                .flatMap {
                                    if (it) {
                                        // Marked running only after validation, so a false or
                                        // failed validateToken never sets the flag, although the
                                        // error callback still clears it.
                                        setLoginRunning(true)
                                        LoginAPI.baseLogin(
                                            loginParamBean.username!!,
                                            loginParamBean.password!!)
                                    } else {
                                        Single.error<UserInfoModel>(Throwable("用户信息校验失败，请重新登录。"))
                                    }
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.getUserInfo(
                                        userInfoModel.data.id)
                                        .flatMap { userDetailResponse ->
                                            userInfoModel.userDetailModel = userDetailResponse
                                            Single.just(userInfoModel)
                                        }
                                }
                        if (isBackGround) {
                            scheduledRequest = request.compose(RxSchedulers.compose())
                        } else {
                            scheduledRequest = request.compose(RxSchedulers.composeForeground())
                        }

                        scheduledRequest.subscribe(
                                { userResponse ->
                                    val username = loginParamBean.username!!
                                    val password = loginParamBean.password!!
                                    userResponse.loginUserInfoBean =
                                        UserInfoModel.LoginUserInfoBean(username, password)
                                    userResponse.isLogin = true
                                    UserManager.saveLoginUser(
                                        LoginUserBean(
                                            loginParamBean.username,
                                            loginParamBean.password,
                                            true,
                                            userResponse.data.id))
                                    onLoginSuccess(activity, userResponse, isBackGround, !isBackGround, "", false)
                                    if (isBackGround) {
                                        val stuUserModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
                                        UseRecordUtil.recordAutoLogin(
                                            stuUserModel.data.user_name,
                                            stuUserModel.data.realname,
                                            stuUserModel.data.mobile,
                                            stuUserModel.data.id,
                                            stuUserModel.data.schoolid)
                                    }
                                    // Cleared after all success handling, including the background
                                    // auto-login record.
                                    setLoginRunning(false)
                                },
                                { throwable ->
                                    handleLoginFailure(
                                        throwable,
                                        isBackGround,
                                        activity)
                                    setLoginRunning(false)
                                })
                                .isDisposed
                        return
                    }
                }
                else -> {
                    // Fallback for every other login type: only userId is required, the chain is
                    // the Njedu one, and the saved bean holds just that userId.
                    if (TextUtils.isEmpty(loginParamBean.userId)) {
                        handleLoginFailure(Throwable("用户信息校验失败，请重新登录。"), isBackGround, activity)
                        return
                    } else {
                        val request =
                            LoginAPI.checkUserEnabled(
                                loginParamBean.userId!!)
                                .flatMap {
                                    LoginAPI.getLoginUserInfo(
                                        it
                                    )
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.getUserInfo(
                                        loginParamBean.userId!!)
                                        .flatMap { userDetailResponse ->
                                            userInfoModel.userDetailModel = userDetailResponse
                                            Single.just(userInfoModel)
                                        }
                                }
                                .flatMap { userInfoModel ->
                                    LoginAPI.checkProductEnable(
                                        userInfoModel)
                                }
                        if (isBackGround) {
                            scheduledRequest = request.compose(RxSchedulers.compose())
                        } else {
                            scheduledRequest = request.compose(RxSchedulers.composeForeground())
                        }

                        scheduledRequest.subscribe(
                                { userResponse ->
                                    if (!isBackGround) {
                                        // Same ordering as the Njedu branch: the previous model is
                                        // read before onLoginSuccess replaces it.
                                        val lastModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
                                        UseRecordUtil.recordLogin(
                                            userResponse.data.user_name,
                                            userResponse.data.realname,
                                            userResponse.data.mobile,
                                            userResponse.data.id,
                                            userResponse.data.schoolid,
                                            lastModel?.data?.realname,
                                            lastModel?.data?.id)
                                        saveLoginPoint(userResponse)
                                    }
                                    userResponse.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
                                    userResponse.loginUserInfoBean?.userId = loginParamBean.userId
                                    userResponse.isLogin = true
                                    // Unlike the other branches, only the userId is persisted for
                                    // this login type.
                                    UserManager.saveLoginUser(LoginUserBean(loginParamBean.userId))
                                    onLoginSuccess(activity, userResponse, isBackGround, !isBackGround, "", false)
                                    if (isBackGround) {
                                        val stuUserModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
                                        UseRecordUtil.recordAutoLogin(
                                            stuUserModel.data.user_name,
                                            stuUserModel.data.realname,
                                            stuUserModel.data.mobile,
                                            stuUserModel.data.id,
                                            stuUserModel.data.schoolid)
                                    }
                                },
                                { throwable ->
                                    handleLoginFailure(
                                        throwable,
                                        isBackGround,
                                        activity)
                                })
                                .isDisposed
                        return
                    }
                }
            }
        } else {
            return
        }
    }

    /**
     * Success handler for both ShenMu and Ahjygl, used for foreground and background calls alike.
     * It copies loginName and tgt from the cached bean into the new model and into a new
     * LoginUserBean keyed by the server id, so the next cache login passes the ShenMu and Ahjygl
     * checks. Foreground calls record a login and save the login point first; background calls
     * record an auto-login after onLoginSuccess has stored the model.
     */
    private fun handleBackgroundLoginSuccess(model: UserInfoModel, isBackGround: Boolean, loginUserBean: LoginUserBean, activity: Activity) {
        if (!isBackGround) {
            val lastModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
            val data = model.data
            UseRecordUtil.recordLogin(
                data.user_name,
                data.realname,
                data.mobile,
                data.id,
                data.schoolid,
                lastModel?.data?.realname,
                lastModel?.data?.id)
            saveLoginPoint(model)
        }
        model.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        model.loginUserInfoBean?.loginName = loginUserBean.loginName
        model.loginUserInfoBean?.tgt = loginUserBean.tgt
        model.isLogin = true
        val userParamBean = LoginUserBean(model.data.id)
        userParamBean.loginName = (loginUserBean.loginName)
        userParamBean.tgt = (loginUserBean.tgt)
        userParamBean.isLogin = (true)
        UserManager.saveLoginUser(userParamBean)
        onLoginSuccess(activity, model, isBackGround, !isBackGround, "", false)
        if (isBackGround) {
            val stuUserModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
            UseRecordUtil.recordAutoLogin(
                stuUserModel.data.user_name,
                stuUserModel.data.realname,
                stuUserModel.data.mobile,
                stuUserModel.data.id,
                stuUserModel.data.schoolid)
        }
    }

    /**
     * Foreground failures only show an error toast. Background failures that are neither ignored
     * nor cancelled record a logout from the stored model, save a point, re-save the login bean,
     * and replace all dialogs with a non-cancelable one whose confirm button opens
     * CommLoginActivity. Ignored or cancelled errors return silently, so the user stays on the
     * current screen.
     */
    private fun handleLoginFailure(e: Throwable, isBackGround: Boolean, activity: Activity) {
        LogUtils.error(
            "LOGIN",
            "登录失败:" + e.localizedMessage)
        if (isBackGround) {
            if (ErrorToast.isIgnoredError(e) || ErrorToast.isCanceledError(e)) {
                return
            }
            val stuUserModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
            UseRecordUtil.recordLogout(
                stuUserModel.data.user_name,
                stuUserModel.data.realname,
                stuUserModel.data.mobile,
                stuUserModel.data.id,
                stuUserModel.data.schoolid)
            PointNormal.save("0091")
            // Re-saves the existing bean unchanged, or creates one from the stored model's id when
            // none is saved.
            UserManager.saveLoginUser(UserManager.getLoginUser() ?: LoginUserBean(
                stuUserModel.data.id))
            // Closing every open dialog first leaves the re-login prompt as the only one on
            // screen.
            CommonDialog.dismissAll()
            activity.showCommon(
                    title = ErrorToast.getErrorMessage(e),
                    confirmText = "去登录",
                    checked = true,
                    cancelable = false)
            {
                CommLoginActivity.start(activity)
            }
        } else {
            ToastUtils.showError(e)
        }
    }

    /**
     * Records the logout and a point, clears isLogin on the stored user model and on the saved
     * LoginUserBean, then opens CommLoginActivity. Credentials stay saved; only the flag changes.
     */
    fun logout(activity: Activity) {
        val userInfoModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
        UseRecordUtil.recordLogout(
            userInfoModel.data.user_name,
            userInfoModel.data.realname,
            userInfoModel.data.mobile,
            userInfoModel.data.id,
            userInfoModel.data.schoolid)
        PointNormal.save("0091")
        val stuUserModel = StuUserHelper.getUserInfoModel(AppContext.getContext())
        if (stuUserModel != null) {
            StuUserHelper.getUserInfoModel(AppContext.getContext()).isLogin = false
            StuUserHelper.saveUserInfoModel(AppContext.getContext(), stuUserModel)
        }
        // Without a saved bean, one is built from the stored model's id so that the logged-out
        // flag is still persisted.
        var userParamBean = UserManager.getLoginUser()
        if (userParamBean == null) {
            userParamBean = LoginUserBean(userInfoModel.data.id)
        }
        userParamBean.isLogin = false
        UserManager.saveLoginUser(userParamBean)
        CommLoginActivity.start(activity)
    }

    // True when the stored login date is not today; with mark, today's date is stored
    fun checkAndMarkLoginDate(mark: Boolean): Boolean {
        // The yyyy-MM-dd string is compared as text. If the stored value is the previous day's
        // string or was never set, the strings differ and this returns true; when they match it
        // returns false and nothing is written.
        val strTime = DateUtils.getNowString("yyyy-MM-dd")
        if (!TextUtils.equals(
                strTime, PrefsCache.getTodayDateString()))
        {
            if (mark)
                PrefsCache.setTodayDateString(strTime)
            return true
        }
        return false
    }

    /**
     * Common success step for every login path. It saves the model with the current debug model
     * attached, sends the pad-only toast and login-finish broadcast, sends the general login
     * broadcast and posts a LoginResultEvent. For foreground logins, when AppFlags.defaultEnabled
     * is false, it finishes the activity.
     */
    fun onLoginSuccess(activity: Activity, model: UserInfoModel?, isBackGround: Boolean, isForeground: Boolean, tag: String, isOffline: Boolean) {
        model?.debugModel = EnvironmentSwitcher.getDebugModel()
        StuUserHelper.saveUserInfoModel(AppContext.getContext(), model)
        // On padStudentAlt devices the toast text depends on isOffline; loginFromCache always
        // passes false here.
        if (AppFlags.DeviceFlags.padStudentAlt) {
            if (isOffline) {
                ToastUtils.showShort("离线登录成功，正在跳转，请稍等~")
            } else {
                ToastUtils.showShort("登录成功，正在跳转桌面，请稍等~")
            }
            BroadcastManager.sendLoginFinishBroadcast(activity, model, isOffline)
        }
        BroadcastSender.sendLoginBroadcast()
        // Sticky, so a subscriber that registers after this call still receives the latest login
        // result.
        EventBus.getDefault().postSticky(LoginResultEvent(true, isBackGround))
        if (!AppFlags.defaultEnabled && !isBackGround)
            activity.finish()
        if (isBackGround)
            // This is the only place in this object that marks today's date. A failed background
            // login leaves the date unmarked, so the next background call tries again.
            checkAndMarkLoginDate(true)
        Log.i("jqjq", "登录成功 model = ${GsonUtil.toJson(EnvironmentSwitcher.getDebugModel())}")
    }

    /**
     * Builds the analytics payload for a foreground login and saves it under point code "0001".
     * The model must be non-null; the assertion throws on null. Location fields come from
     * UseRecordUtil.recordInfo, and school and phase default to empty strings when null.
     */
    fun saveLoginPoint(model: UserInfoModel?) {
        val map = HashMap<String, Any>()
        map["userId"] = model!!.data.id
        val useRecordInfo = UseRecordUtil.recordInfo
        map["province"] = useRecordInfo.getProvince()
        map["city"] = useRecordInfo.getCity()
        map["area"] = useRecordInfo.getArea()
        map["school"] = model.data.school_name ?: ""
        map["phase"] = model.data.phase ?: ""
        // Concatenating with "" turns the numeric version code into a String for the map.
        map["versionCode"] = "" + AppUtils.getVersionCode()
        // Sends the channel from AppConfig.loginChannel, which can differ from the channel passed
        // to loginFromCache.
        map["channel"] = AppConfig.loginChannel.value.toString()
        PointNormal.save("0001") {
            dy_data = map
        }
    }

}
