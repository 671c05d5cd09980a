/*
 * A property delegate that reads and writes one key of a named CacheStore.
 */
package com.drabelia.mkbase.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 存在 CacheStore（spName）里 key 下的属性委托，没有存过时为 default。
 */
class PreferenceUtil<T>(
    private val key: String,
    private val default: T,
    private val spName: String,
) : ReadWriteProperty<Any?, T> {

    /**
     * Looks the store up by spName on every read and write; the delegate keeps no value of its
     * own.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = CacheStore.getInstance(spName).get(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        CacheStore.getInstance(spName).put(key, value)
    }
}
