package com.brasavia.browser

import android.content.Context
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.model.MKWebConfig
import com.zalrotro.fragmentation.SupportFragment

/**
 * The app's browser: a page with the bridge handlers of [MKBrowserFragment] (camera, album,
 * recording, uploads, login info…), opened from app tiles, tips and other screens.
 */
open class MKBrowserActivity : MKWebViewActivity() {

    override fun createFragment(webConfig: MKWebConfig): SupportFragment = MKBrowserFragment.createFragment(webConfig)

    companion object {
        /** Opens [url] in the browser; [block] sets the rest of the config. */
        @JvmStatic
        fun start(context: Context?, url: String, block: (MKWebConfig) -> Unit = {}) {
            MKWebViewActivity.open(context, MKBrowserActivity::class.java, MKWebConfig().also { it.url = url }.also(block))
        }

        @JvmStatic
        fun open(context: Context?, url: String, block: (MKWebConfig) -> Unit = {}) = start(context, url, block)
    }
}
