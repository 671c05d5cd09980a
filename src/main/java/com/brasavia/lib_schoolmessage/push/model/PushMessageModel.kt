package com.brasavia.lib_schoolmessage.push.model

/**
 * A pass-through push message, as JSON in the push content: type "chat" is a new ask-teacher
 * message from sender (the teacher's id).
 */
class PushMessageModel {
    var type: String? = null
    var sender: String? = null
}
