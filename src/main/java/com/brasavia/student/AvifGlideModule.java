/*
 * Glide builds its registry from this AppGlideModule and calls registerComponents, which prepends
 * four decoders so they are tried ahead of Glide's own for the same types. Two decode InputStream
 * and ByteBuffer data to Bitmap in the bitmap bucket; two decode the same sources to c6.a_2. Each
 * gets Glide's shared bitmap pool, and the stream ones also its array pool.
 */
package com.brasavia.student;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import e6.c_2;
import e6.d;
import e6.e_2;
import e6.f_2;

import java.io.InputStream;
import java.nio.ByteBuffer;

@GlideModule
public class AvifGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, new e_2(glide.getBitmapPool(), glide.getArrayPool()));
        registry.prepend(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class, new c_2(glide.getBitmapPool()));
        registry.prepend(InputStream.class, c6.a_2.class, new f_2(glide.getBitmapPool(),glide.getArrayPool()));
        registry.prepend(ByteBuffer.class,c6.a_2.class,new d(glide.getBitmapPool()));
    }
}
