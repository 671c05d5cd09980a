package com.drabelia.mkbase.utils

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * 位图的创建、旋转与保存。
 */
object BitmapUtils {

    @JvmStatic
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap =
        Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), config)

    /** 旋转 degrees 度后的新位图（0 度时返回原图）。 */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** 按 JPEG（quality）写入 path。 */
    @JvmStatic
    @JvmOverloads
    fun saveBitmap(bitmap: Bitmap?, path: String?, quality: Int = 100, recycle: Boolean = false): Boolean =
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, quality, recycle)
}

/**
 * 把位图按 JPEG 存成文件。
 */
object ImageSaver {
    @JvmStatic
    @JvmOverloads
    fun save(bitmap: Bitmap?, path: String?, quality: Int = 100, recycle: Boolean = false): Boolean =
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, quality, recycle)
}
