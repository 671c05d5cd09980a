/*
 * Pages through comment entities, inflating one view per position that shows an image, an audio
 * player, both or neither according to the entity's flags. Each inflated view keeps its ViewHolder
 * in its tag and is remembered by position through a weak reference. This lets instantiateItem
 * reuse a view while it is still alive, and lets rotateItem reach the holder of a live page.
 */
package com.brasavia.homework.homeworkreport.comment

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.homework.R
import com.brasavia.homework.homeworkreport.bean.HomeWorkResCommentEntity
import com.drabelia.mkbase.ext.loadImage
import java.lang.ref.WeakReference

class HomeWorkResCommentAdapter(data: List<HomeWorkResCommentEntity>) : PagerAdapter() {

    var items: List<HomeWorkResCommentEntity> = data
        private set

    /**
     * Keyed by pager position; the weak references let views removed in destroyItem be collected,
     * after which the next instantiateItem inflates a fresh view.
     */
    private val viewCache: SparseArray<WeakReference<View>> = SparseArray(items.size)

    fun getItem(index: Int): HomeWorkResCommentEntity? {
        return items.getOrNull(index)
    }

    class ViewHolder(
        val photo: ImageView,
        val playView: HorAudioPlayView
    )

    override fun isViewFromObject(view: View, any: Any): Boolean {
        /**
         * The identity check holds because instantiateItem returns the page view itself as the key
         * object.
         */
        return view === any
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): View {
        var cache = viewCache[position]?.get()
        if (cache == null) {
            //inflate
            cache = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_work_res_comment, parent, false)
            val photo: ImageView = cache.findViewById(R.id.pv_res_image)
            val playView = cache.findViewById<HorAudioPlayView>(R.id.mAudioPlayView)
            val holder = ViewHolder(photo, playView)
            val item = getItem(position)
            if (item != null) {
                if (item.isImage) {
                    holder.photo.visibility = View.VISIBLE
                    holder.photo.loadImage(item.url, item.rotation)
                } else {
                    holder.photo.visibility = View.GONE
                }
                if (item.isAudio) {
                    holder.playView.visibility = View.VISIBLE
                    // The duration is multiplied by 1000, so 12 is passed as 12000.
                    holder.playView.bindAudio(item.url, item.duration * 1000)
                } else {
                    holder.playView.visibility = View.GONE
                }
            }
            cache.tag = holder
            viewCache.put(position, WeakReference(cache))
        }
        parent.addView(cache)
        return cache!!
    }

    fun rotateItem(position: Int) {
        // Does nothing if the page view was never inflated or has been collected, and in that case
        // the stored rotation is not changed either.
        val view = viewCache[position]?.get() ?: return
        getItem(position)?.apply {
            // Rotation is stored on the entity, so repeated presses give 90, 180, 270, 360 with no
            // wrap, and the value is kept when instantiateItem re-inflates the page.
            rotation += 90
            val holder = view.tag as ViewHolder
            holder.photo.loadImage(url, rotation)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
