/*
 * Launches ScanActivity from the fragment's host activity and forwards the SCAN_RESULT string
 * extra to the page's callback.
 */
package com.brasavia.browser

import android.content.Intent
import com.brasavia.common.sacn.ScanActivity
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.utils.LogUtils

/**
 * Opens the scanner and returns the scanned text to the page.
 */
class ScanResultAction internal constructor(private val fragment: MKBrowserFragment,
                                            private val function: CallBackFunction): () -> Unit {

    companion object {
        private fun onScanResult(function: CallBackFunction, resultCode: Int, data: Intent?) {
            // The result code is not consulted; if no data intent comes back, or it lacks the
            // extra, the callback receives null.
            val resultString = data?.getStringExtra("SCAN_RESULT")
            LogUtils.log("scan onActivityResult resultString = $resultString")
            function.onCallBack(resultString)
        }
    }

    override fun invoke() {
        // The lambda captures the callback so the static helper can reply once the activity
        // finishes.
        DLauncher.from(MKBrowserFragment.getHostActivity(fragment)).startForResult(ScanActivity::class.java) { resultCode, data ->
            onScanResult(function, resultCode, data)
        }
    }
}
