/*
 * Chooses a viewer for a file path or URL by its extension. openPreview classifies the path with
 * resolveDocType: audio and video go to a player, and other types open in a file previewer only
 * when online. showImageList and showImages label the images and launch an image browser.
 */
package app.homework.tiku

import android.content.Context
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.homework.dotikuhomework.model.DocType
import com.brasavia.video.SimpleVideoPlayActivity
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.utils.FilePreviewUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.MimeTypes
import com.drabelia.mkbase.utils.ToastUtils
import java.util.Locale

object DocPreviewHelper {
    /**
     * Determines the document type from the file extension, ignoring any query string.
     */
    @JvmStatic
    fun resolveDocType(url: String): DocType {
        // Lowercasing comes before the split, so an extension such as "PDF?x=1" becomes "pdf".
        val ext = FileUtils.getFileExtension(url).lowercase(Locale.ROOT).split("?")[0]
        return when {
            ext == "ppt" || ext == "pptx" -> DocType.ppt
            ext == "doc" || ext == "docx" -> DocType.doc
            ext == "xls" || ext == "xlsx" -> DocType.excel
            ext == "txt" -> DocType.txt
            ext == "pdf" -> DocType.pdf
            ext == "zip" -> DocType.zip
            // The MIME tables are checked only after the fixed extensions, and audio comes before
            // video and image. An extension listed in several places takes the first match.
            MimeTypes.audioTypes.keys.contains(ext) -> DocType.audio
            MimeTypes.videoTypes.keys.contains(ext) -> DocType.video
            MimeTypes.imageTypes.keys.contains(ext) -> DocType.image
            else -> DocType.other
        }
    }

    @JvmStatic
    fun openPreview(context: Context, path: String, title: String?, isOnLine: Boolean) {
        when (resolveDocType(path)) {
            DocType.audio, DocType.video -> {
                // A local media path is passed through DeviceUtil.buildFileName; an online URL is
                // played unchanged.
                val realUrl = if (isOnLine) path else DeviceUtil.buildFileName(path)
                SimpleVideoPlayActivity.start(context, title, realUrl)
            }
            else -> {
                if (isOnLine) {
                    FilePreviewUtils.open(context, path)
                } else {
                    // Offline files that are not media are never opened; only a toast is shown.
                    ToastUtils.show("此文件暂不支持在线预览")
                }
            }
        }
    }

    fun showImages(
        context: Context?,
        title: String?,
        currentIndex: Int,
        imageList: List<MultiplexImage>?
    ) {
        // A null context or list returns silently without launching anything.
        if (context == null) return
        if (imageList == null) return
        // Every image's title is overwritten in place, and a null title becomes an empty string.
        for (image in imageList) {
            image.title = title ?: ""
        }
        val model = MangoConfigModel(imageList, currentIndex)
        ImageBrowseActivity.launch(context, model)
    }

    @JvmStatic
    fun showImageList(context: Context?, title: String?, imageList: List<MultiplexImage>?) {
        // Browsing starts at index 0.
        showImages(context, title, 0, imageList)
    }
}
