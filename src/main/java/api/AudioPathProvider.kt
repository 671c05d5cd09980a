/*
 * Builds the app's file folders as paths under one root, which is the external files directory or,
 * when that is null, the internal files directory. Each getter appends a fixed subfolder to that
 * root, creates it, and returns the path string. Several getters are aliases that lead to the same
 * folder.
 */
package api

import android.content.Context
import com.drabelia.mkbase.utils.AppContext
import java.io.File

/**
 * 应用的文件目录：录音、拍照、裁剪、缓存等都在应用外部文件目录（不可用时为内部目录）之下。
 * 返回的目录都已创建。
 */
object AudioPathProvider {

    private val context: Context get() = AppContext.getApp()

    /**
     * The root is worked out again on every call. If the external directory becomes available or
     * unavailable later, the next path follows.
     */
    private fun root(): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    private fun dir(path: String): String {
        // The result of mkdirs is ignored, so the path is returned even if the folder already
        // existed or could not be made.
        File(path).mkdirs()
        return path
    }

    /** 应用文件根目录 */
    @JvmField
    val basePath: String = root()

    /**
     * basePath is read once, when the object is first initialized, and is never created. This
     * getter recomputes the root on each call and creates it.
     */
    @JvmStatic fun getBasePath(): String = dir(root())

    @JvmStatic fun getCachePath(): String = dir(root() + "/cache")
    @JvmStatic fun cachePath(): String = getCachePath()
    @JvmStatic fun getAppCacheDir(): String = getCachePath()

    /**
     * This is the system cache directory (external, else internal). It is not the root's own
     * "cache" folder that getCachePath returns.
     */
    @JvmStatic
    fun getExternalCachePath(): String = dir((context.externalCacheDir ?: context.cacheDir).absolutePath)

    @JvmStatic fun getRecordPath(): String = dir(root() + "/record")
    @JvmStatic fun getRecordRootPath(): String = getRecordPath()
    @JvmStatic fun getRecordCachePath(): String = dir(root() + "/record/cache")

    @JvmStatic fun getAudioDirPath(): String = dir(root() + "/audio")
    @JvmStatic fun getAudioSaveDirPath(): String = dir(root() + "/audio/save")

    /** 图片处理的临时目录 */
    @JvmStatic fun getDirPath(): String = dir(root() + "/temp")

    /** 裁剪结果目录 */
    @JvmStatic fun outputDir(): String = dir(root() + "/crop")

    @JvmStatic fun getH5PhotoTempDir(): String = dir(root() + "/h5photo")

    @JvmStatic fun getPhotoDir(): String = dir(root() + "/photo")

    /** 网页作答的本地文件目录 */
    @JvmStatic fun getPath(): String = dir(root() + "/web")

    /** 作业草稿目录 */
    @JvmStatic fun rootPath(): String = dir(root() + "/draft")

    /** 批改资源的本地文件 */
    @JvmStatic fun getCorrectFilePath(resId: String?): String = dir(root() + "/correct") + "/" + (resId ?: "")
}
