// A stand-in for YuvUtils (tech.shutu.jni, a native libyuv wrapper), which no registry here serves.
package tech.shutu.jni;

/**
 * Frame conversion for the video encoder, in plain Java: c turns ARGB pixels into I420
 * (Y plane, then U, then V), a turns I420 into NV12 (Y, then interleaved U and V) and b copies
 * I420 as it is.
 */
public final class YuvUtils {
    private YuvUtils() {
    }

    /** ARGB_8888 ints to I420 (BT.601, studio range); false when a buffer is too small. */
    public static boolean c(int[] argb, int width, int height, byte[] yuv) {
        int frame = width * height;
        if (argb == null || yuv == null || argb.length < frame || yuv.length < frame * 3 / 2) return false;
        int uIndex = frame, vIndex = frame + frame / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = argb[j * width + i];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) clamp(y);
                if ((j & 1) == 0 && (i & 1) == 0 && uIndex < frame + frame / 4 && vIndex < frame * 3 / 2) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uIndex++] = (byte) clamp(u);
                    yuv[vIndex++] = (byte) clamp(v);
                }
            }
        }
        return true;
    }

    /** I420 to NV12. */
    public static void a(byte[] i420, byte[] nv12, int width, int height) {
        int frame = width * height, quarter = frame / 4;
        System.arraycopy(i420, 0, nv12, 0, frame);
        for (int k = 0; k < quarter; k++) {
            nv12[frame + 2 * k] = i420[frame + k];
            nv12[frame + 2 * k + 1] = i420[frame + quarter + k];
        }
    }

    /** I420 as it is. */
    public static void b(byte[] i420, byte[] out, int width, int height) {
        System.arraycopy(i420, 0, out, 0, width * height * 3 / 2);
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : Math.min(x, 255);
    }
}
