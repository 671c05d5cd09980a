/*
 * Calls WordApi.getWordStatus for the id, then toasts if that returns.
 */
package com.brasavia.word.fragment

import app.word.api.WordApi
import com.drabelia.mkbase.utils.ToastUtils

suspend fun collectWordRequest(
    wordId: String
) {
    WordApi.getWordStatus(wordId)
    ToastUtils.show("收藏成功")
}
