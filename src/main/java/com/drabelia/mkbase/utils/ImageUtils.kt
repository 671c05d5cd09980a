/*
 * Reads images into bitmaps and writes bitmaps out, either to a file path or to the shared picture
 * collection through MediaStore. saveImage chains the steps on a background thread. It gets a
 * bitmap from getBitmap (a local file directly, anything else through Glide), passes it to
 * saveToGallery under a time-based name, then shows a toast. saveBitmap only forwards to save.
 */
package com.drabelia.mkbase.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream

/**
 * 位图读取与保存。
 */
object ImageUtils {

    @JvmStatic
    fun getBitmap(path: String?, config: Bitmap.Config): Bitmap? {
        // A missing file returns null before any decoding. A file that cannot be decoded also ends
        // in null from decodeFile.
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        val options = BitmapFactory.Options().apply { inPreferredConfig = config }
        return BitmapFactory.decodeFile(path, options)
    }

    /** 读本地文件或网络图片（经 Glide，阻塞，须在后台线程调用）。 */
    @JvmStatic
    fun getBitmap(context: Context, path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        // Only a path naming an existing file skips Glide; URLs and missing files are loaded by
        // Glide.
        if (File(path).exists()) return getBitmap(path, Bitmap.Config.ARGB_8888)
        val target = Glide.with(context.applicationContext).asBitmap().load(path).submit()
        return try {
            // get() blocks and throws when loading fails. The copy is taken because clear() below
            // hands Glide's bitmap back to its pool; a null config falls back to ARGB_8888.
            target.get().let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
        } finally {
            Glide.with(context.applicationContext).clear(target)
        }
    }

    /** 按格式和质量写入文件（父目录不存在时创建）。 */
    @JvmStatic
    fun save(bitmap: Bitmap?, path: String?, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Boolean {
        if (bitmap == null || path.isNullOrEmpty()) return false
        val file = File(path)
        // The mkdirs result is ignored; if the folders can't be made, opening the stream throws
        // and save returns false.
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        } catch (e: Exception) {
            LogUtils.logError("ImageUtils", "save $path", e.message)
            false
        } finally {
            // Runs after success and failure alike, so with recycle true the caller must not touch
            // the bitmap afterwards.
            if (recycle && !bitmap.isRecycled) bitmap.recycle()
        }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Boolean =
        save(bitmap, path, format, quality, recycle)

    /**
     * 把图片（本地路径或网络地址）存进系统相册，在后台线程完成后提示结果。
     */
    @JvmStatic
    fun saveImage(context: Context, url: String, showToast: Boolean) {
        AppContext.runInBackground {
            val ok = try {
                val bitmap = getBitmap(context, url)
                // Two saves in the same millisecond get the same display name.
                bitmap != null && saveToGallery(context, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg")
            } catch (e: Exception) {
                LogUtils.logError("ImageUtils", "saveImage $url", e.message)
                false
            }
            if (showToast) ToastUtils.show(if (ok) "图片已保存到相册" else "图片保存失败")
        }
    }

    /** 写入相册（Pictures 目录），返回是否成功。 */
    @JvmStatic
    fun saveToGallery(context: Context, bitmap: Bitmap, displayName: String): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Q. Below that it is left out and MediaStore chooses
            // the folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        var ok = false
        try {
            ok = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        } finally {
            // Removes the inserted row when no stream opens, compress fails or an exception is
            // thrown, so no empty entry stays in the gallery. An exception still propagates after
            // the delete.
            if (!ok) resolver.delete(uri, null, null)
        }
        return ok
    }
}
