package com.brasavia.browser

import android.content.Context
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.mkwebview.model.MKWebConfig

/**
 * The browser for partner exam pages: the pages they open come here again, with the partner's
 * "external" object.
 */
class MKBrowserYIQIActivity : MKBrowserActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, url: String, block: (MKWebConfig) -> Unit = {}) {
            val config = MKWebConfig().also {
                it.url = url
                it.isYiqikaoyue = true
            }.also(block)
            MKWebViewActivity.open(context, MKBrowserYIQIActivity::class.java, config)
        }
    }
}
