package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.MutableSharedFlow

/** Micro-lesson recording by pen: started by writing on a recording page, fed with its dots. */
class PenMicroVM : ViewModel() {
    companion object {
        /** True once a recording page was written on. */
        @JvmStatic
        val recordMicroData = MutableLiveData(false)

        /** The dots written on the recording page. */
        @JvmStatic
        val realTimeDotFlow = MutableSharedFlow<Dot>(replay = 4096)
    }
}
