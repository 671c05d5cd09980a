// A stand-in for the AVIF image decoders for Glide (e6.*, c6.a_2), which no registry here serves.
package e6;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;
import java.io.InputStream;

/** AVIF from a stream to a c6.a_2. */
public class f_2 implements ResourceDecoder<InputStream, c6.a_2> {
    public f_2(BitmapPool bitmapPool, ArrayPool arrayPool) {
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        return Avif.isAvif(source);
    }

    @Override
    public Resource<c6.a_2> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) {
        Bitmap bitmap = Avif.decode(source);
        return bitmap == null ? null : new Avif.DrawableResource(new c6.a_2(Resources.getSystem(), bitmap));
    }
}
