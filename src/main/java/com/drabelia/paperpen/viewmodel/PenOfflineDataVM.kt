/*
 * Holds the selected paper per instance, while offline sync state, progress and pen dots live in
 * the companion, shared by all instances.
 */
package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drabelia.paperpen.model.Paper
import com.drabelia.paperpen.model.UploadState
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 *
 * - 同步脱机数据
 */
class PenOfflineDataVM : ViewModel() {

    var currentPaper: Paper? = null

    fun clearPaperInfo() {
        currentPaper = null
    }

    companion object {
        val penOffLineDataState = MutableLiveData(UploadState.default)

        val penOffLineDataProgress = MutableLiveData(0)
        /**
         * Replay is Int.MAX_VALUE, so every emitted dot stays cached for late collectors until
         * clearDotData resets it.
         */
        val penDataFlow = MutableSharedFlow<Dot>(Int.MAX_VALUE)

        fun clearDotData() {
            penDataFlow.resetReplayCache()
            penOffLineDataState.postValue(UploadState.default)
            penOffLineDataProgress.postValue(0)
        }
    }
}
