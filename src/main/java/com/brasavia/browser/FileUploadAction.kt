/*
 * Parses the JSON text held in url into a FileUploadModel and passes it, with the shared map and
 * callback, to the fragment's upload routine. Any exception from parsing or from that routine is
 * logged and swallowed, so the page's callback is not called on failure.
 */
package com.brasavia.browser

import com.brasavia.browser.model.FileUploadModel
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils

/**
 * Parses the file upload request sent by the page and hands it to the fragment.
 */
class FileUploadAction internal constructor(
        private val url: String, private val fragment: MKBrowserFragment,
        private val map: MutableMap<String?, String?>, private val function: CallBackFunction?): () -> Unit {

    override fun invoke() {
        try {
            val model = GsonUtil.fromJson(url, FileUploadModel::class.java)
            MKBrowserFragment.sendFileUpload(fragment, model, map, function)
        } catch (e: Exception) {
            LogUtils.logErrorWithTag("MKBrowserFragment", "selectFile error: ", JsonHelper.describe(e))
            e.printStackTrace()
        }
    }
}
