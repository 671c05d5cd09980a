/*
 * Writes a "msg" entry into the caller's shared map and sends that same map back through the
 * fragment's result routine.
 */
package com.brasavia.browser

import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * Reports a missing permission back to the page.
 */
class UnauthorizedResultAction internal constructor(private val map: MutableMap<String?, String?>,
                                                    private val fragment: MKBrowserFragment,
                                                    private val function: CallBackFunction?) :
        (Int) -> Unit {

    /**
     * The status value is ignored, so the reply is the same for any status.
     */
    override fun invoke(status: Int) {
        map.put("msg", "未授权")
        MKBrowserFragment.sendResult(fragment, map, function)
    }
}
