package helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import api.UrlHelper
import com.brasavia.lib_schoolmessage.home.notification_child.bean.FileBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.MimeTypes
import com.drabelia.mkbase.utils.ToastUtils

/**
 * The files attached to notices: the ids to ask the server for, the answers put back on each
 * notice, and opening one.
 */
object NoticeFileHelper {

    /** The file ids of all notices, each once, joined with commas ("" when none has files). */
    @JvmStatic
    fun getFileIds(list: List<NotificationBean>): String =
        list.flatMap { ids(it) }.distinct().joinToString(",")

    /** Gives each notice its files, in the order of its fileIds; ids the server did not answer are left out. */
    @JvmStatic
    fun mergeFiles(list: List<NotificationBean>, files: List<FileBean>) {
        val byId = files.associateBy { it.id }
        list.forEach { bean ->
            bean.files = ids(bean).mapNotNull { byId[it] }.toMutableList()
        }
    }

    private fun ids(bean: NotificationBean): List<String> =
        bean.fileIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /** Opens the file's address in an app that shows its type. */
    @JvmStatic
    fun openFile(item: FileBean, context: Context) {
        val url = UrlHelper.toFullUrl(item.fileUrl)
        val ext = item.fileExt.ifEmpty { FileUtils.getFileExtension(url) }.lowercase()
        val mime = MimeTypes.imageTypes[ext] ?: MimeTypes.documentTypes[ext] ?: MimeTypes.videoTypes[ext]
            ?: MimeTypes.audioTypes[ext] ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), mime)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("没有可以打开此文件的应用")
        }
    }
}
