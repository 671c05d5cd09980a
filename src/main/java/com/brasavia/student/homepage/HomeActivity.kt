/*
 * Hosts the home screen, where a themed bottom tab bar switches between a HomeFragment and a
 * UserFragment. initViews wires the tab listener, adds the fragments, registers the network
 * receiver and the foreground watcher, and starts observing the theme; onDestroy releases them.
 * Version checks run on resume, on return to the foreground and after login, with onVersionChecked
 * as their callback. A sticky EventBus LoginResultEvent rebinds the push and user ids and
 * refreshes the tabs, while a logout event cancels pending theme updates.
 */
package com.brasavia.student.homepage

import viewbinding.ViewBindingDelegate
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.brasavia.common.broadcast.receiver.NetBroadcastReceiver
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.AppForegroundWatcher
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.version.VersionUpdateHelper
import com.brasavia.lib_schoolmessage.push.PushHelper
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.databinding.ActivityHomeBinding
import com.brasavia.student.homepage.home.HomeFragment
import com.brasavia.student.homepage.me.UserFragment
import com.brasavia.student.homepage.tipdialog.TipDialogHelper
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeOpenApp
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.widgets.HomeTabLayout
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.student.R
import event.LoginResultEvent
import event.SourceTypeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sdkuser.SdkUser

