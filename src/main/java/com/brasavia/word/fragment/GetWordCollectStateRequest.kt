package com.brasavia.word.fragment

import app.word.api.WordApi
import com.brasavia.word.model.UnitWordModel

suspend fun getWordCollectStateRequest(
    fragment: StudyListFragment,
    wordId: String
) {
    val localDatas = WordApi.getCollectStates(wordId)
    with(localDatas) {
        val result = localDatas[0]
        // Only a state of "1" counts as collected; any other value turns the icon off.
        if (result.state == "1") {
            // The first adapter item must be a UnitWordModel, or this cast throws.
            fragment.mAdapter.data.let {
                (it[0] as UnitWordModel).collect = true
            }
        }
        fragment.updateCollectIcon(
            result.state == "1"
        )
    }
}
