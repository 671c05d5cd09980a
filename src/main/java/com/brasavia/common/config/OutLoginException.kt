/*
 * Exception whose text is held in msg, not in the base message.
 */
package com.brasavia.common.config

class OutLoginException(
    var msg: String = "",
) : Exception()
