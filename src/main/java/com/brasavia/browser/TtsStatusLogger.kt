package com.brasavia.browser

import com.drabelia.mkbase.utils.LogUtils

/**
 * Logs the status reported by text-to-speech.
 */
object TtsStatusLogger : (Int, String) -> Unit {

    /**
     * This only logs. Nothing is passed back to the page.
     */
    override fun invoke(status: Int, msg: String) {
        LogUtils.logWithTag("MKBrowserFragment", "ttsSpeech status:$status,msg:$msg")
    }
}
