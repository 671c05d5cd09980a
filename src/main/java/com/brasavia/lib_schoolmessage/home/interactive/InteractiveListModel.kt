package com.brasavia.lib_schoolmessage.home.interactive

import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel

/**
 * The student's ask-teacher conversation: the class teacher questions go to, and the messages
 * exchanged so far, oldest first.
 */
class InteractiveListModel {
    var teaId: String = ""
    var teaName: String = ""
    var rows: List<InteractiveItemModel> = arrayListOf()
}
