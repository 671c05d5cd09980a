/*
 * Turns values into text for logs and request parameters: Gson JSON for ordinary objects, and
 * class name, message and stack trace for throwables.
 */
package com.drabelia.mkbase.ext

import android.util.Log
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 日志与请求参数用的 JSON 文本。
 */
object JsonHelper {

    /**
     * Null gives "null" and a Throwable gives its log string; anything Gson fails to serialize
     * falls back to toString().
     */
    @JvmStatic
    fun toJson(any: Any?): String = when (any) {
        null -> "null"
        is Throwable -> toLogString(any)
        else -> try {
            GsonUtil.toJson(any)
        } catch (e: Exception) {
            any.toString()
        }
    }

    @JvmStatic fun json(any: Any?): String = toJson(any)

    /** 异常的类名、信息与堆栈。 */
    @JvmStatic
    fun toLogString(t: Throwable?): String = if (t == null) "null" else "${t.javaClass.name}: ${t.message}\n${Log.getStackTraceString(t)}"

    /**
     * Null gives an empty string here, unlike toLogString, which gives "null".
     */
    @JvmStatic fun stackTraceOf(t: Throwable?): String = if (t == null) "" else Log.getStackTraceString(t)

    /**
     * Alias of toLogString.
     */
    @JvmStatic fun describe(t: Throwable?): String = toLogString(t)
}

/**
 * Extension form of toJson.
 */
fun Any?.toJson(): String = JsonHelper.toJson(this)
