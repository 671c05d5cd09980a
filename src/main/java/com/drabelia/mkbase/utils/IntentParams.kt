/*
 * Hands values to the next page through one locked shared map; getParams returns a copy and
 * empties the map, so each value is taken by one call only.
 */
package com.drabelia.mkbase.utils

/**
 * 打开页面时交给下一个页面的额外参数（放不进 Intent 的对象）：打开前 put，新页面用 getParams() 取走。
 */
object IntentParams {
    private val params = HashMap<String, Any?>()

    @JvmStatic
    fun put(key: String, value: Any?) {
        synchronized(params) { params[key] = value }
    }

    /** 取走全部参数（之后清空）。 */
    @JvmStatic
    fun getParams(): Map<String, Any?> = synchronized(params) {
        HashMap(params).also { params.clear() }
    }
}
