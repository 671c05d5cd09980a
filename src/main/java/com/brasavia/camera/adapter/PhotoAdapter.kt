package com.brasavia.camera.adapter

import android.widget.ImageView
import com.brasavia.lib_camera.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.loadImage

/**
 * The row of photos taken so far: each shows its picture and, when [showDelete], a delete icon
 * whose click reaches the item-child listener.
 */
class PhotoAdapter @JvmOverloads constructor(private val showDelete: Boolean = true, list: List<String>? = null) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_por, list?.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.iv_content).loadImage(item)
        helper.setGone(R.id.iv_item_delete, showDelete)
            .addOnClickListener(R.id.iv_item_delete)
    }
}
