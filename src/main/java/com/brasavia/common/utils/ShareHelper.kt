package com.brasavia.common.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands files to WeChat's "send to a friend" screen (an outside app: the intent is the result).
 */
object ShareHelper {
    private const val WECHAT = "com.tencent.mm"
    private const val WECHAT_SHARE_UI = "com.tencent.mm.ui.tools.ShareImgUI"

    /** Sends [file] to a WeChat friend, through the app's FileProvider. */
    fun shareToWechatFriend(context: Context, file: File) {
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_SEND)
            .setComponent(ComponentName(WECHAT, WECHAT_SHARE_UI))
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
