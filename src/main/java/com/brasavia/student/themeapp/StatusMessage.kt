/*
 * Holds a processing state with a message. pendingOf and failure build state 0, and readyOf and
 * success build state 1. isDone checks for state 2, which none of these factories sets.
 */
package com.brasavia.student.themeapp

open class StatusMessage{

    /**
     * 0： 未初始化
     * 1： 已经初始化
     * 2： 更新完成
     */
    var state = 0
    var message = "未处理数据"
    val isDone: Boolean
        get() = state == 2
    val isPending: Boolean
        get() = state == 0

    companion object {
        fun pendingOf(msg : String) = StatusMessage().apply {
            state = 0
            message = msg
        }

        fun readyOf(msg : String) = StatusMessage().apply {
            state = 1
            message = msg
        }

        /** 打开失败：待处理，openApp 提示该消息 */
        fun failure(msg : String) = pendingOf(msg)

        /** 打开成功：已处理，不再提示 */
        fun success(msg : String) = readyOf(msg)
    }
}
