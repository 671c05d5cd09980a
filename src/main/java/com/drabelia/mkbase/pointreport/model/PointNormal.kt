/*
 * Tracking point with a cls code and optional operation fields. save builds one, lets the caller's
 * block fill its fields, and passes it to PointManager.trackPoint with type 2. mark and insert
 * call save.
 */
package com.drabelia.mkbase.pointreport.model

import androidx.annotation.Keep
import com.drabelia.mkbase.pointreport.PointManager

/**
 * 普通埋点：cls 为埋点编号，其余字段由调用方按需填写。
 */
@Keep
class PointNormal(var cls: String) : BasePoint() {
    var operation_id: String? = null
    var handle_time: String? = null
    var operation_type: String? = null
    var tea_id: String? = null
    var stu_id: String? = null
    var class_id: String? = null
    var dy_data: Any? = null

    override fun toString(): String = "PointNormal(cls=$cls, operation_id=$operation_id, dy_data=$dy_data)"

    companion object {
        /** 记录一个普通埋点（存入本地库，定时上传）。 */
        @JvmStatic
        @JvmOverloads
        fun save(cls: String, block: PointNormal.() -> Unit = {}) {
            // apply runs block before trackPoint, so fields set in it are included. BasePoint's
            // common fields are already set at construction and can be overwritten by the block.
            PointManager.trackPoint(2, PointNormal(cls).apply(block))
        }

        @JvmStatic
        @JvmOverloads
        fun mark(cls: String, block: PointNormal.() -> Unit = {}) = save(cls, block)

        @JvmStatic
        @JvmOverloads
        fun insert(cls: String, block: PointNormal.() -> Unit = {}) = save(cls, block)
    }
}
