/*
 * Mutable holder whose fields default to zero or empty, with an inner SdkView created per
 * instance.
 */
package com.brasavia.lib_auth.auth.bean

import androidx.annotation.Keep

@Keep
class SizeReadyBean {
    var state = 0
    var info = ""
    var appid = ""
    var fheight = 0
    var fwidth = 0
    var sdkView = SdkView()

    @Keep
    inner class SdkView {
        var height = 0
        var width = 0
    }
}
