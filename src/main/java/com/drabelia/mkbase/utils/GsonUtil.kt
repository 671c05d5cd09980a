/*
 * Turns objects into JSON text and back through one shared Gson instance. Every parse goes down
 * one of three paths: a single object (by Class or by Type), a list converted element by element
 * from a JSON array, or a map through parseMap; the other names only forward to these. Each path
 * stops early on null or blank input and logs any exception through LogUtils, tagged with the
 * target type.
 */
package com.drabelia.mkbase.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson 的 JSON 工具。解析失败时返回 null（列表、Map 返回空集合），不抛异常。
 */
object GsonUtil {

    @JvmStatic
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    /**
     * A String is returned unchanged, not quoted: toJson("abc") gives abc, not "abc" in quotes.
     */
    @JvmStatic
    fun toJson(any: Any?): String = if (any == null) "" else if (any is String) any else gson.toJson(any)

    @JvmStatic
    fun toJsonString(any: Any?): String = toJson(any)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            LogUtils.logError("GsonUtil", "fromJson ${clazz.simpleName}", e.message)
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            // T is not checked against type, so the caller must pick a T that matches it.
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            LogUtils.logError("GsonUtil", "fromJson $type", e.message)
            null
        }
    }

    @JvmStatic
    fun <T> jsonToBean(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun <T> json2Bean(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): MutableList<T> {
        if (json.isNullOrBlank()) return ArrayList()
        return try {
            // asJsonArray throws on a top-level object or primitive, which ends in an empty list.
            // If any one element fails to convert, the whole list is dropped.
            val array = JsonParser.parseString(json).asJsonArray
            array.mapTo(ArrayList()) { gson.fromJson(it, clazz) }
        } catch (e: Exception) {
            LogUtils.logError("GsonUtil", "jsonToList ${clazz.simpleName}", e.message)
            ArrayList()
        }
    }

    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz: Class<T>): MutableList<T> = jsonToList(json, clazz)

    /** JSON 对象转 Map（数字为 Double，嵌套对象为 Map）。 */
    @JvmStatic
    fun jsonToMap(json: String?): MutableMap<String, Any?> = parseMap(json)

    private fun parseMap(json: String?): MutableMap<String, Any?> {
        if (json.isNullOrBlank()) return LinkedHashMap()
        return try {
            // The LinkedHashMap type keeps the JSON key order. The elvis covers the input "null",
            // for which Gson returns null.
            gson.fromJson<MutableMap<String, Any?>>(json, object : TypeToken<LinkedHashMap<String, Any?>>() {}.type)
                ?: LinkedHashMap()
        } catch (e: Exception) {
            LogUtils.logError("GsonUtil", "jsonToMap", e.message)
            LinkedHashMap()
        }
    }

    /**
     * The cast converts no values, so a value that isn't a T fails only where the caller uses it.
     * The JvmName keeps this overload's JVM name apart from the untyped jsonToMap.
     */
    @JvmStatic
    @JvmName("jsonToMapOf")
    @Suppress("UNCHECKED_CAST")
    fun <T> jsonToMap(json: String?): MutableMap<String, T> = parseMap(json) as MutableMap<String, T>

    @JvmStatic
    fun toMap(json: String?): MutableMap<String, Any?> = parseMap(json)
}
