package com.drabelia.mkbase.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.utils.LogUtils
import com.zalrotro.fragmentation.SupportActivity
import com.zalrotro.fragmentation.SupportFragment
import compat.WindowLayoutUtils
import app.bootstrap.StatusBarColorResIds
import app.bootstrap.StatusBarResIds
import event.LoginStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 基类 Activity
 */
abstract class BaseActivity constructor(private val layoutId: Int = 0,
    /**
     * 是否全屏设置，true 全屏  false 非全屏
     */
    private val fullScreen: Boolean = false,
    private val keepScreenOn: Boolean = false,
    private val immersiveStatusBar: Boolean = true,
) :
    SupportActivity() {
    protected open fun isFullScreen(): Boolean {
        return fullScreen
    }

    protected open fun isImmersiveStatusBar(): Boolean {
        return immersiveStatusBar
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate so the window is built with it. 0 keeps
        // the manifest theme.
        if (getThemeId() != 0) {
            setTheme(getThemeId())
        }
        onPrepare()
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(loginStateSubscriber)
        //清除半透明状态栏和导航栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val buildVersion = Build.VERSION.SDK_INT
        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        //设置软键盘模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // 内容不延伸到刘海区域
        if (buildVersion >= 28) {
            // The attributes are edited as a copy and then reassigned, so the window picks up the
            // change.
            val lp = window.attributes
            WindowLayoutUtils.setLayoutInDisplayCutoutMode(lp,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER)
            window.attributes = lp
        }
        // Exceptions from inflation or initViews are logged and swallowed, so the status bar setup
        // below still runs.
        try {
            // The constructor layout wins. getLayoutId() is only used when it is 0, and if both
            // are 0 no content view is set.
            var layout = layoutId
            if (layout == 0) {
                layout = getLayoutId()
            }
            if (layout != 0) {
                setContentView(layout)
            }
            initViews()
            if (keepScreenOn) {
                window.decorView.findViewById<View>(android.R.id.content).keepScreenOn = true
            }
        } catch (ex: Exception) {
            LogUtils.logError("BaseActivity", ex)
            ex.printStackTrace()
        }
        // This is skipped in full screen or when immersion is off. Subclasses can override either
        // check.
        if (!isFullScreen() && isImmersiveStatusBar()) {
            ImmersionBar.with(this).statusBarDarkFont(DimenExt.getBoolean(StatusBarResIds.myStatusBarDarkFont))
                .fitsSystemWindows(true).statusBarColor(StatusBarColorResIds.myStatusBarColor).keyboardEnable(true).init()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(loginStateSubscriber)
        super.onDestroy()
    }

    /** Runs before super.onCreate, so the activity is not yet among the created ones (ActivityUtils). */
    protected open fun onPrepare() {}

    /** The login state: the one given at start (the last sticky LoginStateEvent), then each change. */
    protected open fun onLoginStateChanged(loggedIn: Boolean) {}

    private val loginStateSubscriber = LoginStateSubscriber(this)

    /**
     * Delivers LoginStateEvent to its activity's onLoginStateChanged; the state at start comes
     * once the activity is created (queued on the main thread, after onCreate).
     */
    class LoginStateSubscriber internal constructor(private val activity: BaseActivity) {
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
        fun onLoginStateEvent(event: LoginStateEvent) {
            activity.onLoginStateChanged(event.isLogin)
        }
    }

    /** Extra parameters handed over by the opener (IntentParams). */
    protected var intentParams: Map<String, Any?> = emptyMap()
        private set

    fun setIntentParams(params: Map<String, Any?>?) {
        intentParams = params ?: emptyMap()
    }

    /** Puts fragment in containerId as the root of the stack. */
    fun addFragment(containerId: Int, fragment: SupportFragment) {
        loadRootFragment(containerId, fragment)
    }

    /** Puts fragments in containerId; only the one at showPosition is shown (-1 shows the first). */
    fun addFragment(containerId: Int, showPosition: Int, vararg fragments: SupportFragment) {
        loadMultipleRootFragment(containerId, showPosition.coerceAtLeast(0), *fragments)
    }

    /** Shows an added fragment and hides the others, or replaces the top fragment with a new one. */
    fun showFragment(fragment: SupportFragment) {
        if (fragment.isAdded) showHideFragment(fragment) else t(fragment)
    }

    /** Back was pressed and no fragment took it. */
    override fun onBackPressedSupport() {
        handleBackPressed()
    }

    open fun handleBackPressed() {
        super.onBackPressedSupport()
    }

    /** The page's back button. */
    open fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    fun exit() {
        finish()
    }

    protected open fun getLayoutId(): Int {
        return 0
    }

    protected open fun getThemeId(): Int {
        return 0
    }

    /** Sets up the views; the default calls initView(). */
    protected open fun initViews() {
        initView()
    }

    protected open fun initView() {}
}
