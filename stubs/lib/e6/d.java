// A stand-in for the AVIF image decoders for Glide (e6.*, c6.a_2), which no registry here serves.
package e6;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;

/** AVIF from a buffer to a c6.a_2. */
public class d implements ResourceDecoder<ByteBuffer, c6.a_2> {
    public d(BitmapPool bitmapPool) {
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
        return Avif.isAvif(source);
    }

    @Override
    public Resource<c6.a_2> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) {
        Bitmap bitmap = Avif.decode(source);
        return bitmap == null ? null : new Avif.DrawableResource(new c6.a_2(Resources.getSystem(), bitmap));
    }
}
