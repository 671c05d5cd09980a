/*
 * A login screen that validates the entered account and password, then logs in through an API
 * chosen by the login channel. After login it may check the school's weak-password setting and
 * then fetches the user's details. On success it saves the user and hands off to LoginHelper; on a
 * network failure it may fall back to an offline check against saved credentials. When the
 * padStudentAlt flag is on, saving is deferred: tryLogin keeps the result and broadcasts, and the
 * LoginReceiver callbacks onInitOk or onInitFail finish or undo it. onCreateView must set
 * fromChannel before initViews and layoutId2 read it; initViews registers the receiver and
 * onDestroy unregisters it.
 */
package com.brasavia.login.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import api.UrlHelper
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.OutLoginException
import com.brasavia.common.school.bean.SchoolSettingModel
import com.brasavia.common.user.ModifyPwdDialog
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.UseRecordUtil
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.login.BroadcastManager
import com.brasavia.login.LayoutIds
import com.brasavia.login.LoginDrawables
import com.brasavia.login.LoginIds
import com.brasavia.login.LoginReceiver
import com.brasavia.login.LoginStrings
import com.brasavia.login.api.LoginAPI
import com.brasavia.login.find_password.FindPasswordActivity
import com.brasavia.login.helper.LoginHelper
import com.brasavia.login.view.InputView
import com.drabelia.mkbase.ext.isConnectError
import com.drabelia.mkbase.ext.isNetworkError
import com.drabelia.mkbase.ext.json
import com.drabelia.mkbase.ext.showError
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import app.env.EnvironmentSwitcher
import io.reactivex.Single

/**
 * 登录界面
 */
