/*
 * A Glide transformation that caps a bitmap's longer side at maxSize pixels. equals, hashCode and
 * updateDiskCacheKey all derive from ID plus maxSize, so Glide reuses a cached result only for the
 * same limit.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales a picture down, keeping its proportions, so that its longer side is at most maxSize
 * pixels; smaller pictures are kept as they are.
 */
public class SizeLimitTransformation extends BitmapTransformation {
    private static final String ID = "transform.SizeLimitTransformation";
    private final int maxSize;

    public SizeLimitTransformation(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored; only the source bitmap's own size
        // decides the result.
        int longer = Math.max(toTransform.getWidth(), toTransform.getHeight());
        if (longer <= maxSize) {
            return toTransform;
        }
        // For example, a 4000x3000 picture with maxSize 1000 gives scale 0.25 and a 1000x750
        // result. Math.max keeps each side at least 1 pixel for very thin pictures.
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(toTransform.getWidth() * scale)),
                Math.max(1, Math.round(toTransform.getHeight() * scale)), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeLimitTransformation && ((SizeLimitTransformation) o).maxSize == maxSize;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + maxSize;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + maxSize).getBytes(StandardCharsets.UTF_8));
    }
}
