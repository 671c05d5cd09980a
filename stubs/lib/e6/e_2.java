// A stand-in for the AVIF image decoders for Glide (e6.*, c6.a_2), which no registry here serves.
package e6;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.IOException;
import java.io.InputStream;

/** AVIF from a stream to a Bitmap. */
public class e_2 implements ResourceDecoder<InputStream, Bitmap> {
    private final BitmapPool bitmapPool;

    public e_2(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        return Avif.isAvif(source);
    }

    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) {
        return BitmapResource.obtain(Avif.decode(source), bitmapPool);
    }
}
