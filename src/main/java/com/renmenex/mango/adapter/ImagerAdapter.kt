package com.renmenex.mango.adapter

import android.graphics.drawable.Drawable
import android.util.Base64
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.renmenex.mango.R
import com.renmenex.mango.model.MultiplexImage
import java.io.File

/**
 * The pages of the image browser: each picture in a zoomable view, turned by its rotateAngle.
 * With [useCache] a remote picture is fetched into Glide's disk cache and shown from that file
 * (its path kept as glideCachePath, so a refresh can drop it); without, it is fetched afresh.
 */
class ImagerAdapter(private val useCache: Boolean) :
    BaseQuickAdapter<MultiplexImage, BaseViewHolder>(R.layout.item_image_browse, null) {

    companion object {
        /** Whether [path] is an inline picture ("data:image/…;base64,…"). */
        @JvmStatic
        fun isBase64(path: String?): Boolean =
            path != null && path.startsWith("data:image") && path.contains(";base64,")
    }

    override fun convert(helper: BaseViewHolder, item: MultiplexImage) {
        val view = helper.getView<PhotoView>(R.id.photo_view)
        view.setRotationTo(item.rotateAngle.toFloat())
        val glide = Glide.with(view)
        (view.getTag(R.id.photo_view) as? CustomTarget<*>)?.let { glide.clear(it) }
        view.setTag(R.id.photo_view, null)
        when {
            item.type == 6 || isBase64(item.path) -> {
                val data = item.path.substringAfter(";base64,", "")
                val bytes = try {
                    Base64.decode(data, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    null
                }
                glide.load(bytes).into(view)
            }
            useCache && (item.path.startsWith("http://") || item.path.startsWith("https://")) -> {
                val target = object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        item.glideCachePath = resource.absolutePath
                        glide.load(resource).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view)
                        view.setRotationTo(item.rotateAngle.toFloat())
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
                view.setTag(R.id.photo_view, target)
                glide.asFile().load(item.path).into(target)
            }
            useCache -> glide.load(item.path).into(view)
            else -> glide.load(item.path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view)
        }
    }
}
