// A stand-in for the AVIF image decoders for Glide (e6.*, c6.a_2), which no registry here serves.
package e6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * What the four decoders share: an AVIF file starts with an ISO box "ftyp" whose brand is avif
 * or avis; it is decoded with the platform's decoder, and a null result (the platform cannot
 * decode it) lets Glide go on to its other decoders.
 */
final class Avif {
    private Avif() {
    }

    static boolean isAvif(byte[] head, int length) {
        if (length < 12) return false;
        if (head[4] != 'f' || head[5] != 't' || head[6] != 'y' || head[7] != 'p') return false;
        String brand = new String(head, 8, 4, java.nio.charset.StandardCharsets.US_ASCII);
        return brand.equals("avif") || brand.equals("avis");
    }

    static boolean isAvif(InputStream in) throws IOException {
        byte[] head = new byte[12];
        in.mark(head.length);
        int n = 0;
        try {
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) break;
                n += r;
            }
        } finally {
            in.reset();
        }
        return isAvif(head, n);
    }

    static boolean isAvif(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        byte[] head = new byte[Math.min(12, b.remaining())];
        b.get(head);
        return isAvif(head, head.length);
    }

    static Bitmap decode(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    static Bitmap decode(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Glide's holder for a decoded c6.a_2. */
    static final class DrawableResource implements Resource<c6.a_2> {
        private final c6.a_2 drawable;

        DrawableResource(c6.a_2 drawable) {
            this.drawable = drawable;
        }

        @NonNull
        @Override
        public Class<c6.a_2> getResourceClass() {
            return c6.a_2.class;
        }

        @NonNull
        @Override
        public c6.a_2 get() {
            return drawable;
        }

        @Override
        public int getSize() {
            return drawable.getBitmap().getAllocationByteCount();
        }

        @Override
        public void recycle() {
            drawable.getBitmap().recycle();
        }
    }
}