class DateduLoginFragment : BaseLoginFragment(), View.OnClickListener, LoginReceiver.LoginListener,
    View.OnTouchListener, View.OnLongClickListener {

    /**
     * Lateinit and assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fromChannel: AppLoginChannel
    /**
     * Set only on the padStudentAlt success path, so that onInitOk can save it or onInitFail can
     * mark it logged out.
     */
    private var loginUser: LoginUserBean? = null
    /**
     * Holds the fetched user on the padStudentAlt path until onInitOk saves it.
     */
    private var tempUserInfoModel: UserInfoModel? = null
    private var loginReceiver: LoginReceiver? = null
    private var accountInput: InputView? = null
    private var passwordInput: InputView? = null
    private var loginButton: TextView? = null
    /**
     * True means the next toggle will reveal the text, so the field is assumed to start masked.
     */
    private var passwordVisible = true
    private var passwordToggleIcon: ImageView? = null

    /**
     * padStudentAlt is checked before the channel, so an Nwfs login on such a device still gets
     * the land layout; unlisted channels fall to the default layout.
     */
    private val layoutId2: Int
        get() = if (AppConfig.DeviceFlags.padStudentAlt) {
            LayoutIds.fragment_datedu_login_land
        } else if (fromChannel == AppLoginChannel.Nwfs) {
            LayoutIds.fragment_nwfs_login
        } else if (fromChannel == AppLoginChannel.Xhwl) {
            LayoutIds.fragment_xhwl_login
        } else {
            LayoutIds.fragment_datedu_login
        }

    @Suppress("SpellCheckingInspection")
    private fun validateInput(phone: String, psd: String): Boolean {
        var hasError = false
        // Errors from the previous attempt are cleared before the fields are checked again.
        accountInput?.setError(null)
        passwordInput?.setError(null)
        when {
            TextUtils.isEmpty(phone) -> {
                accountInput?.setError(getString(LoginStrings.login_id_null))
                hasError = true
            }

            TextUtils.isEmpty(psd) -> {
                passwordInput?.setError(getString(LoginStrings.login_psd_null))
                hasError = true
            }
        }
        return hasError
    }

    /**
     * Switches the icon, the transformation method and the flag together, so the icon always
     * matches the current masking.
     */
    private fun togglePasswordVisibility(v: View) {
        if (passwordVisible) {
            passwordToggleIcon!!.setImageResource(LoginDrawables.icon_kaiqi)
            passwordInput!!.editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordVisible = false
        } else {
            passwordToggleIcon!!.setImageResource(LoginDrawables.icon_mm)
            passwordInput!!.editText.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordVisible = true
        }
    }

    @Suppress("SpellCheckingInspection")
    private fun loginOffline(account: String, password: String): Boolean {
        return if (UserManager.getLoginUser() != null && StuUserHelper.getUserInfo(AppContext.context) != null) {
            val infoModel = StuUserHelper.getUserInfo(AppContext.context)
            if (infoModel != null) {
                if (TextUtils.equals(account, UserManager.getLoginUser()!!.username) &&
                    TextUtils.equals(password, UserManager.getLoginUser()!!.password)
                ) {
                    LoginHelper.onLoginSuccess(_mActivity, infoModel, false, true, "", true)
                } else {
                    ToastUtils.show("离线登陆账号或密码错误，请重新输入，或检查网络")
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * The fragment is set as listener, so login-finish broadcasts reach onInitOk or onInitFail.
     */
    private fun registerLoginReceiver() {
        loginReceiver = LoginReceiver()
        loginReceiver!!.setListener(this)
        _mActivity.registerReceiver(loginReceiver, LoginReceiver.createIntentFilter())
    }

    /**
     * Undoes the disabled "logging in" state that onClick sets before calling tryLogin.
     */
    private fun resetLoginButton() {
        loginButton!!.isEnabled = true
        loginButton!!.text = "登录"
    }

    /**
     * Focus goes to the password field when only the account could be filled.
     */
    private fun fillInputs(phone: String?, password: String?) {
        accountInput?.setText(phone)
        passwordInput?.setText(password)
        if (TextUtils.isEmpty(password)) {
            passwordInput?.requestFocus()
        }
    }

    /**
     * Chain: channel-specific login, then an optional weak-password gate, then the user-detail
     * fetch merged into the same model, then persistence on the subscriber side. Xhwl and Gzdjg
     * each have their own endpoint; every other channel uses baseLogin.
     */
    private fun tryLogin(account: String, password: String) {
        when {
            fromChannel == AppLoginChannel.Xhwl -> {
                LoginAPI.xhwlLogin2(account, password)
            }

            fromChannel == AppLoginChannel.Gzdjg -> {
                LoginAPI.gzzdUserLogin(account, password)
            }

            else -> {
                LoginAPI.baseLogin(account, password)
            }
        }.flatMap {
            // 弱密码时按学校配置决定是否强制修改密码
            if (ModifyPwdDialog.weakPasswords.contains(password)) {
                // A null context ends the chain with OutLoginException, which the error handler
                // logs without showing an error.
                context?.let { ctx ->
                    StuUserHelper.saveUserInfo(AppContext.context, it)
                    // The user info is saved before this config call. Dict code "100" is the
                    // setting queried here.
                    MkHttp.get(UrlHelper.getPublicConfigUrl())
                        .param("schoolId", it.data.schoolid)
                        .param("userId", it.data.id)
                        .param("dictCode", "100")
                        .toSingleList(SchoolSettingModel::class.java)
                        .flatMap { schoolSettingModels ->
                            LogUtils.i("获取弱密码云端配置 ", schoolSettingModels.json)
                            // Password change is forced only when exactly one setting comes back
                            // with state "1"; zero or several settings let the login continue.
                            if (schoolSettingModels.size == 1 && schoolSettingModels[0].state == "1") {
                                ModifyPwdDialog(ctx, it.data.id, false).show()
                                // Throwing inside flatMap turns into onError, so the subscriber
                                // sees OutLoginException and just logs it while the dialog stays
                                // open.
                                throw OutLoginException("")
                            }
                            Single.just(it)
                        }
                } ?: Single.error(OutLoginException(""))
            } else {
                Single.just(it)
            }
        }.flatMap { userInfoModel ->
            LoginAPI.getUserInfo(userInfoModel.data.id).flatMap { userDetailResponse ->
                userInfoModel.userDetailModel = userDetailResponse
                Single.just(userInfoModel)
            }
        }
            .compose(RxSchedulers.io())
            .life(this)
            .subscribe({ userInfoModel ->
                userInfoModel.loginUserInfoBean = UserInfoModel.LoginUserInfoBean(account, password)
                userInfoModel.isLogin = true
                AppConfig.setLoginChannel(fromChannel)
                // On padStudentAlt nothing is saved yet; the broadcast's outcome is handled by
                // onInitOk or onInitFail.
                if (AppConfig.DeviceFlags.padStudentAlt) {
                    loginUser = LoginUserBean(account, password, true, userInfoModel.data.id)
                    tempUserInfoModel = userInfoModel
                    BroadcastManager.sendLoginFinishBroadcast(activity, userInfoModel, false)
                } else {
                    val loginUserBean = LoginUserBean(account, password, true, userInfoModel.data.id)
                    // Here the credentials are saved with isLogin true and login completes right
                    // away.
                    UserManager.saveLoginUser(loginUserBean)
                    // 统一保存用户使用记录
                    val originUserInfoModel = StuUserHelper.getUserInfo(AppContext.context)
                    UseRecordUtil.saveUseRecord(
                        userInfoModel.data.user_name,
                        userInfoModel.data.realname,
                        userInfoModel.data.mobile,
                        userInfoModel.data.id,
                        userInfoModel.data.schoolid,
                        originUserInfoModel?.data?.user_name,
                        originUserInfoModel?.data?.id,
                    )
                    LoginHelper.saveLoginPoint(userInfoModel)
                    LoginHelper.onLoginSuccess(_mActivity, userInfoModel, false, true, "", false)
                }
                // Runs on both success branches, so the button is usable again once the chain
                // ends.
                resetLoginButton()
            }, { throwable ->
                LogUtils.e("error", throwable.json)
                resetLoginButton()
                // Error cases in order: OutLoginException is only logged, network and connection
                // errors may use offline login, and anything else shows its error.
                if (throwable is OutLoginException) {
                    LogUtils.e("toLoginOnline", "脱离当前登录")
                } else if (throwable.isNetworkError() || throwable.isConnectError()) {
                    if (AppConfig.DeviceFlags.padStudentAlt) {
                        throwable.showError()
                    } else if (!loginOffline(account, password)) {
                        throwable.showError()
                    }
                } else {
                    throwable.showError()
                }
            })
    }

    /**
     * The listener is cleared before unregistering, so the fragment is no longer referenced from
     * the receiver.
     */
    private fun unregisterLoginReceiver() {
        if (loginReceiver != null) {
            loginReceiver!!.setListener(null)
            _mActivity.unregisterReceiver(loginReceiver)
        }
    }

    /**
     * Consumes the one-shot user in LoginHelper: it fills the inputs, then clears it so later
     * calls return false.
     */
    fun tryAutoFill(): Boolean {
        if (LoginHelper.getLoginUser() != null) {
            LoginHelper.getLoginUser()?.let { fillInputs(it.username, it.password) }
            LoginHelper.setLoginUser(null)
            return true
        }
        return false
    }

    /**
     * The saved login user and user info are marked logged out first, so opening this screen
     * counts as a logout. The title is datedu for iClass30, Xhwl for Xhwl, and nwfs for every
     * other channel.
     */
    override fun initViews() {
        if (loginUser != null) {
            loginUser!!.isLogin = false
            UserManager.saveLoginUser(loginUser!!)
        }
        StuUserHelper.getUserInfo(AppContext.context)?.let { it.isLogin = false; StuUserHelper.saveUserInfo(AppContext.context, it) }
        val mCommonHeaderView = findView(LoginIds.mCommonHeaderView) as CommonHeaderView?
        if (fromChannel == AppLoginChannel.iClass30) {
            mCommonHeaderView?.setTitle(LoginStrings.login_datedu)
        } else if (fromChannel == AppLoginChannel.Xhwl) {
            mCommonHeaderView?.setTitle(LoginStrings.login_Xhwl)
        } else {
            mCommonHeaderView?.setTitle(LoginStrings.login_nwfs)
        }
        val backView = findView<View>(LoginIds.iv_back)
        backView!!.setOnClickListener(this)
        accountInput = findView(LoginIds.ll_NameInput) as InputView?
        passwordInput = findView(LoginIds.ll_PsdInput) as InputView?
        loginButton = findView(LoginIds.tv_login) as TextView?
        loginButton!!.setOnClickListener(this)
        val logoView = findView(LoginIds.iv_logo) as ImageView?
        logoView!!.setOnLongClickListener(this)
        if (fromChannel == AppLoginChannel.Gzdjg) {
            logoView.setImageResource(LoginDrawables.icon_gddjg)
        }
        findView<View>(LoginIds.tv_forget_password)?.setOnClickListener(this)
        // Credentials saved in UserManager fill the inputs only when LoginHelper had none to hand
        // over.
        if (!tryAutoFill()) {
            UserManager.getLoginUser()?.let { fillInputs(it.username, it.password) }
        }
        // Only the Xhwl layout gets the title view and the password toggle; BuXue replaces the
        // logo set above.
        if (fromChannel == AppLoginChannel.Xhwl) {
            val loginTitleView = findView<View>(LoginIds.tv_LoginTitle)
            loginTitleView?.visible()
            passwordToggleIcon = findView(LoginIds.iv_open_close) as ImageView?
            passwordToggleIcon!!.setOnClickListener { togglePasswordVisibility(it) }
        } else if (fromChannel == AppLoginChannel.BuXue) {
            logoView.setImageResource(LoginDrawables.logo_buxue)
        }
        registerLoginReceiver()
    }

    /**
     * Receiver callback for a finished login. On padStudentAlt it performs the saving that
     * tryLogin deferred, using loginUser and tempUserInfoModel. The activity is finished in every
     * case.
     */
    override fun onInitOk() {
        LogUtils.i("DateduLoginFragment", "loginSucc")
        if (AppConfig.DeviceFlags.padStudentAlt) {
            if (loginUser != null) {
                UserManager.saveLoginUser(loginUser!!)
            }
            val model = tempUserInfoModel
            if (model != null) {
                StuUserHelper.saveUserInfo(AppContext.context, model)
                // 统一保存用户使用记录
                val originUserInfoModel = StuUserHelper.getUserInfo(AppContext.context)
                UseRecordUtil.saveUseRecord(
                    model.data.user_name,
                    model.data.realname,
                    model.data.mobile,
                    model.data.id,
                    model.data.schoolid,
                    originUserInfoModel?.data?.user_name,
                    originUserInfoModel?.data?.id,
                )
                LoginHelper.saveLoginPoint(model)
                LoginHelper.onLoginSuccess(_mActivity, model, false, true, "", false)
            }
            LogUtils.i("DateduLoginFragment", UserManager.getLoginUser()?.userId)
        }
        _mActivity.finish()
    }

    /**
     * Receiver callback for a failed login. On padStudentAlt it marks the pending user logged out
     * and overwrites stored user info with an empty UserInfoModel.
     */
    override fun onInitFail() {
        LogUtils.i("DateduLoginFragment", "loginFail")
        if (AppConfig.DeviceFlags.padStudentAlt) {
            ToastUtils.show("登录失败")
            if (loginUser != null) {
                loginUser!!.isLogin = false
                UserManager.saveLoginUser(loginUser!!)
            }
            StuUserHelper.saveUserInfo(AppContext.context, UserInfoModel())
        }
    }

    /**
     * For request code 4387 with RESULT_OK, the returned account and password are put straight
     * into the inputs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4387) {
            if (resultCode == Activity.RESULT_OK) {
                val phone = data!!.getStringExtra("PHONE_NAME")
                val password = data.getStringExtra("PASSWORD")
                accountInput?.setText(phone)
                passwordInput?.setText(password)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            LoginIds.iv_back -> {
                onBackPressed()
            }

            LoginIds.tv_login -> {
                // Input is trimmed and a missing view gives "", so validateInput sees an empty
                // field rather than null.
                val username = accountInput?.text?.trim()?.toString() ?: ""
                val userPassword = passwordInput?.text?.trim()?.toString() ?: ""
                if (validateInput(username, userPassword)) {
                    return
                }
                // The button is disabled during the request, which blocks double submission until
                // resetLoginButton runs.
                loginButton!!.text = getString(LoginStrings.login_ing)
                loginButton!!.isEnabled = false
                tryLogin(username, userPassword)
            }

            LoginIds.tv_forget_password -> {
                FindPasswordActivity.start(_mActivity)
            }

            else -> {}
        }
    }

    /**
     * The channel defaults to iClass30. With arguments it comes from LOGIN_CHANNEL, or from value
     * 0 when that key is missing. A nonzero layoutRes overrides the layout chosen by layoutId2.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fromChannel = AppLoginChannel.iClass30
        if (this.arguments != null) {
            fromChannel = AppLoginChannel.fromValue(this.arguments?.getInt("LOGIN_CHANNEL") ?: 0)
        }
        return inflater.inflate(if (layoutRes != 0) layoutRes else layoutId2, container, false)
    }

    override fun onDestroy() {
        LogUtils.i("DateduLoginFragment", "onDestroy")
        super.onDestroy()
        // Unregistering here matches the registration in initViews.
        unregisterLoginReceiver()
    }

    /**
     * A long press on the logo opens the environment switcher; returning true consumes every long
     * press.
     */
    override fun onLongClick(v: View): Boolean {
        if (v.id == LoginIds.iv_logo) {
            context?.let { EnvironmentSwitcher.openEnvironmentActivity(it) }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Forwards the event to the activity and returns false, so the touched view still handles it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        _mActivity.onTouchEvent(event)
        return false
    }

    companion object Factory {
        /**
         * Writes the keys that onCreateView reads back; the channel is stored as its int value and
         * restored with fromValue.
         */
        fun newInstance(isOpenStart: Boolean, fromChannel: AppLoginChannel): DateduLoginFragment {
            val fragment = DateduLoginFragment()
            val args = Bundle()
            args.putBoolean("isOpenStart", isOpenStart)
            args.putInt("LOGIN_CHANNEL", fromChannel.value)
            fragment.arguments = args
            return fragment
        }
    }
}
