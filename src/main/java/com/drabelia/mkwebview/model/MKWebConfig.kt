package com.drabelia.mkwebview.model

import androidx.annotation.Keep

/**
 * How a web page is shown: its address and title, the title bar and its "more" tools, the screen
 * orientation and what the page may do (download, long press, open other apps). Travels as JSON
 * under "config" in the intent or the fragment's arguments.
 */
@Keep
class MKWebConfig {
    var url: String = ""
    var title: String = ""

    /** Show the app's title bar. */
    var showNav: Boolean = false

    /** The title bar shows the page's own title once it is known. */
    var showWebTitle: Boolean = true

    /** Show the "more" button (on the title bar, or floating when there is none). */
    var showWebViewTool: Boolean = false

    /** Codes of the "more" tools shown, comma separated; empty gives the standard four (see [containsIds]). */
    var showWebViewToolIds: String = ""

    /** Hide the "provided by <host>" line of the "more" panel. */
    var hiddenWebViewToolTitle: Boolean = false

    var landscape: Boolean = false
    var portrait: Boolean = false
    var supportRotation: Boolean = false
    var fullScreen: Boolean = false

    /** Hide the status bar. */
    var hiddenWindowsBar: Boolean = false

    /** Show the loading progress line. */
    var showProBar: Boolean = true

    var supportDownload: Boolean = false
    var supportLongClick: Boolean = false

    /** Back closes the page at once instead of going back in the page history. */
    var backAlwaysClose: Boolean = false

    /** Ask before closing the page. */
    var finishAlter: Boolean = false

    /** The page may not follow links. */
    var forbidOpenUrl: Boolean = false

    /** Links to the framework's own site are not followed. */
    var isProhibitJump: Boolean = false

    /** The app's tokens are not added to the user agent. */
    var isShieldUseUserAgent: Boolean = false

    /** Scheme prefixes ("weixin://") the page may not hand to other apps. */
    var forbiddenProtocols: MutableList<String> = mutableListOf()

    /** Product id sent in the user agent. */
    var productId: String = ""

    /** The page is a partner (17zuoye) page: the user agent says so and the "external" object is added. */
    var add17external: Boolean = false

    /** A partner exam page: pages it opens open in the same kind of screen. */
    var isYiqikaoyue: Boolean = false

    /** Use the X5 web view when its core is ready. */
    var openTencentX5: Boolean = false

    /**
     * Whether the "more" tool with this code is shown: 1 refresh, 2 clear cache and refresh, 3 copy
     * link, 4 open in browser, 5 back, 6 forward, 7 home, 8 close, 9 debugging, 51 more. With no
     * codes given the standard four (1–4) are shown.
     */
    fun containsIds(code: Int): Boolean {
        val ids = showWebViewToolIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        return if (ids.isEmpty()) code in 1..4 else ids.contains(code.toString())
    }

    /** Whether links with this scheme prefix ("weixin://") must stay closed. */
    fun isForbiddenProtocol(prefix: String?): Boolean {
        if (prefix.isNullOrEmpty()) return false
        return forbiddenProtocols.any { it.equals(prefix, ignoreCase = true) }
    }
}
