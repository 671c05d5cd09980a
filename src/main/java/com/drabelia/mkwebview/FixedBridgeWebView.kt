package com.drabelia.mkwebview

import android.content.Context
import android.util.AttributeSet
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * The bridge web view the app's pages run in. Scripts the bridge sends to the page
 * ("javascript:…") are evaluated in the page instead of being loaded as an address, so they
 * neither enter the page history nor replace the page on newer web views.
 */
open class FixedBridgeWebView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BridgeWebView(context, attrs, defStyleAttr) {

    override fun loadUrl(url: String) {
        if (url.startsWith(JAVASCRIPT)) {
            evaluateJavascript(url.substring(JAVASCRIPT.length), null)
        } else {
            super.loadUrl(url)
        }
    }

    private companion object {
        const val JAVASCRIPT = "javascript:"
    }
}
