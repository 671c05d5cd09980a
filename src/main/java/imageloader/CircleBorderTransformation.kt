/*
 * Glide transformation that crops an image to a circle and can draw a ring around it, for avatars.
 * The crop is done by TransformationUtils.circleCrop, and the ring is drawn onto that same bitmap.
 * The cache key, equals and hashCode all use borderWidth and borderColor, so each ring style is
 * cached on its own.
 */
package imageloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆形裁剪并描边（头像）。
 *
 * @param borderWidth 描边宽度（px）
 * @param borderColor 描边颜色
 */
class CircleBorderTransformation(private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // A width of zero or less returns the plain crop with no ring.
        if (borderWidth <= 0) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        val size = minOf(circle.width, circle.height)
        // A stroke is centred on its radius, so the radius is shrunk by half the width to keep the
        // whole ring inside. Example: size 100 with border 4 gives radius 48, so the stroke spans
        // 46 to 50.
        Canvas(circle).drawCircle(size / 2f, size / 2f, (size - borderWidth) / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Width and color are both in the key, so rings that differ in either do not share a disk
        // cache entry.
        messageDigest.update("imageloader.CircleBorderTransformation$borderWidth$borderColor".toByteArray())
    }

    /**
     * Matches the cache key: two instances with the same width and color count as the same
     * transformation.
     */
    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = ("imageloader.CircleBorderTransformation".hashCode() * 31 + borderWidth) * 31 + borderColor
}
