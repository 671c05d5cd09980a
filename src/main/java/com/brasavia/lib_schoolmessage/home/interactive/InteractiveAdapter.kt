/*
 * Binds each ask-teacher message to item_interactive_message. The side and text come from sendRole
 * and type, each view's visibility from which fields are filled, and the sending label from
 * stateText. Images load either from a local file or from a server path made absolute.
 */
package com.brasavia.lib_schoolmessage.home.interactive

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import api.UrlHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.drabelia.mkbase.ext.loadImage

/**
 * Ask-teacher messages: the teacher's on the left with a dot while unread, the student's on the
 * right with their sending state. Pictures and faces show as images, voice and video as their
 * kind and length, HTML as its text.
 */
class InteractiveAdapter : BaseQuickAdapter<InteractiveItemModel, BaseViewHolder>(R.layout.item_interactive_message) {

    override fun convert(helper: BaseViewHolder, item: InteractiveItemModel) {
        // sendRole 2 marks the student's own message; any other value is laid out on the left and
        // can show the unread dot.
        val mine = item.sendRole == 2
        helper.getView<LinearLayout>(R.id.ll_message).gravity = if (mine) Gravity.END else Gravity.START
        val image = item.imagePath
        // Types 4 and 6 show only their image, so their text is empty and tv_content hides; type 3
        // shows its length, e.g. timeLength 12 gives "[语音] 12″".
        val text = when (item.type) {
            2 -> "[视频]"
            3 -> "[语音] ${item.timeLength}″"
            4, 6 -> ""
            else -> item.content ?: ""
        }
        // The flag passed to setGone means shown when true: tv_time appears only with a non-empty
        // createTime, and tv_state only on the student's own messages.
        helper.setText(R.id.tv_time, item.createTime ?: "")
            .setGone(R.id.tv_time, !item.createTime.isNullOrEmpty())
            .setText(R.id.tv_content, text)
            .setGone(R.id.tv_content, text.isNotEmpty())
            .setGone(R.id.iv_image, image.isNotEmpty())
            .setGone(R.id.view_unread, !mine && item.isRead == 0)
            .setText(R.id.tv_state, stateText(item))
            .setGone(R.id.tv_state, mine)
        if (image.isNotEmpty()) {
            // A path starting with "/" is read as a local file; any other path goes through
            // UrlHelper to become a full server address.
            val source: Any = if (image.startsWith("/")) java.io.File(image) else UrlHelper.toFullUrl(image)
            helper.getView<ImageView>(R.id.iv_image).loadImage(source)
        }
    }

    /**
     * initial and file_success both read 发送中, because a finished upload still has to be saved as a
     * message; file_uploading shows the percent, e.g. progress 40 gives "40%"; every other state
     * shows nothing.
     */
    private fun stateText(item: InteractiveItemModel): String = when (item.state) {
        InteractiveItemModel.State.initial, InteractiveItemModel.State.file_success -> "发送中"
        InteractiveItemModel.State.file_uploading -> "${item.progress}%"
        InteractiveItemModel.State.file_fail, InteractiveItemModel.State.http_fail -> "发送失败"
        else -> ""
    }
}
