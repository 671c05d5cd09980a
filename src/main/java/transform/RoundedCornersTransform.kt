/*
 * A Glide transformation that rounds a bitmap's corners with a fixed radius. Equality, the hash
 * and the disk-cache key all include the radius, so results with different radii are cached apart.
 */
package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆角变换（默认 8px 圆角），常与 CenterCrop 组合使用。
 */
class RoundedCornersTransform @JvmOverloads constructor(private val radius: Int = 8) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the class name followed by the radius; with radius 8 the text ends in
        // "Transform8", matching what equals compares.
        messageDigest.update("transform.RoundedCornersTransform$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornersTransform && other.radius == radius

    override fun hashCode(): Int = "transform.RoundedCornersTransform".hashCode() * 31 + radius
}
