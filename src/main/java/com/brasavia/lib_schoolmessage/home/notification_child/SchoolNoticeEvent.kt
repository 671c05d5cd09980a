package com.brasavia.lib_schoolmessage.home.notification_child

/**
 * A school notice arrived (push) or was read elsewhere: the "all" notification list reloads.
 */
class SchoolNoticeEvent