class HomeActivity : BaseActivity(R.layout.activity_home),
    NetBroadcastReceiver.NetChangeListener, AppForegroundWatcher.ForegroundListener,
    HomeTabLayout.OnTabSelectListener {
    private val binding by ViewBindingDelegate(ActivityHomeBinding::class.java, this)

    private lateinit var netReceiver: NetBroadcastReceiver
    private lateinit var appThemeListener: AppForegroundWatcher
    private var versionHelper = VersionUpdateHelper()
    private var tipDialogHelper = TipDialogHelper()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    /**
     * Callback for checkVersion. It finishes this activity if its context is already destroyed.
     * When needFinish is true, it calls setAdapterFlag(true) on the UserFragment, if one is found.
     */
    private fun onVersionChecked(needFinish: Boolean) {
        if (DeviceUtil.isContextDestroyed(this)) {
            finish()
        }
        if (needFinish) {
            val userFragment = findFragment(UserFragment::class.java)
            userFragment?.let {
                it.setAdapterFlag(true)
            }
        }
    }

    /**
     * Both fragments are added only when findFragment finds no HomeFragment, so a repeated call
     * does not add a second pair.
     */
    override fun initViews() {
        /// 设置底部标签点击监听
        binding.tabLayout.setHomeTabClickListener(this)

        /// 加载首页和我的fragment
        findFragment(HomeFragment::class.java)
            ?: addFragment(R.id.fl_content, -1, HomeFragment.newInstance(), UserFragment.newInstance())
        /// 初始化网络监听
        registerNetReceiver()
        /// 初始化前台通知
        appThemeListener = AppForegroundWatcher()
        // onDestroy uses netReceiver and appThemeListener, and both are lateinit, so initViews
        // must run before the activity is destroyed.
        appThemeListener.setListener(this)

        observeAppTheme()
    }

    private fun registerNetReceiver() {
        netReceiver = NetBroadcastReceiver()
        netReceiver.setNetChangeListener(this)
        // The receiver registered here is unregistered in onDestroy, after its listener has been
        // cleared.
        registerReceiver(netReceiver, netReceiver.intentFilter)
    }

    private fun observeAppTheme() {
        // Each value posted to the tab bar apps LiveData restyles the tab layout, but only while
        // this activity's lifecycle is active.
        AppThemeHelper.getHometabbarAppsLiveData().observe(this, Observer {
            binding.tabLayout.setHomeTabBarTheme(it)
        })
        AppThemeHelper.resetThemeFromLocal()

        AppThemeHelper.updateThemeAndApp()
    }

    /**
     * Maps a tab to a fragment by package name: the home tab id shows position 0 (HomeFragment)
     * and the me tab id shows position 1 (UserFragment). A null model or any other id is ignored.
     */
    override fun onTabSelected(model: ThemeAppModel?) {
        model ?: return
        if (model.appPackageName == ThemeAppId.hometabbarhome.id) {
            selectHomeTab(0)
        } else if (model.appPackageName == ThemeAppId.hometabbarme.id) {
            selectHomeTab(1)
        }
    }

    private fun selectHomeTab(position: Int) {
       val targetFragment = when (position) {
            0 -> findFragment(HomeFragment::class.java)
            1 -> findFragment(UserFragment::class.java)
           else -> null
        }
        targetFragment?.let { showFragment(it) }
    }

    fun refreshVersion(showDialog: Boolean) {
        // Every caller in this class passes false for showDialog.
        versionHelper.checkVersion(this, true, showDialog, this::onVersionChecked)
    }

    /**
     * Work happens only when loggedIn is true: a theme and app refresh, a version check, a school
     * config request, and a cached login through LoginHelper unless the Login cache has isThird
     * set (default false).
     */
    override fun onLoginStateChanged(loggedIn: Boolean) {
        if (loggedIn) {
            AppThemeHelper.updateThemeAndApp()
            refreshVersion(false)
            SchoolConfigHelper.requestConfig(this)
            if (!CacheStore.getInstance("Login").getBoolean("isThird", false)) {
                LoginHelper.loginFromCache(this, true)
            }
        }
    }

    override fun onForeground() {
        LogUtils.log("HomePageActivity", "应用切换到前台 检查更新")
        // The version check is skipped while a CommLoginActivity exists.
        if (!ActivityUtils.isActivityExists(CommLoginActivity::class.java)) {
            refreshVersion(false)
        }
    }

    override fun onBackground() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because subscribeLoginEvent is sticky, the most recently posted LoginResultEvent is
        // delivered as soon as this registration happens.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        netReceiver.setNetChangeListener(null)
        appThemeListener.setListener(null)
        unregisterReceiver(netReceiver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the tab stored by onSaveInstanceState under BUNDLE_SELECT_POS, and defaults to
        // 0 if the key is missing.
        val selectedIndex = savedInstanceState.getInt("BUNDLE_SELECT_POS", 0)
        binding.tabLayout.selectTab(selectedIndex)
    }

    override fun onResume() {
        super.onResume()
        // Runs a version check and testTip on every resume, not only the first.
        refreshVersion(false)
        tipDialogHelper.testTip(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val selectPos = binding.tabLayout.selectTab
        outState.putInt("BUNDLE_SELECT_POS", selectPos)
        super.onSaveInstanceState(outState)
    }

    /**
     * Delivered on the main thread. If the context is already destroyed, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeLoginEvent(loginEvent: LoginResultEvent) {
        LogUtils.logEvent(
            "HomePageActivity",
            "收到登录事件 用户名=" + StuUserHelper.getUserName() + " event=" + JsonHelper.toJson(loginEvent)
        )
        if (DeviceUtil.isContextDestroyed(this)) {
            return
        }
        if (loginEvent.isLogin) {
            /// 绑定推送账号
            PushServiceFactory.getCloudPushService().bindAccount(UserManager.getUserId(), null)
            SdkUser.setUserId(UserManager.getUserId())
            PushHelper.bindDevice(this)
            // Each tab is touched only if the current tab bar contains its app id. With the home
            // tab present, tab 0 is selected and the welcome is refreshed; with the me tab
            // present, the user fragment's adapter is notified.
            if (binding.tabLayout.containsApp(ThemeAppId.hometabbarhome.id)) {
                val homeFragment = findFragment(HomeFragment::class.java)
                binding.tabLayout.selectTab(0)
                homeFragment?.refreshWelcome()
            }
            if (binding.tabLayout.containsApp(ThemeAppId.hometabbarme.id)) {
                val userFragment = findFragment(UserFragment::class.java)
                userFragment?.notifyAdapterChanged()
            }
            // Local theme is reset only when loginEvent.isBackground is false.
            if (!loginEvent.isBackground) {
                AppThemeHelper.resetThemeFromLocal()
            }
        } else {
            // Any pending theme update is cancelled when loginEvent.isLogin is false.
            AppThemeHelper.cancelUpdate()
        }
    }

    /** A school message opens its source (the messages post its source type): that type's page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSourceTypeEvent(event: SourceTypeEvent) {
        // A new ThemeAppModel with default values is passed along with event.sourceType.
        ThemeOpenApp.openWebApp(this, event.sourceType, ThemeAppModel())
    }
}
