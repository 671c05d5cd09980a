package com.drabelia.paperpen

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.model.UploadState

/**
 * The writing read from the pen's memory, one row per student: the student, how many pages
 * (tap to look at one) and the upload button with its state.
 */
class OfflineDataAdapter : BaseQuickAdapter<PenDataModel, BaseViewHolder>(R.layout.item_pen_offline_data, null) {

    override fun convert(helper: BaseViewHolder, item: PenDataModel) {
        val name = item.student.userName.ifEmpty { "未识别学生" }
        helper.setText(R.id.tvName, if (item.student.className.isEmpty()) name else "$name（${item.student.className}）")
            .setText(R.id.tvTitle, "查看（${item.papers.size}页）")
            .setText(
                R.id.tvUpload, when (item.uploadState) {
                    UploadState.default -> "上传"
                    UploadState.ing -> "上传中${item.uploadProgress}%"
                    UploadState.success -> "已上传"
                    UploadState.fail -> "重新上传"
                }
            )
            .addOnClickListener(R.id.tvUpload)
            .addOnClickListener(R.id.tvTitle)
    }
}
