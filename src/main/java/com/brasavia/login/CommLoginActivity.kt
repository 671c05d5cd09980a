/*
 * Runs the login screen. It picks a layout from device flags and puts either the native login
 * fragment or the web login fragment into one container. It also wires the footer views for update
 * checks, Wi-Fi settings, a reachability test and switching login channels. A network broadcast
 * receiver is registered only after the agreement is confirmed, either already at startup or from
 * the agreement confirm callback. That receiver and onResume both drive the network icon. Channel
 * switching goes through LoginChannelDialog, reached from the switch view or from a long press on
 * the logo plus a password, and a new choice replaces the shown fragment through showFragment.
 */
package com.brasavia.login

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.InputFilter
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.brasavia.common.broadcast.receiver.NetBroadcastReceiver
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppFlags
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.AppLoginType
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.utils.NetworkUtils
import com.brasavia.common.utils.PrefsCache
import com.brasavia.login.fragment.DateduLoginFragment
import com.brasavia.login.fragment.WebLoginFragment
import com.brasavia.login.helper.TouchFocusHelper
import com.brasavia.login.util.ConnectUtil
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.agreement.AgreementHelper2
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.receiverlivedata.WiFiStateLiveData
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import dialog.LoginChannelDialog
import app.env.EnvironmentSwitcher
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * The activity itself is the click, long-click and network listener, so every footer view goes
 * through onClick or onLongClick, which branch on the view id.
 */
