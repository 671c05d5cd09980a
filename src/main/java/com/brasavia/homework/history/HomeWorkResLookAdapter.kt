/*
 * Pages through student resources in a ViewPager, inflating one page per entity that shows either
 * a rotatable image or an audio player. Built pages are held in viewCache through weak references,
 * so a page that is still alive is re-added instead of re-inflated, and rotate can reach the page
 * on screen. Rotation is stored on the entity itself, so a page rebuilt after its view is
 * collected loads the image at the angle it last had.
 */
package com.brasavia.homework.history

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import res.LayoutIds
import res.ViewIds
import api.UrlHelper
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.homework.history.entity.HomeWorkStudentResourceEntity
import com.drabelia.mkbase.ext.loadRotated
import java.lang.ref.WeakReference

class HomeWorkResLookAdapter(val data: List<HomeWorkStudentResourceEntity>) : PagerAdapter(){
    /**
     * Keyed by page position. The references are weak, so the cache does not keep a removed page
     * from being collected.
     */
    private val viewCache = SparseArray<WeakReference<View>>(data.size)

    /**
     * instantiateItem returns the page view itself as its key object, so identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun getCount(): Int = data.size

    fun getEntity(position : Int) : HomeWorkStudentResourceEntity? {
        return data.getOrNull(position)
    }
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        var view = viewCache[position]?.get()
        if (view == null) {
            view = LayoutInflater.from(container.context).inflate(LayoutIds.item_home_work_res_look,container,false)
            val acView = ViewHolder(view.findViewById(ViewIds.pv_res_image),view.findViewById(ViewIds.mAudioPlayView))
            // A position outside the data leaves the inflated page unfilled.
            getEntity(position)?.let {
                val fullUrl = UrlHelper.toFullUrl(it.url)
                if (it.isImage()) {
                    acView.photo.visibility =  View.VISIBLE
                    acView.photo.loadRotated(fullUrl, it.rotation.toInt())
                } else {
                    acView.photo.visibility = View.GONE
                }
                if (it.isAudio()) {
                    acView.playView.visibility = View.VISIBLE
                    acView.playView.bindAudio(fullUrl, it.duration * 1000)
                } else {
                    acView.playView.visibility = View.GONE
                }
            }
            // The holder rides on the tag so rotate can reach the ImageView without another
            // lookup.
            view.tag =  acView
            //添加缓存
            viewCache.put(position,  WeakReference<View>(view))
        }
        container.addView(view)
        return view!!
    }

    fun  rotate(position: Int) {
        val view = viewCache[position]?.get()
        // Does nothing when the page was never built or its view has been collected.
        view ?:return
        val item = getEntity(position) ?:return
        val fullUrl = UrlHelper.toFullUrl(item.url)
        // Each call adds 90 to the stored angle, for example 0 to 90 to 180, and the image is
        // reloaded at the new angle.
        item.rotation = item.rotation + 90
        (view.tag as ViewHolder).photo.loadRotated(fullUrl, item.rotation.toInt())
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view is only detached; its cache entry stays, so instantiateItem can reuse it while
        // it is still referenced.
        container.removeView(`object` as View)
    }

    class ViewHolder(val photo: ImageView, val playView: HorAudioPlayView)
}
