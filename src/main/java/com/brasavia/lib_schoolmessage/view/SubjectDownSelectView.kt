/*
 * Loads the subjects for the student's phase from the server and puts a 全部 entry before them, each
 * shown by subject_name, for BaseDownSelectPopView to offer as notice filters.
 */
package com.brasavia.lib_schoolmessage.view

import android.content.Context
import android.util.AttributeSet
import api.UrlHelper
import com.brasavia.common.subjecthelper.SubjectBean
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.downselectpop.BaseDownSelectPopView
import com.drabelia.mkbase.http.MkHttp

/**
 * Picks the subject the notices are filtered by: 全部 (id "") and the subjects of the student's
 * phase.
 */
class SubjectDownSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDownSelectPopView<SubjectBean>(context, attrs, defStyleAttr) {

    override fun toDisplayText(item: SubjectBean): String = item.subject_name

    override suspend fun loadBeanList(): List<SubjectBean> {
        // The suspend call waits on the request; a failure is thrown to whoever called
        // loadBeanList.
        val subjects = MkHttp.get(UrlHelper.getSubjectListUrl())
            .add("phase", StuUserHelper.getPhase())
            .toClass<List<SubjectBean>>().await()
        // The 全部 entry comes first, followed by the server's subjects in the order they were
        // returned.
        return listOf(SubjectBean("", "", "全部")) + subjects
    }
}
