/*
 * Sends the collected params as one JSON object body. m is overridden to keep each key and value
 * in an insertion-ordered map without calling the base m. build serializes that map with
 * GsonUtil.gson into an application/json UTF-8 POST.
 */
package com.drabelia.mkbase.http.param

import com.drabelia.mkbase.utils.GsonUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import u9.m_2

/**
 * JSON POST：参数组成一个 JSON 对象作为请求体。
 */
open class PostParam(url: String) : m_2<PostParam>(url), MkParam {
    override var isSync: Boolean = false
    private val body = LinkedHashMap<String, Any?>()

    override fun param(): m_2<*> = this
    override fun getUrl(): String = super.getUrl()

    /**
     * A repeated key overwrites the earlier value but keeps its first position in the JSON, since
     * LinkedHashMap keeps first-insert order.
     */
    override fun m(key: String, value: Any?): PostParam {
        body[key] = value
        return this
    }

    /** 请求体里的参数。 */
    fun bodyParams(): Map<String, Any?> = body

    override fun build(builder: Request.Builder): Request =
        builder.post(GsonUtil.gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())).build()
}
