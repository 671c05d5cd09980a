/*
 * Renders one row per big question for the upload-wrong screen, choosing between three layouts
 * from the editable flag, the row position and the type string. In editable mode the row at
 * adapter position 1 becomes a header showing the title and stem, and the custom view is hidden.
 * For type "TYPE_DO_STEP_1" the row is a plain summary of the title and the small question
 * numbers. For any other type the work is handed to UploadWrongBigView, which receives the photo
 * flag, the select callback, the item, the info bean and the type.
 */
package com.brasavia.homework.dohomework.uploadwrong.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.dohomework.view.UploadWrongBigView
import com.drabelia.mkbase.ext.hide
import res.LayoutIds
import res.ViewIds

class UploadWrongBigAdapter(
    list: List<HomeWorkBigQuesBean>?,
    private val infoBean: HomeWorkInfoBean,
    private val type: String,
    private var editable: Boolean = false,
    private var showPhoto: Boolean = true,
    private val selectCallback: (() -> Unit)? = null
) : BaseQuickAdapter<HomeWorkBigQuesBean, BaseViewHolder>(
    LayoutIds.item_upload_wrong_big, list
) {

    override fun convert(helper: BaseViewHolder, item: HomeWorkBigQuesBean) {
        // adapterPosition is the holder's position in the adapter, so the position-1 check below
        // depends on what sits before this row.
        val position = helper.adapterPosition
        val wrongView = helper.getView<UploadWrongBigView>(ViewIds.uw_big_view)
        if (editable && position == 1) {
            // A blank title gives show = false, which hides the title view while the stem stays
            // visible.
            val show = !TextUtils.isEmpty(item.title)
            wrongView.hide()
            // setGone on this holder shows the view when passed true and makes it GONE when passed
            // false.
            helper.setText(ViewIds.tv_hw_remarks, item.questionStem)
                .setText(ViewIds.work_hw_title, item.title)
                .setGone(ViewIds.ll_hw_head, true)
                .setGone(ViewIds.work_hw_title, show)
                .setGone(ViewIds.tv_hw_remarks, true)
                .setGone(ViewIds.tv_hw_request, true)
                .setGone(ViewIds.ll_question_group, false)
        } else {
            // The two setGone calls are mirror images: "TYPE_DO_STEP_1" shows the question group
            // and hides the custom view, and every other type does the reverse.
            helper.setGone(ViewIds.uw_big_view, type != "TYPE_DO_STEP_1")
                .setGone(ViewIds.ll_question_group, type == "TYPE_DO_STEP_1")
                .setGone(ViewIds.ll_hw_head, false)
            wrongView.setShowPhoto(this.showPhoto)
            if (type != "TYPE_DO_STEP_1") {
                wrongView.setSelectCallBack(selectCallback)
                wrongView.bindBigQues(item, infoBean, type)
            } else {
                helper.setText(ViewIds.tv_question_title, item.title)
                    .setText(
                        ViewIds.tv_question_content,
                        item.smallQuesList.joinToString(" , ") {
                            // Only each small question's sort number is shown, so sorts 1, 2 and 3
                            // read "1 , 2 , 3".
                            it.sort.toString()
                        })
            }
        }
    }
}
