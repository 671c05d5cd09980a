/*
 * Acts as an rxhttp Parser: onParse rejects failed HTTP statuses, reads the body text and passes
 * it to parse. parse checks the envelope code, picks either the data field or the whole document,
 * and converts it with Gson. A missing or null value becomes an empty default chosen by the target
 * type. The companion holds the success code and helpers for building list and page types.
 */
package com.drabelia.mkbase.http

import com.drabelia.mkbase.utils.GsonUtil
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import rxhttp.wrapper.parse.Parser
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 把回复解析成调用方要的类型。回复为信封 {code, msg, responsetime, data}：
 * - dataOnly = true：code 不是 1 时抛 [ApiException]；data 解析为 [type]；
 * - dataOnly = false：整个回复解析为 [type]（要的是列表而回复是信封时取其 data）。
 */
open class ResponseParser<T>(
    private val type: Type,
    private val dataOnly: Boolean = true,
) : Parser<T> {

    /**
     * Called by rxhttp with the raw response; its IOExceptions propagate to the request.
     */
    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        // A 401 is let through and parsed, so the envelope's own code and msg reach the caller.
        // Every other non-2xx status throws with the HTTP code.
        if (!response.isSuccessful && response.code != 401) {
            throw ApiException(response.code, "网络请求失败（${response.code}）")
        }
        val text = response.body?.string() ?: ""
        return parse(text)
    }

    @Throws(IOException::class)
    fun parse(text: String): T {
        // Raw text is returned only for String with dataOnly false; a String with dataOnly true
        // still goes through the envelope.
        if (type == String::class.java && !dataOnly) {
            @Suppress("UNCHECKED_CAST")
            return text as T
        }
        val root: JsonElement = try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            // Only the first 200 characters of the body go into the error message.
            throw IOException("数据解析失败：" + text.take(200))
        }
        val envelope = root as? JsonObject
        // The code is checked only when it is present, so a body without "code" is never rejected
        // here.
        if (envelope != null && envelope.has("code")) {
            // A non-numeric code reads as -1, which fails the success check.
            val code = codeOf(envelope)
            if (dataOnly && code != SUCCESS) {
                throw ApiException(code, messageOf(envelope))
            }
        }
        val element: JsonElement = when {
            // A non-object root, such as a bare array, is used as it is. An object without "data"
            // becomes JsonNull, which leads to the empty defaults.
            dataOnly -> envelope?.get("data") ?: if (envelope == null) root else JsonNull.INSTANCE
            // When the full-response mode asks for a collection and the envelope's data is an
            // array, only that array is used; otherwise the whole document is converted.
            isCollection(type) && envelope != null && envelope.get("data")?.isJsonArray == true -> envelope.get("data")
            else -> root
        }
        return convert(element)
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(element: JsonElement): T {
        val raw = rawClass(type)
        // Null data gives an empty list for collection types, an empty PageList, "" for String or
        // Any, and otherwise Gson's object built from "{}".
        if (element.isJsonNull) {
            return when {
                isCollection(type) -> ArrayList<Any>() as T
                raw == PageList::class.java -> PageList<Any>() as T
                raw == String::class.java || raw == Any::class.java -> "" as T
                else -> GsonUtil.gson.fromJson<T>("{}", type)
            }
        }
        // A primitive is unwrapped, so "data":123 gives "123"; objects and arrays give their JSON
        // text.
        if (raw == String::class.java) {
            return (if (element.isJsonPrimitive) element.asString else element.toString()) as T
        }
        return GsonUtil.gson.fromJson<T>(element, type)
    }

    companion object {
        /**
         * The only code value that counts as success in dataOnly mode.
         */
        const val SUCCESS = 1

        private fun codeOf(envelope: JsonObject): Int = try {
            envelope.get("code").asInt
        } catch (e: Exception) {
            -1
        }

        /**
         * "msg" is preferred over "message". A null, missing or non-string value gives null, and
         * ApiException then uses its own default text.
         */
        private fun messageOf(envelope: JsonObject): String? = try {
            (envelope.get("msg") ?: envelope.get("message"))?.takeIf { !it.isJsonNull }?.asString
        } catch (e: Exception) {
            null
        }

        /**
         * Wildcard and type-variable types give null, so they are treated as neither collection
         * nor String.
         */
        private fun rawClass(type: Type): Class<*>? = when (type) {
            is Class<*> -> type
            is ParameterizedType -> type.rawType as? Class<*>
            else -> null
        }

        /**
         * Array types count as collections too.
         */
        private fun isCollection(type: Type): Boolean {
            val raw = rawClass(type) ?: return false
            return Collection::class.java.isAssignableFrom(raw) || raw.isArray
        }

        /**
         * For example, listType(User::class.java) gives List<User> for the type argument.
         */
        @JvmStatic
        fun listType(element: Class<*>): Type = TypeToken.getParameterized(List::class.java, element).type

        /**
         * Builds PageList<element> for a paged envelope's data.
         */
        @JvmStatic
        fun pageListType(element: Class<*>): Type = TypeToken.getParameterized(PageList::class.java, element).type
    }
}
