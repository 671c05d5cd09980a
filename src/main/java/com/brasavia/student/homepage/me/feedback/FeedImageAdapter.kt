/*
 * Shows the feedback picture grid, one cell per list entry. The special entry "ADD" becomes an add
 * cell: the add icon is shown, and the picture and delete icons are hidden. Every other entry is a
 * picture path, loaded by Glide with a centre crop and then rounded corners, with its delete icon
 * shown.
 */
package com.brasavia.student.homepage.me.feedback

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.student.R
import transform.RoundedCornersTransform

/**
 * 反馈 添加图片
 */
class FeedImageAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_image, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        if (item == "ADD") {
            helper.setVisible(R.id.img_del, false)
            helper.setVisible(R.id.img_pic, false)
            helper.setVisible(R.id.img_illustrate, true)
            helper.setImageResource(R.id.img_illustrate, R.mipmap.pingjia_edit_add)
        } else {
            val imageView = helper.getView<ImageView>(R.id.img_pic)
            helper.setVisible(R.id.img_del, true)
            helper.setVisible(R.id.img_pic, true)
            helper.setVisible(R.id.img_illustrate, false)
            Glide.with(mContext)
                .load(item)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransform()
                        )
                    )
                )
                .into(imageView)

        }
        // The delete icon is registered on every cell so the activity's child click listener fires
        // for it; on the add cell that icon is hidden.
        helper.addOnClickListener(R.id.img_del)
    }
}
