/*
 * Calls WordApi.getWordDetails for the id; the fixed toast appears only if that call returns
 * normally.
 */
package com.brasavia.word.fragment

import app.word.api.WordApi
import com.drabelia.mkbase.utils.ToastUtils

suspend fun cancelCollectWordRequest(
    wordId: String
) {
    WordApi.getWordDetails(wordId)
    ToastUtils.show("取消收藏成功")
}
