/*
 * Bitmap filters. enhance round-trips the image through a JPEG file that a native library
 * rewrites. adjustContrast, toGrayscale and binarize each copy all pixels into an int array,
 * recompute each pixel on its own and write the result into a new bitmap, reading the source only
 * through getPixels. The native library is loaded once when the class initialises, and only
 * enhance depends on it. The first two Java filters call their optional callback on the calling
 * thread just before returning.
 */
package com.brasavia.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;

import api.AudioPathProvider;

import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.utils.ImageUtils;

/**
 * 图像处理工具类
 */
public class ImageProcessingUtils {
    
    static {
        try {
            System.loadLibrary("image");
        } catch (Exception | UnsatisfiedLinkError e) {
            ToastUtils.show("image加载失败");
        }
    }
    
    /**
     * Native方法：对指定路径的图片进行增强处理，结果写回原文件
     * @param path 图片文件路径
     */
    public static native void enhanceFromJNI(String path);

    public static Bitmap enhance(Bitmap bitmap) {
        // 先保存为临时文件，由Native处理后再读回
        final String path = AudioPathProvider.getDirPath()+"/temp.jpg";
        // JPEG has no alpha channel, so transparency is lost before the native step; every call
        // writes the same temp.jpg, replacing what the previous call left there.
        ImageUtils.save(bitmap,path,Bitmap.CompressFormat.JPEG,100,false);
        enhanceFromJNI(path);
        // Returns a fresh ARGB_8888 bitmap decoded from the rewritten file, not the bitmap passed
        // in.
        return  ImageUtils.getBitmap(path, Bitmap.Config.ARGB_8888);
    }

    /**
     * 调整对比度
     * @param source 原图
     * @param contrast 对比度变化值
     * @param callback 处理完成回调
     * @return 处理后的Bitmap
     */
    public static Bitmap adjustContrast(Bitmap source, float contrast, ProcessCallback callback) {
        // 对比度系数
        float factor = (100.0f + contrast) / 100.0f;
        // Squaring keeps the factor non-negative: contrast 50 gives 1.5² = 2.25, 0 gives 1 (no
        // change), −100 gives 0 and −200 gives 1 again.
        factor *= factor;
        
        Bitmap dest = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        // One int per pixel; a 4000 × 3000 image needs 12,000,000 ints, about 48 MB, on top of the
        // two bitmaps.
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        
        for (int i = pixels.length - 1; i >= 0; --i) {
            // The arithmetic shift sign-extends, but a << 24 below discards those high bits, so
            // alpha comes back unchanged.
            int a = pixels[i] >> 24;
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            
            // 以0.5为中心拉伸各通道
            r = (int)(((((r / 255.0f) - 0.5f) * factor) + 0.5f) * 255.0f);
            g = (int)(((((g / 255.0f) - 0.5f) * factor) + 0.5f) * 255.0f);
            b = (int)(((((b / 255.0f) - 0.5f) * factor) + 0.5f) * 255.0f);
            
            // With factor 2.25, red 200 maps to 290 and is clamped to 255, while red 100 maps to
            // 65; the (int) cast truncates toward zero before clamping.
            r = r > 255 ? 255 : (r < 0 ? 0 : r);
            g = g > 255 ? 255 : (g < 0 ? 0 : g);
            b = b > 255 ? 255 : (b < 0 ? 0 : b);
            
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        
        dest.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        if (callback != null) callback.onComplete();
        return dest;
    }
    
    /**
     * 转为灰度图
     * @param source 原图
     * @param callback 处理完成回调
     * @return 处理后的Bitmap
     */
    public static Bitmap toGrayscale(Bitmap source, ProcessCallback callback) {
        Bitmap dest = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        
        for (int i = pixels.length - 1; i >= 0; --i) {
            int a = pixels[i] >> 24;
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            
            // 计算灰度值
            int gray = (r + g + b) / 3;
            
            pixels[i] = (a << 24) | (gray << 16) | (gray << 8) | gray;
        }
        
        dest.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        if (callback != null) callback.onComplete();
        return dest;
    }
    
    /**
     * 转为高清黑白（二值化）
     * @param bitmap 原图
     * @return 处理后的Bitmap
     */
    public static Bitmap binarize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                int grey = pixels[bitmap.getWidth() * i + j];
                
                int alpha = (grey & 0xFF000000) >> 24;
                // The test is strictly greater than 120: an opaque pixel with red 121, green 200,
                // blue 130 becomes white, but red 120 makes it black.
                int red = ((grey & 0x00FF0000) >> 16) > 120 ? 255 : 0;
                int blue = (grey & 0x000000FF) > 120 ? 255 : 0;
                int green = ((grey & 0x0000FF00) >> 8) > 120 ? 255 : 0;
                
                // Alpha is sign-extended, so alpha << 24 gives 0xFF000000 only for fully opaque
                // pixels. grey equals −1 (0xFFFFFFFF) only when the pixel is opaque and all three
                // channels pass. Every output pixel is opaque, white or black.
                grey = blue | (alpha << 24 | red << 16 | green << 8);
                
                // 仅不透明且各通道都超过阈值的像素为白色，其余为黑色
                if (grey == Color.WHITE) {
                    pixels[bitmap.getWidth() * i + j] = Color.WHITE;
                } else {
                    pixels[bitmap.getWidth() * i + j] = Color.BLACK;
                }
            }
        }
        
        // The output is ARGB_8888 whatever the source config is.
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The target size equals the source size, so the thumbnail keeps the original dimensions.
        return ThumbnailUtils.extractThumbnail(mBitmap, width, height);
    }

    /**
     * 处理图像回调接口
     */
    public interface ProcessCallback {
        /**
         * 处理完成回调
         */
        void onComplete();
    }
}
