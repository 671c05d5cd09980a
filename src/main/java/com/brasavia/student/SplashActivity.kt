/*
 * Decides where the app goes on launch. A launcher re-entry finishes at once, and an intent
 * carrying both source and user_id goes to ThirdLoginActivity. A stored logged-in user goes
 * straight to HomeActivity; otherwise the login screen opens. In that last case this activity
 * stays registered on EventBus until a LoginStateEvent arrives, then opens home and finishes, and
 * onDestroy drops the registration.
 */
package com.brasavia.student

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.PrefsCache
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.homepage.HomeActivity
import com.brasavia.student.thirdLogin.ThirdLoginActivity
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.LogUtils
import event.LoginStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : AppCompatActivity() {
    private val TAG = "SplashActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward, so finishing
        // keeps the launch flow from running again over the open app.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        if (handleSourceIntent()) return

        // This is reached only when no third-party hand-off happened, so isThird is stored as
        // false.
        CacheStore.getInstance("Login").put("isThird", false)
        val loginUser = PrefsCache.getLoginUser()
        if (loginUser?.isLogin != true) {
            // Registering before the login screen opens makes sure a LoginStateEvent posted from
            // it reaches subscribeLoginEvent.
            EventBus.getDefault().register(this)
            loginWithExtras()
            openLogin()
        } else {
            // the state at start, for the home's re-check of the stored login (BaseActivity)
            EventBus.getDefault().postSticky(LoginStateEvent(true))
            openHome()
            finish()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeLoginEvent(event: LoginStateEvent) {
        LogUtils.i(TAG, "subscribeLoginEvent")
        openHome()
        finish()
    }

    /**
     * 处理第三方跳转类型
     */
    private fun handleSourceIntent(): Boolean {
        // Without a source extra this is a normal launch. With source but no user_id it also falls
        // through to the normal flow.
        val type = intent.getStringExtra("source") ?: return false
        LogUtils.i(TAG, "checkSource source: $type")
        val code = intent.getStringExtra("user_id")
        if (code != null) {
            LogUtils.i(TAG, "checkSource user_id: $code")
            ThirdLoginActivity.start(this@SplashActivity, type, code)
            finish()
            return true
        }
        return false
    }

    /**
     * 账号登录
     */
    private fun loginWithExtras() {
        intent?.let { result ->
            val account = result.getStringExtra("account") ?: return
            val password = result.getStringExtra("password") ?: return
            LoginHelper.setLoginUser(LoginUserBean(account, password, false, ""))
        }
    }

    private fun openHome() {
        HomeActivity.start(this@SplashActivity)
    }

    private fun openLogin() {
        CommLoginActivity.start(this@SplashActivity)
    }
}
