/*
 * Loads images with Glide. One loader center-crops and then rounds the corners. The load extension
 * lets the caller adjust the request builder before it is attached. loadImage rotates the
 * ImageView itself. GlideExt builds disk-cache options that the loaders here do not apply.
 */
package com.drabelia.mkbase.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 加载图片的静态形式。
 */
object ImageExt {
    /** 圆角（radius 像素）居中裁剪加载。 */
    @JvmStatic
    fun loadRound(view: ImageView, url: String?, radius: Int) {
        // A radius of 0 or less becomes 1, because RoundedCorners requires a positive radius.
        // CenterCrop runs first, so the corners are cut from the cropped bitmap.
        Glide.with(view).load(url).transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1))).into(view)
    }
}

/**
 * Returns a new RequestOptions on each call that caches both the source and the transformed result
 * on disk.
 */
object GlideExt {
    /** 图片请求的公共选项：缓存原图与结果。 */
    @JvmStatic
    fun requestOptions(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
}

/** 加载图片，block 可追加占位图等选项。 */
fun ImageView.load(url: Any?, block: RequestBuilder<Drawable>.() -> Unit = {}) {
    // block runs on the builder before into(), so placeholders or transforms it adds apply to this
    // load.
    Glide.with(this).load(url).apply(block).into(this)
}

/** 加载图片，按 rotation 度旋转显示。 */
fun ImageView.loadImage(url: Any?, rotation: Int = 0) {
    // The rotation is set on the view, not on the bitmap, and it stays for later loads. Calling
    // loadImage with the default 0 resets it.
    this.rotation = rotation.toFloat()
    Glide.with(this).load(url).into(this)
}

/**
 * Alias of loadImage with the rotation required.
 */
fun ImageView.loadRotated(url: Any?, rotation: Int) = loadImage(url, rotation)

/** 图片资源 id 取 Drawable。 */
fun Int.loadDrawable(): Drawable? = DimenExt.getDrawable(this)
