/*
 * Loads fonts from assets once per path and caches them in a map that serves as its own lock.
 */
package com.brasavia.common.utils;

import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.LogUtils;

/**
 * 字体缓存, 同一资源路径的字体只从 assets 创建一次
 */

public class TypefaceCache {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface getTypeface(String config) {
        // Locking the whole check-and-create keeps two threads from creating the same font twice.
        synchronized (cache) {
            if (!cache.containsKey(config)) {
                Typeface t;
                try {
                    t = Typeface.createFromAsset(AppContext.getApp().getAssets(), config);
                } catch (Exception e) {
                    LogUtils.i("TypefaceHelper", "Could not get typeface '" + config
                            + "' because " + e.getMessage());
                    // A failed load is logged but not cached, so a later call retries it and
                    // callers must handle null.
                    return null;
                }
                cache.put(config, t);
            }
            return cache.get(config);
        }
    }
}
