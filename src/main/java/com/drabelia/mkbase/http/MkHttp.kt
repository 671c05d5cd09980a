package com.drabelia.mkbase.http

import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.param.GetParam
import com.drabelia.mkbase.http.param.HttpParamRequest
import com.drabelia.mkbase.http.param.HttpRequestFactory
import com.drabelia.mkbase.http.param.PostParam
import com.drabelia.mkbase.utils.GsonUtil
import v7.j_2
import y7.a_2

/**
 * The private constructor and the factory methods always set exactly one of the three holders.
 * Every method below tries them in the order getParam, paramRequest, postParam.
 */
class MkHttp private constructor(
    val getParam: GetParam? = null,
    val paramRequest: HttpParamRequest? = null,
    val postParam: PostParam? = null
) {
    private var useScheduler = true

    fun addParam(key: String, value: Any?): MkHttp {
        // Throws when none of the holders is set.
        getParam?.add(key, value) ?: paramRequest?.add(key, value) ?: postParam?.add(key, value)
        ?: throw IllegalStateException("请先使用get或postForm")
        return this
    }

    fun addStringParam(key: String, value: String?, check: String? = null): MkHttp {
        // The value is added as a header, not as a request parameter.
        getParam?.addHeader(key, value) ?: paramRequest?.addHeader(key, value) ?: postParam?.addHeader(key, value)
        ?: throw IllegalStateException("请先使用get或postForm")
        return this
    }

    fun <T> asClass(clazz: Class<T>): j_2<T> {
        val single: j_2<T> = getParam?.asClass(clazz) ?: paramRequest?.asClass(clazz)
        ?: postParam?.asClass(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return if (useScheduler) single.B(a_2.a()) else single
    }

    fun <T> asResponse(clazz: Class<T>): j_2<T> {
        val single: j_2<T> = getParam?.asResponse(clazz) ?: paramRequest?.asResponse(clazz)
        ?: postParam?.asResponse(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return if (useScheduler) single.B(a_2.a()) else single
    }

    fun <T> asList(clazz: Class<T>): j_2<List<T>> {
        val single: j_2<List<T>> = getParam?.asResponseList(clazz) ?: paramRequest?.asResponseList(clazz)
        ?: postParam?.asResponseList(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return if (useScheduler) single.B(a_2.a()) else single
    }

    fun <T> asPageList(clazz: Class<T>): j_2<PageList<T>> {
        val single: j_2<PageList<T>> = getParam?.asResponsePageList(clazz) ?: paramRequest?.asResponsePageList(clazz)
        ?: postParam?.asResponsePageList(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return if (useScheduler) single.B(a_2.a()) else single
    }

    fun <T> asResponseStringToBean(clazz: Class<T>): j_2<T> {
        // The body is read as a raw string, then GsonUtil parses it into clazz.
        return asResponse(String::class.java).A {
            GsonUtil.json2Bean<T>(it, clazz)
        }
    }

    fun <T> asResponseToBean(clazz: Class<T>): j_2<T> {
        // The response is first decoded as an untyped object. It is then serialized back to JSON
        // and decoded into clazz, so GsonUtil's mapping decides the result type.
        return asResponse(Any::class.java).A {
            GsonUtil.json2Bean<T>(it.toJson(), clazz)
        }
    }

    fun setIsSync(b: Boolean): MkHttp {
        getParam?.setSync(b) ?: paramRequest?.setSync(b) ?: postParam?.setSync(b)
        ?: throw IllegalStateException("请先使用get或postForm")
        return this
    }

    fun setSecurity(b: Boolean): MkHttp {
        // Unlike the other setters this never throws. The exact URL string is registered, so
        // isTokenUrl matches only an identical URL.
        val url = getParam?.getUrl() ?: paramRequest?.getUrl() ?: postParam?.getUrl() ?: ""
        RxHttpManager.setTokenUrl(b, url)
        return this
    }

    companion object {

        @JvmStatic
        fun get(url: String, vararg formatArgs: String): MkHttp {
            return MkHttp(HttpRequestFactory.get(url, formatArgs))
        }

        @JvmStatic
        fun postForm(url: String, vararg formatArgs: String): MkHttp {
            return MkHttp(paramRequest = HttpRequestFactory.postForm(url, formatArgs))
        }
    }
}
