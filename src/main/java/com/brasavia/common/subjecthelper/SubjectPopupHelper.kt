/*
 * Loads the current user's subject list and shows it in a top-right popup anchored to a view,
 * passing the tapped subject to a callback. showSubjectPop runs the load in one coroutine. It
 * reads the per-user cache and falls back to a network request by phase. It then writes the list
 * back, puts an entry named 全部 with empty id and code in front, and fills the popup. The popup and
 * job fields live as long as the helper, so the popup is built once and reused.
 */
package com.brasavia.common.subjecthelper

import android.content.Context
import android.view.View
import api.UrlHelper
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.pop.TopRightPopupNew
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.scope
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.GsonUtil
import kotlinx.coroutines.Job

class SubjectPopupHelper {
    private var popup: TopRightPopupNew<SubjectBean>? = null
    private var job: Job? = null
    fun showSubjectPop(
        context: Context,
        view: View,
        callback: (SubjectBean) -> Unit,
        title: String?
    ) {
        // A tap while the previous load is still running is dropped, so loads don't overlap.
        if (job.isRunning()) {
            return
        }
        job = context.scope().launchSafely {
            // cached subjects of the user, loaded by phase when nothing is cached
            val list: List<SubjectBean> = readCache(StuUserHelper.getUserId()).ifEmpty {
                MkHttp.get(UrlHelper.getSubjectListUrl()).add("phase", StuUserHelper.getPhase())
                    .toClass<List<SubjectBean>>().await()
            }
            // Written back even when the list came from the cache.
            writeCache(StuUserHelper.getUserId(), list)
            val popList = list.toMutableList()
            // Index 0 is the 全部 entry with empty id and code, so a caller can tell it apart by its
            // empty id.
            popList.add(0, SubjectBean("", "", "全部"))
            // Built only on the first call, so the callback captured here is the one from that
            // call and later calls' callbacks are not invoked; a null item is ignored.
            if (popup == null) {
                popup = TopRightPopupNew(context) { _, item ->
                    if (item != null) {
                        callback(item)
                    }
                }
            }
            popup!!.j0(view)
            popup!!.setData(popList, 0)
        }
    }

    companion object {
        /**
         * Keyed by user id inside the SUBJECT_LIST_TEMP_2 store, so each user keeps a separate
         * list.
         */
        private fun readCache(useId: String): List<SubjectBean> {
            return GsonUtil.jsonToList(
                CacheStore.getInstance("SUBJECT_LIST_TEMP_2").getString(useId),
                SubjectBean::class.java
            )
        }

        private fun writeCache(useId: String, value: List<SubjectBean>) {
            CacheStore.getInstance("SUBJECT_LIST_TEMP_2").put(useId, value.toJson())
        }
    }
}
