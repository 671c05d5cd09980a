package com.brasavia.lib_schoolmessage.home.notification_child

/**
 * Posted when rows of a notification list were marked read at the server: the row ids, so that
 * unread counts can go down by as many.
 */
class NoticeReadCountEvent(val ids: List<String>)
