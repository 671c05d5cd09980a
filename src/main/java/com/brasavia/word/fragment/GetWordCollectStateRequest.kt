/*
 * Reads the first collect state for the word; state "1" marks the adapter's first item collected,
 * and the icon follows either way.
 */
package com.brasavia.word.fragment

import app.word.api.WordApi
import com.brasavia.word.model.UnitWordModel

suspend fun getWordCollectStateRequest(
    fragment: StudyListFragment,
    wordId: String
) {
    val localDatas = WordApi.getCollectStates(wordId)
    with(localDatas) {
        // An empty result makes this index throw before the icon is set.
        val result = localDatas[0]
        if (result.state == "1") {
            fragment.adapter.data.let {
                (it[0] as UnitWordModel).isCollect = true
            }
        }
        fragment.setCollectIcon(
            result.state == "1"
        )
    }
}
