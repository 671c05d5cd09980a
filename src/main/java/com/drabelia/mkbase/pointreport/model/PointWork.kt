/*
 * Tracking point tied to a work id. save builds one from cls and workId, applies the caller's
 * block to the optional fields, and passes it to PointManager.trackPoint with type 1, where
 * PointNormal uses 2.
 */
package com.drabelia.mkbase.pointreport.model

import androidx.annotation.Keep
import com.drabelia.mkbase.pointreport.PointManager

/**
 * 互动埋点：cls 为埋点编号，work_id 为作业（互动）id。
 */
@Keep
class PointWork(var cls: String, var work_id: String) : BasePoint() {
    var student_content: String? = null
    var teacher_content: String? = null
    var handle_time: String? = null
    var type: String? = null
    var category: String? = null

    override fun toString(): String = "PointWork(cls=$cls, work_id=$work_id, type=$type)"

    companion object {
        /** 记录一个互动埋点（存入本地库，定时上传）。 */
        @JvmStatic
        @JvmOverloads
        fun save(cls: String, workId: String, block: PointWork.() -> Unit = {}) {
            PointManager.trackPoint(1, PointWork(cls, workId).apply(block))
        }
    }
}
