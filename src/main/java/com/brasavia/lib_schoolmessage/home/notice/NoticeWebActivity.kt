/*
 * Starts and hosts a notice's web page. start fills a MKWebConfig and passes it as JSON in the
 * "config" extra; initViews reads it back to set the orientation and to load NoticeWebFragment
 * into fl_content.
 */
package com.brasavia.lib_schoolmessage.home.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.brasavia.lib_schoolmessage.R
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.model.MKWebConfig

/**
 * A notice's web page: NoticeWebFragment with the page's config (JSON in the "config" extra).
 */
class NoticeWebActivity : BaseActivity(R.layout.activity_notice_web) {

    companion object {
        /** Opens url; block sets the rest of the page's config. */
        @JvmStatic
        fun start(context: Context?, url: String, block: (MKWebConfig) -> Unit = {}) {
            // A null context opens nothing.
            context ?: return
            val config = MKWebConfig()
            config.url = url
            // block runs after url is set, so it can also replace the url.
            block(config)
            val intent = Intent(context, NoticeWebActivity::class.java)
                .putExtra("config", GsonUtil.toJson(config))
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        // When fromJson gives null, a default config is used.
        val config = GsonUtil.fromJson(intent.getStringExtra("config"), MKWebConfig::class.java) ?: MKWebConfig()
        // landscape wins when both flags are set; with neither, the current orientation is kept.
        requestedOrientation = when {
            config.landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            config.portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> requestedOrientation
        }
        // After recreation the fragment has already been restored, so a second copy is not added.
        if (findFragment(NoticeWebFragment::class.java) == null) {
            loadRootFragment(R.id.fl_content, NoticeWebFragment.newInstance(config))
        }
    }
}
