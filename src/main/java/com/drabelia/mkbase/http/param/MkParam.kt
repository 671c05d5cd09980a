/*
 * Gives request params a shared way to run. add and addHeader forward to param() and return the
 * same object for chaining. getCall builds the request from param() and runs it on
 * p9.c_2.getOkHttpClient(). The as… methods wrap a ResponseParser in a Single, and isSync picks
 * the subscribing thread or the RxJava IO scheduler.
 */
package com.drabelia.mkbase.http.param

import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.ResponseParser
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser
import u9.m_2
import java.lang.reflect.Type

/**
 * MkHttp 的请求参数：在 RxHttp 的 Param 之上执行请求并解析回复。
 * 请求由 p9.c_2 的 OkHttpClient 发出；buildRequest 时 RxHttpManager 注册的回调会加上 token 等参数。
 */
interface MkParam : CallFactory {

    /** 作为 RxHttp Param 的自身。 */
    fun param(): m_2<*>

    /** true 时在订阅的线程同步执行，否则在 IO 线程。 */
    var isSync: Boolean

    fun getUrl(): String

    fun add(key: String, value: Any?): MkParam {
        param().m(key, value)
        return this
    }

    fun addHeader(key: String, value: String?): MkParam {
        param().o(key, value)
        return this
    }

    fun setSync(sync: Boolean): MkParam {
        isSync = sync
        return this
    }

    /**
     * Each call builds a fresh Request from the current params, so values added after an earlier
     * call are included in the next one.
     */
    override fun getCall(): Call = p9.c_2.getOkHttpClient().newCall(param().buildRequest())

    /** 执行请求并按 parser 解析（阻塞）。 */
    fun <T> execute(parser: Parser<T>): T = getCall().execute().use { parser.onParse(it) }

    fun <T> toSingle(parser: Parser<T>): Single<T> {
        // fromCallable defers the blocking request until subscription, so nothing is sent before
        // someone subscribes. Each new subscription sends the request again.
        val single = Single.fromCallable { execute(parser) }
        return if (isSync) single else single.subscribeOn(Schedulers.io())
    }

    /** 整个回复解析为 clazz。 */
    fun <T> asClass(clazz: Class<T>): Single<T> = toSingle(ResponseParser<T>(clazz, dataOnly = false))

    /** 信封的 data 解析为 type（code 不是 1 时失败）。 */
    fun <T> asResponse(type: Type): Single<T> = toSingle(ResponseParser<T>(type))

    fun <T> asResponse(clazz: Class<T>): Single<T> = toSingle(ResponseParser<T>(clazz))

    /**
     * ResponseParser.listType supplies the full List<T> type, because Class<T> alone cannot carry
     * the list's element type past erasure.
     */
    fun <T> asResponseList(clazz: Class<T>): Single<List<T>> =
        toSingle(ResponseParser<List<T>>(ResponseParser.listType(clazz)))

    fun <T> asResponsePageList(clazz: Class<T>): Single<PageList<T>> =
        toSingle(ResponseParser<PageList<T>>(ResponseParser.pageListType(clazz)))
}