class CommLoginActivity : BaseActivity(), View.OnClickListener, NetBroadcastReceiver.NetworkListener,
    View.OnLongClickListener {

    /**
     * Created in initViews. onTouchEvent dereferences it with !!, so it must be set before any
     * touch event arrives.
     */
    private var touchHelper: TouchFocusHelper? = null

    /**
     * Stays null until registerNetReceiver runs. A non-null value is what blocks a second
     * registration.
     */
    private var netReceiver: NetBroadcastReceiver? = null
    /**
     * Assigned in initViews. updateNetworkIcon uses !!, so onNetworkChanged and onResume depend on
     * initViews having run first.
     */
    private var networkView: SuperTextView? = null
    /**
     * Uses the landscape layout when either pad student flag is set, and the default layout
     * otherwise.
     */
    override fun getLayoutId(): Int {
            return if (AppFlags.DeviceFlags.padStudentMode || AppFlags.DeviceFlags.padStudentAlt) {
                LayoutIds.activity_login_land
            } else {
                LayoutIds.activity_login

            }


        }

    override fun initViews() {

        touchHelper = TouchFocusHelper()
        if (AppFlags.StudentFlags.studentMode) {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        //登录的fragment处理
        if (AppConfig.loginType2() != AppLoginType.Web
            && AppConfig.loginType2() != AppLoginType.Ahjygl
            && AppConfig.loginType2() != AppLoginType.Njedu
        ) {
            // The Web, Ahjygl and Njedu login types get the web fragment, and every other type
            // gets the native one. The findFragment check stops a second copy being added when a
            // fragment of that class is already attached.
            if (findFragment(DateduLoginFragment::class.java) == null) {
                // The first argument is false here, while the channel dialog passes true when it
                // swaps fragments.
                addFragment(
                    LoginIds.fragment_content,
                    DateduLoginFragment.Factory.newInstance(false, AppConfig.loadLoginChannel())
                )
            }
        } else if (findFragment(WebLoginFragment::class.java) == null) {
            addFragment(
                LoginIds.fragment_content,
                WebLoginFragment.Factory.createInstance(false, AppConfig.loadLoginChannel())
            )
        }

        Log.e("initView", "AgreementDialog")

        AgreementHelper2.createInstance(
            this,
            object : AgreementHelper2.AgreementListener {
                // The launcher-mode branch turns logging on and registers the receiver. LoginEvent
                // is then posted on the default EventBus in every mode.
                override fun confirm() {
                    if (AppFlags.StudentFlags.launcherMode) {
                        LogUtils.getConfig().setLogSwitch(true)
                        // Calling registerNetReceiver both here and at startup is harmless,
                        // because it returns early once a receiver exists.
                        registerNetReceiver()
                    }
                    EventBus.getDefault().post(LoginEvent())
                }
            }
        )


        val autoConfirm =
            (AppFlags.StudentFlags.studentMode ||
                    AppFlags.TeacherFlags.teacherMode || AppFlags.DeviceFlags.padStudent) &&
                    AppConfig.companyType() == AppCompanyType.DrabeLia
        if (autoConfirm) {
            PrefsCache.isAgreementConfirmed()
        }
        //检测更新
        val tvCheckUpdate = findViewById<TextView>(LoginIds.tv_check_update)
        // A tap sends the check-update broadcast, and a long press sends the admin broadcast (see
        // onLongClick).
        tvCheckUpdate.setOnClickListener(this)
        tvCheckUpdate.setOnLongClickListener(this)
        //网络设置
        networkView = findViewById<SuperTextView>(LoginIds.tv_network_setting)
        // A tap opens the Wi-Fi settings, and a long press opens the environment switcher.
        networkView!!.setOnClickListener(this)
        networkView!!.setOnLongClickListener(this)
        //测试网络
        val tvNetAuth = findViewById<View>(LoginIds.tv_network_auth)
        tvNetAuth.setOnClickListener(this)

        // 切换登录方式 - 点击弹出登录渠道选择
        val switchLogin = findViewById<View>(LoginIds.tv_switch_login)
        // Uses a safe call because findViewById returns null when the chosen layout has no switch
        // view.
        switchLogin?.setOnClickListener(this)
        //版本
        val tvVersion = findViewById<TextView>(LoginIds.tv_version)
        // The version label is optional in the layout, so it is filled in only when present.
        if (tvVersion != null) {
            tvVersion.text =
                String.format("版本：%s", AppUtils.getVersionName())
        }
        // With the agreement already confirmed, the receiver is registered now; otherwise
        // registration waits for the confirm callback above.
        if (PrefsCache.isAgreementConfirmed()) {
            registerNetReceiver()
        }
        val iv = findViewById<ImageView>(LoginIds.iv_logo_app)

        if (iv != null) {
            // Clears both the image and the background. The cast on the next line assumes the logo
            // sits in a ConstraintLayout, and any other parent throws ClassCastException.
            iv.setImageResource(0)
            iv.setBackgroundResource(0)
            val layoutParams = iv.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
            iv.layoutParams = layoutParams
            // A long press opens the password dialog. The listener returns showPasswordDialog's
            // false, so the long press is not reported as consumed.
            iv.setOnLongClickListener { showPasswordDialog(iv) }

        }


    }

    /**
     * Does nothing when the current layout has no switch view.
     */
    fun setSwitchLoginVisible(visible: Boolean) {
        val switchLogin = findViewById<View?>(LoginIds.tv_switch_login)
        switchLogin?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onPrepare() {
        super.onPrepare()
        ActivityUtils.finishAll()
    }

    /**
     * Called by NetBroadcastReceiver through the listener set in registerNetReceiver.
     */
    override fun onNetworkChanged(isNetworkAvailable: Boolean) {
        updateNetworkIcon(isNetworkAvailable)
    }


    override fun onClick(v: View) {
        val id = v.id
        if (id == LoginIds.tv_check_update) {
            BroadcastManager.sendCheckUpdateBroadcast(this@CommLoginActivity)
        } else if (id == LoginIds.tv_network_setting) {
            WiFiStateLiveData.openWifiSettings(this@CommLoginActivity)
        } else if (id == LoginIds.tv_network_auth) {
            testLInk()
        } else if (id == LoginIds.tv_switch_login) {
            showLoginChannels()
        }
    }

    private fun updateNetworkIcon(isNetworkAvailable: Boolean) {
        if (AppFlags.StudentFlags.studentMode) {
            // Student mode uses the stu drawable pair and other modes the white pair. Each pair
            // has one drawable for network available and one for no network, passed to F.
            networkView!!.F(if (isNetworkAvailable) LoginDrawables.icon_stu_net else LoginDrawables.icon_stu_nonet)
        } else {
            networkView!!.F(if (isNetworkAvailable) LoginDrawables.icon_white_net else LoginDrawables.icon_white_nonet)
        }
    }

    /**
     * Holds the last reachability job. testLInk refuses to start another while this one is still
     * running.
     */
    private var testJob: Job? = null
    private fun testLInk() {
        // 5秒内重复点击不处理
        if (DeviceUtil.isRapidRepeat(5000L)) {
            return
        }
        // A tap inside the 5-second window is dropped silently, while a tap during a running check
        // shows a toast.
        if (testJob.isRunning()) {
            ToastUtils.show("正在检测，请稍后")
            return
        }
        // The job is launched in lifecycleScope, so it is cancelled together with the activity.
        // The second lambda is the error handler passed to launchCatching.
        testJob = lifecycleScope.launchCatching({
            val canLink = testHomeWork()
            LogUtils.debug("连接成功？", canLink)
            if (canLink) {
                ToastUtils.show("网络连接成功")
            } else {
                ToastUtils.show("网络连接失败")
            }
        }, { })
    }

    /**
     * Runs on the IO dispatcher. It returns true when isUrlReachable returns without throwing and
     * false when it throws any Exception.
     */
    private suspend fun testHomeWork(): Boolean= withContext(Dispatchers.IO) {
      return@withContext  try {
          ConnectUtil.isUrlReachable("http://files.example/Android/studentclient/login/classPad/index.html")
         true
      } catch (e: Exception) {
          false
      }
    }

    private fun registerNetReceiver() {
        if (netReceiver != null) {
            return
        }
        netReceiver = NetBroadcastReceiver()
        // The listener is set before registerReceiver, so the first broadcast already reaches
        // onNetworkChanged.
        netReceiver!!.setListener(this)
        // 注册广播
        registerReceiver(netReceiver, netReceiver!!.intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, using the guard in unregisterNetReceiver.
        unregisterNetReceiver()
    }

    private fun unregisterNetReceiver() {
        // The null check skips unregisterReceiver when the receiver was never registered, a case
        // in which Android would throw IllegalArgumentException. Clearing the listener first keeps
        // late callbacks away from this activity.
        if (netReceiver != null) {
            netReceiver!!.setListener(null)
            unregisterReceiver(netReceiver)
        }
    }

    override fun onLongClick(v: View): Boolean {
        if (v.id == LoginIds.tv_network_setting) {
            EnvironmentSwitcher.openEnvironmentActivity(this)
        } else if (v.id == LoginIds.tv_check_update) {
            BroadcastManager.sendAdminBroadcast(this)
        }
        // Returns true in every case, so the long press is consumed and no click follows it.
        return true
    }

    override fun onRestart() {
        super.onRestart()
        // When the activity comes back from the background, only the native fragment is asked to
        // auto-fill, and the web fragment is left as it is.
        if (findFragment(DateduLoginFragment::class.java) != null) {
            findFragment(DateduLoginFragment::class.java)!!.tryAutoFill()
        }
    }

    /**
     * FindPasswordActivity is started by this activity (request 4387); its result goes on to the
     * login form, which fills in the account and the new password.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the native fragment; when it is absent, the safe call drops them.
        findFragment(DateduLoginFragment::class.java)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Reads the current state from NetworkUtils. The icon is therefore refreshed even when no
        // receiver was registered because the agreement is not yet confirmed.
        updateNetworkIcon(NetworkUtils.isNetworkAvailable(this@CommLoginActivity))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper sees every touch that reaches the activity before the base class handles it.
        touchHelper!!.handleTouchEvent(this, event)
        return super.onTouchEvent(event)
    }

    private fun showPasswordDialog(iv: ImageView): Boolean {
        val inputServer = EditText(this@CommLoginActivity)
        // Input is capped at 50 characters by the LengthFilter.
        inputServer.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        val builder = AlertDialog.Builder(this@CommLoginActivity)
        builder.setTitle("输入密码")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setView(inputServer)
            .setNegativeButton("取消", null)
        builder.setPositiveButton("确定") { dialog: DialogInterface, which: Int ->
            checkPassword(
                inputServer,
                dialog,
                which
            )
        }

        builder.show()
        return false
    }

    /**
     * Compares the input with a string built from fixed text and two date formats of the current
     * time, "MMHH" and "yydd". The expected value therefore changes every hour. A match opens the
     * channel dialog, and anything else shows an error toast.
     */
    private fun checkPassword(
        inputServer: EditText,
        dialog: DialogInterface,
        which: Int
    ) {
       val str = (inputServer.getText().toString())
        // 密码随当前时间变化
        val date = DateUtils.format(System.currentTimeMillis(),"yydd")
        if ("837zxc" + DateUtils.format(System.currentTimeMillis(),"MMHH") + "huw" + date + "425" ==str) {
            showLoginChannels()
        } else {
            ToastUtils.show("密码错误")
        }
    }

    /**
     * Builds a fixed list of nine channel items and marks as selected the one equal to the stored
     * login channel. The dialog callback then decides whether to swap the login fragment.
     */
    private fun showLoginChannels() {
        val itemBeans: ArrayList<LoginChannelDialog.ItemBean> = ArrayList<LoginChannelDialog.ItemBean>()
        val mkLogo = LoginDrawables.icon_login_drabelia
        val njLogo = LoginDrawables.login_logo_jlwx
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_datedu),
                "默认的登录方式",
                mkLogo,
                AppLoginChannel.iClass30
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_njedu_jlwx),
                "南京智慧教育云服务认证中心",
                njLogo,
                AppLoginChannel.NjeduJlwx
            )
        )
        val ahLogo = LoginDrawables.login_logo_ahedu
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_ahjygl_telit),
                "安徽教育云统一认证",
                ahLogo,
                AppLoginChannel.AhjyglTelit
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_ahjygl_datedu),
                "安徽教育云统一认证",
                ahLogo,
                AppLoginChannel.AhjyglDatedu
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_shenmu),
                "神木市智慧教育云服务认证中心",
                LoginDrawables.login_logo_shenmu,
                AppLoginChannel.ShenMu
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_qqedu),
                "腾讯智慧校园身份认证中心",
                mkLogo,
                AppLoginChannel.QQEdu
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_zhxy_dsyz),
                "示例一中,样板中学",
                LoginDrawables.icon_login_dsyz,
                AppLoginChannel.DsyzZhxy
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_nwfs),
                "示例学校登录认证",
                LoginDrawables.icon_login_nwfs,
                AppLoginChannel.Nwfs
            )
        )
        itemBeans.add(
            LoginChannelDialog.ItemBean(
                getString(LoginStrings.login_lhq),
                "罗湖区智慧教育云平台登录认证",
                LoginDrawables.icon_login_lhq,
                AppLoginChannel.Lhq
            )
        )

        itemBeans.forEach {
            it.isSelected = AppConfig.loadLoginChannel() == it.channel
        }
        LoginChannelDialog(this@CommLoginActivity, {
            position: Int, itemBean: LoginChannelDialog.ItemBean ->
         val loginChannel :   AppLoginChannel  = itemBean.channel

            // Picking the channel that is already stored returns without replacing the fragment.
            if (AppConfig.loadLoginChannel() == loginChannel) {
                return@LoginChannelDialog
            }
            // Channels whose login type is ShenMu, Njedu, Web or Ahjygl get the web fragment.
            // iClass30 and every other type get the native fragment, and both kinds are created
            // with true.
            val loginType = loginChannel.loginType()
            when (loginType) {
                AppLoginType.iClass30 -> {
                    showFragment(DateduLoginFragment.Factory.newInstance(true, loginChannel))
                }
                AppLoginType.ShenMu, AppLoginType.Njedu, AppLoginType.Web, AppLoginType.Ahjygl -> {
                    showFragment(WebLoginFragment.Factory.createInstance(true, loginChannel))
                }
                else -> {
                    showFragment(DateduLoginFragment.Factory.newInstance(true, loginChannel))
                }
            }

        }, itemBeans)
            .show()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, CommLoginActivity::class.java)
            if (context is Application) {
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                // Only an Application context gets the flag, and other contexts start it
                // unchanged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
