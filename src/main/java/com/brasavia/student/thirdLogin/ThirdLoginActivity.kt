/*
 * Signs a student in from a third-party id passed in the intent, or falls back to a username and
 * password form that links that id to the account. After the agreement is confirmed, checkSource
 * maps the source to thirdType and asks the server for the linked system id. If an account is
 * found, loginByUserId finishes the login; if not, the hidden form is shown. The form path runs
 * validateInput, then tryLogin, then bindUserThirdId, then loginByUserId. source, userId and
 * thirdType are shared fields, so checkSource must set them before either request reads them.
 */
package com.brasavia.student.thirdLogin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.env.EnvironmentSwitcher
import com.brasavia.common.config.AppChannel
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.PrefsCache
import com.brasavia.common.utils.UseRecordUtil
import com.brasavia.login.api.LoginAPI
import com.brasavia.login.helper.LoginHelper
import com.brasavia.login.view.InputView
import com.brasavia.student.homepage.HomeActivity
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.thirdLogin.bean.ThirdPartyBean
import com.drabelia.agreement.AgreementHelper2
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.hide
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.student.R
import event.LoginEvent
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus

/**
 * 第三方账号登录
 */
class ThirdLoginActivity : BaseActivity(R.layout.activity_third_login, false), View.OnClickListener {
    /**
     * 根布局
     */
    private var rootView: View? = null

    /**
     * 登录按钮
     */
    private var tvLogin: TextView? = null

    /**
     * 用户名输入框
     */
    private var nameInput: InputView? = null

    /**
     * 密码输入框
     */
    private var psdInput: InputView? = null

    /**
     * Stays 0 unless checkSource maps the source; it is sent both in the system id lookup and in
     * bindUserThirdId.
     */
    private var thirdType = 0

