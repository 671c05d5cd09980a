/*
 * Reads the teacher system type as an Int from the "teaSys" cache store, giving 0 when nothing is
 * stored.
 */
package api

import com.drabelia.mkbase.utils.CacheStore

/**
 * 教师系统类型
 */
object TeaSystemConfig {

    @JvmStatic
    val teaSystemType: Int
        get() = CacheStore.getInstance("teaSys").getInt("teaSystemType", 0)
}
