package com.drabelia.mkbase.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * 键值缓存：每个名字一个 SharedPreferences 文件。
 */
class CacheStore private constructor(private val name: String) {

    private val prefs: SharedPreferences
        get() = AppContext.getApp().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** 按值的类型写入；null 删除该键。 */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            is Set<*> -> editor.putStringSet(key, value.mapTo(HashSet()) { it.toString() })
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** 按默认值的类型读取。 */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        val p = prefs
        if (!p.contains(key)) return defaultValue
        return try {
            when (defaultValue) {
                is String -> p.getString(key, defaultValue) as T
                is Boolean -> p.getBoolean(key, defaultValue) as T
                is Int -> p.getInt(key, defaultValue) as T
                is Long -> p.getLong(key, defaultValue) as T
                is Float -> p.getFloat(key, defaultValue) as T
                else -> (p.all[key] as T?) ?: defaultValue
            }
        } catch (e: ClassCastException) {
            defaultValue
        }
    }

    fun getString(key: String): String = getString(key, "")

    fun getString(key: String, defaultValue: String): String = get(key, defaultValue)

    fun getBoolean(key: String): Boolean = get(key, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = get(key, defaultValue)

    fun getInt(key: String): Int = get(key, 0)

    fun getInt(key: String, defaultValue: Int): Int = get(key, defaultValue)

    fun getLong(key: String): Long = get(key, 0L)

    fun getLong(key: String, defaultValue: Long): Long = get(key, defaultValue)

    fun getFloat(key: String): Float = get(key, 0f)

    fun getFloat(key: String, defaultValue: Float): Float = get(key, defaultValue)

    fun putString(key: String, value: String?) = put(key, value)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun putInt(key: String, value: Int) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)

    fun putFloat(key: String, value: Float) = put(key, value)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private val stores = ConcurrentHashMap<String, CacheStore>()

        @JvmStatic
        fun getInstance(name: String): CacheStore = stores.getOrPut(name) { CacheStore(name) }

        @JvmStatic
        fun getStore(name: String): CacheStore = getInstance(name)

        /** 默认缓存（不分名字的键值） */
        @JvmStatic
        fun getInstance(): CacheStore = getInstance("CacheStore")
    }
}
