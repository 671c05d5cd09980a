/*
 * A Glide bitmap transformation that limits the longer side of an image and ignores the requested
 * outWidth and outHeight. equals, hashCode and updateDiskCacheKey all derive from maxSide. Glide's
 * caches therefore treat two instances with the same limit as one transformation and keep results
 * for different limits apart.
 */
package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 图片最长边不超过 maxSide 像素：更大的图按比例缩小，否则原样返回。
 */
public class ImageSizeLimit extends BitmapTransformation {
    private static final String ID = "app.glide.ImageSizeLimit";
    private final int maxSide;

    public ImageSizeLimit(int maxSide) {
        this.maxSide = maxSide;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int longest = Math.max(width, height);
        // A maxSide of zero or less turns the limit off. Returning the input bitmap unchanged
        // means no new bitmap is made.
        if (maxSide <= 0 || longest <= maxSide) {
            return toTransform;
        }
        // Example: a 4000×3000 image with maxSide 1000 gives a scale of 0.25, so the result is
        // 1000×750. Math.max(1, …) stops a very thin image from rounding down to a width or height
        // of 0.
        float scale = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageSizeLimit && ((ImageSizeLimit) o).maxSide == maxSide;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + maxSide;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by the limit, for example "app.glide.ImageSizeLimit1000", so
        // cached files made with another limit get a different key.
        messageDigest.update((ID + maxSide).getBytes(StandardCharsets.UTF_8));
    }
}
