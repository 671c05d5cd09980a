/*
 * Persists one boolean flag for the TBS init state in CacheStore, and reads false when nothing has
 * been stored yet.
 */
package com.brasavia.student.themeapp.model

import com.drabelia.mkbase.utils.CacheStore

object TencentX5Helper {
    private const val TBS_INIT_KEY = "tbs_init_key"

    var TBSState: Boolean
        get() {
            return CacheStore.getInstance().getBoolean(TBS_INIT_KEY, false)
        }
        set(value) {
            CacheStore.getInstance().put(TBS_INIT_KEY, value)
        }
}