    companion object {
        /**
         * The extras "source" and "user_id" are read back in initViews; the new-task flag is added
         * only for an Application context, since starting an activity from a non-activity context
         * needs it.
         */
        fun start(context: Context, source: String, id: String) {
            val intent = Intent(context, ThirdLoginActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("source", source)
            intent.putExtra("user_id", id)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        // Missing extras become empty strings, and an empty user id makes checkSource skip the
        // automatic login and leave the form visible.
        this.source = intent.getStringExtra("source") ?: ""
        this.userId = intent.getStringExtra("user_id") ?: ""

        rootView = findViewById(R.id.cl_root)
        tvLogin = findViewById(R.id.tv_login)
        nameInput = findViewById(R.id.ll_NameInput)
        psdInput = findViewById(R.id.ll_PsdInput)

        //忘记密码
        findViewById<View>(R.id.tv_forget_password).hide()

        //环境切换入口
        val logo = findViewById<ImageView>(R.id.iv_logo)
        // Long-pressing the logo opens environment switching; returning true consumes the press.
        logo.setOnLongClickListener { v ->
            return@setOnLongClickListener handleLogoLongClick(this, v)
        }

        //登录监听
        tvLogin!!.setOnClickListener(this)

        // Clears both fields, and because the password is empty the password box takes focus.
        fillInputs("", "")

        if (AppConfig.appChannel == AppChannel.BuXue) {
            logo.setImageResource(R.mipmap.logo_buxue)
        }

        // The third-party lookup waits for the agreement, either already stored or confirmed in
        // onConfirm; if the user never confirms, checkSource never runs.
        if (PrefsCache.isAgreementConfirmed()) {
            LogUtils.info(tag, "getAgreementConfirm")
            checkSource()
        } else {
            LogUtils.info(tag, "not getAgreementConfirm")
            AgreementHelper2.showAgreement(this, object : AgreementHelper2.Callback {
                override fun onConfirm() {
                    LogUtils.info("")
                    if (AppFlags.StudentFlags.launcherMode) {
                        LogUtils.getConfig().setSaveToFile(true)
                    }
                    // Subscribers get a LoginEvent before the lookup starts.
                    EventBus.getDefault().post(LoginEvent())
                    checkSource()
                }
            })
        }
    }

    private var source = ""
    private var userId = ""
    private val tag = "ThirdLoginActivity"
    private fun checkSource() {
        LogUtils.info(tag, "checkSource")
        // The form is hidden while the automatic login runs; getSystemIdByThirdParty or
        // loginByUserId show it again on failure.
        if (userId.isNotEmpty()) {
            rootView?.hide()
            // Only "jibumao" maps to a type; any other source leaves thirdType unchanged.
            when (source) {
                // 该来源对应的第三方类型
                "jibumao" -> thirdType = 46
            }
            getSystemIdByThirdParty(userId)
        }
    }

    /*获取系统id*/
    private fun getSystemIdByThirdParty(userId: String) {


        // The loading view stays up on success until loginByUserId dismisses it, and is dismissed
        // here on the other outcomes.
        CommonLoadView.show("加载中...")
        com.rxjava.rxlife.c_2.a(
            MkHttp.create(HomeUrls.getSystemIdByThirdPartyUrl())
                .add("thirdPartyId", userId)
                .add("type", 3)
                .add("thirdPartyType", thirdType)
                .toClass(UserInfoModel::class.java), this
        )
            .b({
                LogUtils.info(tag, "getSystemIdByThirdParty", JsonHelper.toJson(it))
                // A code other than 1 means no account is linked, so the form is revealed for a
                // password login that will bind the id; for example, msg "x" shows "x:请绑定用户".
                if (it.code != 1) {
                    //提示登录
                    rootView?.show()
                    CommonLoadView.dismissAll()
                    ToastUtils.show("${it.msg}:请绑定用户")
                } else {
                    loginByUserId(it.data.id)
                }
            }, {
                // A request error, unlike an unlinked id, closes the activity instead of showing
                // the form.
                LogUtils.info(tag, "getSystemIdByThirdParty error", JsonHelper.toJson(it))
                ToastUtils.show(it.message)
                CommonLoadView.dismissAll()
                finish()
            })

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login -> {
                // Both values are trimmed, and a null view or null text gives an empty string,
                // which validateInput rejects.
                val userName = nameInput?.text?.trim()?.toString().orEmpty()
                val psd = psdInput?.text?.trim()?.toString().orEmpty()

                // true means a field is empty and an error is already shown, so no request is
                // sent.
                if (validateInput(userName, psd)) {
                    return
                }

                // The button is disabled during the request to block repeat submits;
                // resetLoginButton restores it on failure.
                tvLogin!!.text = getString(R.string.login_ing)
                tvLogin!!.isEnabled = false
                tryLogin(userName, psd)
            }
        }
    }

    /**
     * Clears old errors first, then checks the name before the password, so when both are empty
     * only the name shows an error; returns true when the input must be rejected.
     */
    private fun validateInput(userName: String, psd: String): Boolean {
        nameInput?.setError(null)
        psdInput?.setError(null)
        return when {
            TextUtils.isEmpty(userName) -> {
                nameInput?.setError(getString(R.string.login_id_null))
                true
            }

            TextUtils.isEmpty(psd) -> {
                psdInput?.setError(getString(R.string.login_psd_null))
                true
            }

            else -> false
        }
    }

    private fun handleLogoLongClick(activity: ThirdLoginActivity, it: View): Boolean {
        EnvironmentSwitcher.openEnvironmentActivity(activity)
        return true
    }


    private fun fillInputs(userName: String?, psd: String?) {
        nameInput?.setText(userName ?: "")
        psdInput?.setText(psd ?: "")
        if (psd.isNullOrEmpty()) {
            psdInput?.requestFocus()
        }
    }

    /**
     * 使用指定账号密码尝试登录
     */
    private fun tryLogin(
        userName: String,
        psd: String
    ) {
        // Chain: baseLogin, save the token, bind the third-party id using that token as a header,
        // then loginByUserId with the emitted system id. A failure at any step reaches the error
        // lambda, which restores the button.
        com.rxjava.rxlife.c_2.a(
            LoginAPI.baseLogin(userName, psd).compose(RxTransformer.showLoading())
                .flatMap {
                    // The token is saved before binding, so it stays stored even if the bind
                    // fails.
                    StuUserHelper.saveToken(it.data.token!!)
                    return@flatMap bindUserThirdId(it.data.id, it.data.token!!)
                }, this
        )
            .b({
                loginByUserId(it)
            }, { th ->
                LogUtils.error(tag, "error", JsonHelper.toJson(th))
                resetLoginButton()
                ErrorToast.show(th)
            })
    }

    private fun resetLoginButton() {
        tvLogin!!.isEnabled = true
        tvLogin!!.text = "登录"
    }

    /**
     * 用户id登录
     */
    private fun loginByUserId(userId: String) {

        // Checks that the user is enabled, loads the login info, attaches the detail from
        // getUserInfo, and emits the combined object; any failing step ends in the error lambda.
        com.rxjava.rxlife.c_2.a(
            LoginAPI.checkUserEnabled(userId)
                .flatMap { LoginAPI.getLoginUserInfo(it) }
                .flatMap { loginUser ->
                    LoginAPI.getUserInfo(userId).flatMap { userDetail ->
                        loginUser.userDetailModel = userDetail
                        Single.just(loginUser)
                    }
                }
                .compose(RxTransformer.showLoading()), this
        )
            .b({
                // The local login info carries only the user id, and isLogin marks the object as
                // logged in before it is saved.
                val localUserInfo = UserInfoModel.LoginUserInfoBean()
                localUserInfo.userId = userId
                it.loginUserInfoBean = localUserInfo
                it.isLogin = true
                UserManager.saveLoginUser(LoginUserBean(userId))

                // savedUser is read before onLoginSuccess runs, and its name and id are recorded
                // next to the new user's fields.
                val savedUser = StuUserHelper.getUserInfo(AppContext.getApp())
                UseRecordUtil.recordLogin(
                    it.data.user_name,
                    it.data.realname,
                    it.data.mobile,
                    it.data.id,
                    it.data.schoolid,
                    savedUser?.data?.user_name,
                    savedUser?.data?.id
                )

                LoginHelper.saveLoginPoint(it)
                LogUtils.info(tag, "login succeed")

                LoginHelper.onLoginSuccess(this, it, false, true, "", false)
                // The "isThird" flag in the "Login" cache marks this session as a third-party
                // login.
                CacheStore.getInstance("Login").put("isThird", true)

                HomeActivity.start(this)
                CommonLoadView.dismissAll()
                this.finish()
                LogUtils.info(tag, "login finish")

            }, { t ->
                LogUtils.error(tag, "loginByUserId error", t)
                // On failure the form is shown again, which also covers the automatic path where
                // checkSource hid it.
                rootView?.show()
                CommonLoadView.dismissAll()
                resetLoginButton()
                ToastUtils.show(t.message)
            })
    }


    /**
     * Binds this.userId, the third-party id from the intent, to the account given by the userId
     * parameter, which is the system id. A code other than 1 becomes an error carrying the server
     * message, which tryLogin shows; on success the system id is passed on.
     */
    private fun bindUserThirdId(userId: String, token: String): Single<String> {
        return MkHttp.create(HomeUrls.getBindUserThirdIdUrl())
            .add("userId", userId)
            .add("thirdId", this.userId)
            .add("thirdType", thirdType)
            .addHeader("token", token)
            .toClass(ThirdPartyBean::class.java)
            .flatMap {
                return@flatMap if (it.code != 1) {
                    Single.error(Throwable(it.msg))
                } else {
                    Single.just(userId)
                }
            }
    }
}
