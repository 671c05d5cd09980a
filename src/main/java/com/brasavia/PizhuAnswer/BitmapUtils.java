/*
 * Static helpers that create bitmaps and write them to disk: a white placeholder, a snapshot of
 * one view, or a rectangle cut from the whole window, plus a PNG writer. Callers build a bitmap
 * with one of the creating methods and then pass it to saveBitmap, which recycles it.
 */
package com.brasavia.PizhuAnswer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static String savePath;

    /**
     * Fixed 200 by 300 pixel canvas filled opaque white, used when there is no view to capture.
     */
    public static Bitmap createBlankBitmap() {
        ColorDrawable backgroundColoer = new ColorDrawable(Color.parseColor("#FFFFFF"));
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        backgroundColoer.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        backgroundColoer.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as lossless PNG to path, creating the file if needed, and ignores a null
     * bitmap. The finally block recycles the bitmap even when writing fails, so callers must not
     * draw it afterwards.
     */
    public static void saveBitmap(Bitmap bitmap, Context context, String path) {
        savePath = path;
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                File file = new File(savePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies a rectangle out of the decor view's drawing cache, so the result holds everything
     * drawn in the window. The rectangle is in window pixels and must fit inside the cache bitmap,
     * or Bitmap.createBitmap throws IllegalArgumentException.
     */
    public static Bitmap captureRegion(Activity context, int x, int y,
                                       int width, int height) {
        View view = context.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), x, y,
                width, height);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap captureView(Activity context, View view) {

        int width = view.getWidth();
        int height = view.getHeight();
        // RGB_565 has no alpha channel, so the white fill shows wherever the view is transparent;
        // a view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }
}
