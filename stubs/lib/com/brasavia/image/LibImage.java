// A stand-in for the native library libimage.so (ImageProcessingUtils.enhanceFromJNI), which is
// not in the tree: the same job done in Java, called by the library's stand-in (libimage.c).
package com.brasavia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scan-mode enhancement of a photographed page, written back into the same JPEG: the paper's
 * brightness is estimated per 32 px block (its brightest pixels), smoothed between blocks, and
 * every pixel is divided by it, so shadows and uneven light turn white while ink stays dark.
 */
final class LibImage {
    private static final int BLOCK = 32;

    private LibImage() {
    }

    static void enhance(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return;
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        source.recycle();
        int bw = (w + BLOCK - 1) / BLOCK;
        int bh = (h + BLOCK - 1) / BLOCK;
        int[] paper = new int[bw * bh];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = luma(px[y * w + x]);
                int b = (y / BLOCK) * bw + x / BLOCK;
                if (l > paper[b]) paper[b] = l;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int bg = Math.max(smoothed(paper, bw, bh, x, y), 32);
                int c = px[y * w + x];
                int r = Math.min(255, ((c >> 16) & 0xff) * 255 / bg);
                int g = Math.min(255, ((c >> 8) & 0xff) * 255 / bg);
                int bl = Math.min(255, (c & 0xff) * 255 / bg);
                px[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | bl;
            }
        }
        Bitmap out = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream stream = new FileOutputStream(path)) {
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException ignored) {
            // The original stays as it was.
        } finally {
            out.recycle();
        }
    }

    private static int luma(int c) {
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }

    /** The paper brightness at (x, y), interpolated between the centres of the blocks around it. */
    private static int smoothed(int[] paper, int bw, int bh, int x, int y) {
        float fx = Math.max(0f, (x - BLOCK / 2f) / BLOCK);
        float fy = Math.max(0f, (y - BLOCK / 2f) / BLOCK);
        int x0 = Math.min((int) fx, bw - 1);
        int y0 = Math.min((int) fy, bh - 1);
        int x1 = Math.min(x0 + 1, bw - 1);
        int y1 = Math.min(y0 + 1, bh - 1);
        float ax = Math.min(fx - x0, 1f);
        float ay = Math.min(fy - y0, 1f);
        float top = paper[y0 * bw + x0] * (1 - ax) + paper[y0 * bw + x1] * ax;
        float bottom = paper[y1 * bw + x0] * (1 - ax) + paper[y1 * bw + x1] * ax;
        return (int) (top * (1 - ay) + bottom * ay);
    }
}
