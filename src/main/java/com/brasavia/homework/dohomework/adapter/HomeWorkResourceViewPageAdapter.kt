/*
 * Pages a list of resources (image, audio, video or document) in a ViewPager, inflating a layout
 * per type and caching built pages as soft references keyed by position. instantiateItem reuses a
 * cached page while its reference is alive; otherwise it builds the page and stores a
 * ResourceViewHolder in the view's tag. rotateImage and pauseAudio find holders through that tag.
 * destroyItem only detaches the view, so a cached page is re-added rather than rebuilt. Document
 * pages open a local copy at thumbnailPath, downloading it first when it is absent.
 */
package com.brasavia.homework.dohomework.adapter

import android.Manifest
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.brasavia.common.audio.play.HorAudioPlayView
import com.github.chrisbanes.photoview.PhotoView
import com.drabelia.mkbase.http.MkFileDownloader
import com.drabelia.mkbase.oss.OssUploadListener
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.FileOpenUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ToastUtils
import api.UrlHelper
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import app.dialog.showCommon
import app.glide.ImageSizeLimit
import java.lang.ref.SoftReference

class HomeWorkResourceViewPageAdapter(
    private val context: Context,
    private val resources: MutableList<ResourceItem>
) : PagerAdapter() {

    /**
     * Entries are only added, never removed, so a page outlives destroyItem until the garbage
     * collector clears its soft reference.
     */
    private val viewHolders = SparseArray<SoftReference<View>>(resources.size)

    enum class ResourceType {
        IMAGE, AUDIO, VIDEO, DOC
    }

    /**
     * Kept in the page view's tag; only the field matching the resource type is filled, and video
     * pages fill none.
     */
    private class ResourceViewHolder(val resource: ResourceItem) {
        var photoView: PhotoView? = null
        var audioView: HorAudioPlayView? = null
        var docIcon: ImageView? = null

    }

    /**
     * Images load from filePath and audio binds filePath with duration; document pages show
     * fileUrl as their icon, download from filePath and open or delete the file at thumbnailPath.
     */
    class ResourceItem(
        val type: ResourceType = ResourceType.IMAGE,
        val filePath: String = ""
    ) {
        var rotation = 0f
        var duration = 0L
        var thumbnailPath = ""
        var fileUrl = ""
    }

    fun rotateImage(position: Int) {
        getViewHolder(position)?.takeIf { it.resource.type == ResourceType.IMAGE }
            ?.let {
                // Rotation accumulates without bound in 90-degree steps (90, 180, 270, 360, ...)
                // and only reaches image pages whose cached view is still alive.
                it.resource.rotation += 90f
                it.photoView?.setRotationTo(it.resource.rotation)
            }
    }

    private fun getViewHolder(position: Int): ResourceViewHolder? {
        return viewHolders[position]?.get()?.tag as? ResourceViewHolder
    }

    fun pauseAudio() {
        // Walks every cached position, including detached pages, stopping audio on those whose
        // view has not been collected.
        repeat(viewHolders.size()) {
            getViewHolder(viewHolders.keyAt(it))?.takeIf { it.resource.type == ResourceType.AUDIO }?.audioView?.onStop()
        }
    }

    fun onPause() {
    }

    @Suppress("MemberVisibilityCanBePrivate")
    override fun getCount(): Int {
        return resources.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page object is the view itself, because instantiateItem returns the view it adds.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A live cached page is reused as is; only a newly built page gets a holder, content and
        // listeners.
        var view = viewHolders[position]?.get()
        if (view == null) {
            val item = resources[position]
            val viewHolder = ResourceViewHolder(item)
            when {
                // Video pages are only inflated; no player is bound and no holder field is set.
                item.type == ResourceType.VIDEO -> {
                    view = LayoutInflater.from(context)
                        .inflate(LayoutIds.resource_vp_item_video, container, false)
                }
                item.type == ResourceType.AUDIO -> {
                    view = LayoutInflater.from(context)
                        .inflate(LayoutIds.resource_vp_item_audio, container, false)
                    viewHolder.audioView = view.findViewById(ViewIds.audioview)
                    // The Long duration is narrowed to Int for the player.
                    viewHolder.audioView?.bindAudio(
                        viewHolder.resource.filePath,
                        viewHolder.resource.duration.toInt()
                    )
                }
                item.type == ResourceType.IMAGE -> {
                    view = LayoutInflater.from(context)
                        .inflate(LayoutIds.vp_item_image, container, false)
                    viewHolder.photoView = view.findViewById(ViewIds.mPhotoView)
                    // A failed load shows img_failed, and the image is passed through
                    // ImageSizeLimit(4000) before display.
                    Glide.with(context)
                        .load(viewHolder.resource.filePath)
                        .error(DrawableIds.img_failed)
                        .skipMemoryCache(false)
                        .transform(ImageSizeLimit(4000))
                        .into(viewHolder.photoView!!)
                }
                else -> {
                    // Any type other than video, audio or image falls here and gets the document
                    // layout.
                    view = LayoutInflater.from(context)
                        .inflate(LayoutIds.resource_vp_item_doc, container, false)
                    viewHolder.docIcon = view.findViewById(ViewIds.docIcon)
                    Glide.with(context)
                        .load(viewHolder.resource.fileUrl)
                        .placeholder(DrawableIds.img_loading)
                        .error(DrawableIds.img_failed)
                        .fitCenter()
                        .into(viewHolder.docIcon!!)
                    // Long press asks for confirmation, then tries to delete the file at
                    // thumbnailPath and toasts whether deletion succeeded.
                    view.setOnLongClickListener { _ ->
                        context.showCommon(
                            content = "是否删除已下载的文件？",
                            confirmText = "删除",
                            confirmAction = {
                                ToastUtils.showToast(
                                    if (FileUtils.isFileDeleted(viewHolder.resource.thumbnailPath)) {
                                        "删除成功"
                                    } else {
                                        "删除失败"
                                    }
                                )
                            })
                        // Returning true consumes the long press so no click fires after it.
                        true
                    }
                    // A click opens the local copy if it exists; otherwise it requests write
                    // permission on the top activity and downloads filePath, expanded to a full
                    // URL, into thumbnailPath.
                    view.setOnClickListener { _ ->
                        if (FileUtils.isFileExists(viewHolder.resource.thumbnailPath)) {
                            FileOpenUtils.openFile(context, viewHolder.resource.thumbnailPath)
                        } else {
                            PermissionUtils.requestWithInterceptor(
                                ActivityUtils.getTopActivity(),
                                true,
                                {
                                    MkFileDownloader.downloadPath(
                                        UrlHelper.toFullUrl(viewHolder.resource.filePath),
                                        viewHolder.resource.thumbnailPath,
                                        object : MkFileDownloader.Companion.DownloadListener {
                                            // Progress is ignored, and errors surface only as a
                                            // toast with the downloader's message.
                                            override fun onProgress(progress: Int) {}
                                            override fun onError(msg: String) =
                                                ToastUtils.showToast(msg)

                                            override fun onSuccess(path: String) {
                                                ToastUtils.showToast("下载成功")
                                                // Opens thumbnailPath rather than the reported path,
                                                // so the download target must stay equal to it.
                                                FileOpenUtils.openFile(
                                                    context,
                                                    viewHolder.resource.thumbnailPath
                                                )
                                            }
                                        })
                                },
                                permissions = *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            )
                        }
                    }
                }
            }
            // getViewHolder relies on this tag to recover the holder from a cached view.
            view.tag = viewHolder
            viewHolders.put(position, SoftReference(view))
        }
        container.addView(view)
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the page; its cache entry stays so the same view can be shown again.
        container.removeView(obj as View)
    }

    companion object {
        private val TAG = HomeWorkResourceViewPageAdapter::class.java.name
    }

}
