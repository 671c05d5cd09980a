package com.drabelia.mkwebview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.activity.viewModels
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.zalrotro.fragmentation.SupportFragment

/**
 * A screen showing one web page in [MKWebViewFragment]. The page's [MKWebConfig] comes as JSON
 * under "config" and sets the orientation and full screen of the screen.
 */
open class MKWebViewActivity : BaseActivity(R.layout.activity_mkwebview) {

    /** The config the screen was opened with. */
    val webConfig: MKWebConfig by lazy {
        GsonUtil.fromJson(intent.getStringExtra(KEY_CONFIG), MKWebConfig::class.java) ?: MKWebConfig()
    }

    private val orientationViewModel: OrientationViewModel by viewModels()

    override fun isFullScreen(): Boolean = webConfig.fullScreen

    override fun initViews() {
        orientationViewModel.supportRotation = webConfig.supportRotation
        requestedOrientation = when {
            webConfig.landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            webConfig.portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            webConfig.supportRotation -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        if (supportFragmentManager.findFragmentById(R.id.fl_web_container) == null) {
            loadRootFragment(R.id.fl_web_container, createFragment(webConfig))
        }
    }

    /** The fragment that shows the page. */
    protected open fun createFragment(webConfig: MKWebConfig): SupportFragment = MKWebViewFragment.create(webConfig)

    companion object {
        const val KEY_CONFIG = "config"

        /** Opens [url]; [block] sets the rest of the config. */
        @JvmStatic
        fun start(context: Context?, url: String, block: MKWebConfig.() -> Unit = {}) {
            open(context, MKWebViewActivity::class.java, MKWebConfig().apply { this.url = url }.apply(block))
        }

        /** Opens the page [block] describes (its url included). */
        @JvmStatic
        fun start(context: Context?, block: (MKWebConfig) -> Unit) {
            open(context, MKWebViewActivity::class.java, MKWebConfig().also(block))
        }

        @JvmStatic
        fun launch(context: Context?, url: String, block: (MKWebConfig) -> Unit) {
            open(context, MKWebViewActivity::class.java, MKWebConfig().also { it.url = url }.also(block))
        }

        /** Starts [screen] with [config]; from a context that is no activity, in a new task. */
        @JvmStatic
        fun open(context: Context?, screen: Class<out Activity>, config: MKWebConfig) {
            val ctx = context ?: return
            val intent = Intent(ctx, screen).putExtra(KEY_CONFIG, GsonUtil.toJson(config))
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }
}
