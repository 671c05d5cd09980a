package com.brasavia.word.helper

import androidx.lifecycle.LiveData

/**
 * 单词页之间的刷新通知（"deleteWord"、"refreshData"）。
 *
 * The events travel on WordPrefs.message, so a post through WordPrefs.postMessage reaches the
 * observers of [event] as well.
 */
object WordEventManager {

    val event: LiveData<String>
        get() = WordPrefs.message

    fun sendEvent(msg: String) {
        WordPrefs.postMessage(msg)
    }
}
