// A stand-in for Luban (top.zibin.luban), which no registry here serves.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: each image larger than ignoreBy KB is decoded at a power-of-two sample size
 * that brings its long side to at most 1664 px and saved as a JPEG in the app's cache; smaller
 * files, and files that are not images, are given back as they are.
 */
public final class Luban {
    private static final int MAX_SIDE = 1664;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<File> inputs = new ArrayList<>();
    private int ignoreByKb = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        inputs.add(new File(path));
        return this;
    }

    public Luban load(File file) {
        inputs.add(file);
        return this;
    }

    public Luban load(List<String> paths) {
        for (String p : paths) inputs.add(new File(p));
        return this;
    }

    /** Files up to this many KB are not compressed. */
    public Luban ignoreBy(int kb) {
        ignoreByKb = kb;
        return this;
    }

    /** The compressed files, in the order loaded. */
    public List<File> get() {
        List<File> out = new ArrayList<>();
        for (File f : inputs) out.add(compress(f));
        return out;
    }

    private File compress(File source) {
        if (source.length() <= ignoreByKb * 1024L) return source;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return source;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) return source;
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) return source;
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            return source;
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
