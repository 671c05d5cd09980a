/*
 * Builds each page address from the secure file host plus a fixed path and opens it in whatever
 * app handles web links.
 */
package com.drabelia.agreement

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import api.UrlHelper
import com.drabelia.mkbase.utils.ToastUtils

/**
 * 打开用户协议、隐私政策页面（文件服务器上的网页）。
 */
object AgreementHelper {

    @JvmStatic
    fun userAgreement(context: Context) {
        open(context, UrlHelper.getSecureFileHost() + "agreement/student/user_agreement.html")
    }

    @JvmStatic
    fun privacy(context: Context) {
        open(context, UrlHelper.getSecureFileHost() + "agreement/student/privacy_policy.html")
    }

    private fun open(context: Context, url: String) {
        try {
            // With no app for web pages, startActivity throws, and the toast replaces the crash.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("未找到可以打开网页的应用")
        }
    }
}
