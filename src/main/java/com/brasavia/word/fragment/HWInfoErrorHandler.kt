package com.brasavia.word.fragment

import com.drabelia.mkbase.ext.toLogString
import com.drabelia.mkbase.utils.LogUtils

internal class HWInfoErrorHandler(
    private val isFirst: Boolean,
    private val fragment: StudyListFragment
) : (Throwable) -> Unit {

    /**
     * Every failure is logged, but a failure on the first load never triggers a submission.
     */
    override fun invoke(it: Throwable) {
        LogUtils.log("getHWInfo", it.toLogString())
        // A failed refresh after the first load means the countdown ran out: submit automatically
        if (!isFirst) {
            LogUtils.log("倒计时结束，自动提交")
            fragment.submitHomeWorkAt(2)
        }
    }
}
