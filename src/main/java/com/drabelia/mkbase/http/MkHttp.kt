/*
 * Builds HTTP requests through a fluent wrapper and turns them into RxJava Singles or coroutine
 * Awaits. A companion factory creates the instance around one request holder, chained calls add
 * parameters, headers and flags to that holder, and a terminal call asks the holder's parsing
 * methods for a Single or wraps it in an AwaitImpl. Singles pass through finish, which attaches
 * the optional log and error toast and then the main-thread switch. Awaits skip finish entirely,
 * so they get no log, toast or thread switch. The flags are read when the terminal call runs, so
 * showError and printLog must be set before it.
 */
package com.drabelia.mkbase.http

import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.param.GetParam
import com.drabelia.mkbase.http.param.HttpParamRequest
import com.drabelia.mkbase.http.param.HttpRequestFactory
import com.drabelia.mkbase.http.param.MkParam
import com.drabelia.mkbase.http.param.PostParam
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.AwaitImpl
import rxhttp.wrapper.parse.Parser
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The private constructor and the factory methods always set exactly one of the three holders.
 * Every method below tries them in the order getParam, paramRequest, postParam.
 *
 * Replies are the envelope {code, msg, responsetime, data}. The terminal calls read it in three
 * ways: the whole reply as the class asked (asClass, asObject, toClass, toObject, requestAs), the
 * data part with code 1 required (asResponse and the other response/request calls), and data as
 * a list or a PageList. Results are delivered on the main thread.
 */
class MkHttp private constructor(
    val getParam: GetParam? = null,
    val paramRequest: HttpParamRequest? = null,
    val postParam: PostParam? = null
) {
    /**
     * Read only by finish; while true, each Single built there delivers on the Android main
     * thread.
     */
    private var useScheduler = true
    private var showError = false
    private var printLog = false

    /**
     * Resolves the one holder the factory set; parameters, headers, the URL and most terminal
     * calls go through it. The throw is reached only if all three holders are null.
     */
    private val param: MkParam
        get() = getParam ?: paramRequest ?: postParam ?: throw IllegalStateException("请先使用get或postForm")

    // ── 参数 ──

    /** 加一个请求参数（GET 在查询串里，POST 在请求体里）。 */
    fun add(key: String, value: Any?): MkHttp {
        param.add(key, value)
        return this
    }

    fun param(key: String, value: Any?): MkHttp = add(key, value)

    fun addHeader(key: String, value: String?): MkHttp {
        param.addHeader(key, value)
        return this
    }

    /** 失败时是否 Toast 提示错误。 */
    fun showError(show: Boolean): MkHttp {
        showError = show
        return this
    }

    /** 是否在日志里打印这个请求与结果。 */
    fun printLog(print: Boolean): MkHttp {
        printLog = print
        return this
    }

    fun getUrl(): String = param.getUrl()

    // ── 请求参数对象 ──

    fun getParam(): GetParam? = getParam

    fun formParam(): HttpParamRequest? = paramRequest

    fun jsonParam(): PostParam? = postParam

    fun postFormParam(): HttpParamRequest? = paramRequest

    fun postBodyParam(): PostParam? = postParam

    fun bodyParam(): PostParam? = postParam

    fun postJsonParam(): PostParam? = postParam

    fun postStringParam(): PostParam? = postParam

    /**
     * Property views of the holders; like the functions above, they return null for the two kinds
     * the factory did not choose.
     */
    val noBodyParam: GetParam? get() = getParam

    val formParam: HttpParamRequest? get() = paramRequest

    val jsonParam: PostParam? get() = postParam

    // ── 结果 ──

    private fun <T> finish(single: Single<T>): Single<T> {
        var result = single
        // The URL is read once, when the terminal call runs, so the log line shows it as it stood
        // at that moment.
        if (printLog) {
            val url = getUrl()
            result = result.doOnSuccess { LogUtils.dTag("MkHttp", url, GsonUtil.toJson(it)) }
                .doOnError { LogUtils.eTag("MkHttp", url, it.message) }
        }
        // Both hooks are attached before observeOn, so logging and the toast run on whatever
        // thread the source signals on; with both flags set, the log runs before the toast for the
        // same error.
        if (showError) result = result.doOnError { ErrorToast.show(it) }
        // observeOn moves only what follows it, so anything a caller maps onto the returned Single
        // also runs on the main thread.
        return if (useScheduler) result.observeOn(AndroidSchedulers.mainThread()) else result
    }

    /**
     * Every data alias from asResponseData to parse, and asObservable and toObservable, end here,
     * passing the Class as a Type.
     */
    private fun <T> data(type: Type): Single<T> = finish(param.asResponse<T>(type))

    private fun <T> whole(clazz: Class<T>): Single<T> = finish(param.asClass(clazz))

    /** 整个回复解析为 clazz。 */
    fun <T> asObject(clazz: Class<T>): Single<T> = whole(clazz)
    /**
     * toClass, toObject and requestAs are aliases of asObject: the same whole-reply parse and the
     * same finish.
     */
    fun <T> toClass(clazz: Class<T>): Single<T> = whole(clazz)
    fun <T> toObject(clazz: Class<T>): Single<T> = whole(clazz)
    fun <T> requestAs(clazz: Class<T>): Single<T> = whole(clazz)

    /** 整个回复按 T 解析（T 是列表时取信封的 data），在协程里等待。 */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> toClass(): Await<T> = toAwait(typeOf<T>().javaType, false)

    /** 信封 data 解析为 clazz。 */
    fun <T> asResponseData(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> asResponseObject(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> toResponse(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> requestDataAs(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> requestResultAs(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> resultClass(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> request(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> loadEntity(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> responseType(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> execute(clazz: Class<T>): Single<T> = data(clazz)
    fun <T> parse(clazz: Class<T>): Single<T> = data(clazz)

    /** 信封 data 解析为 clazz 的列表。 */
    fun <T> asResponseList(clazz: Class<T>): Single<List<T>> = finish(param.asResponseList(clazz))
    fun <T> toList(clazz: Class<T>): Single<List<T>> = asResponseList(clazz)
    fun <T> toResponseList(clazz: Class<T>): Single<List<T>> = asResponseList(clazz)
    fun <T> toSingleList(clazz: Class<T>): Single<List<T>> = asResponseList(clazz)

    /** 信封 data 解析为分页数据。 */
    fun <T> asResponsePageList(clazz: Class<T>): Single<PageList<T>> = finish(param.asResponsePageList(clazz))
    fun <T> toPageList(clazz: Class<T>): Single<PageList<T>> = asResponsePageList(clazz)
    fun <T> getPage(clazz: Class<T>): Single<PageList<T>> = asResponsePageList(clazz)

    /**
     * toObservable converts the finished Single, so the Observable emits at most one item and then
     * completes, with the same log, toast and main-thread delivery.
     */
    fun <T> asObservable(clazz: Class<T>): Observable<T> = data<T>(clazz).toObservable()
    fun <T> toObservable(clazz: Class<T>): Observable<T> = data<T>(clazz).toObservable()
    fun <T> toObservableList(clazz: Class<T>): Observable<List<T>> = asResponseList(clazz).toObservable()

    /** 按 type 解析的协程等待：dataOnly 为 false 时整个回复（列表取 data）。 */
    fun <T> toAwait(type: Type, dataOnly: Boolean = true): Await<T> =
        AwaitImpl(param, ResponseParser<T>(type, dataOnly))

    /**
     * A caller-supplied parser replaces ResponseParser, so whatever envelope rules apply are the
     * ones that parser applies.
     */
    fun <T> toAwait(parser: Parser<T>): Await<T> = AwaitImpl(param, parser)

    fun addParam(key: String, value: Any?): MkHttp {
        // Same effect as add, but it spells out the holder order instead of going through param.
        getParam?.add(key, value) ?: paramRequest?.add(key, value) ?: postParam?.add(key, value)
        ?: throw IllegalStateException("请先使用get或postForm")
        return this
    }

    fun addStringParam(key: String, value: String?, check: String? = null): MkHttp {
        // Routes key and value through the holder's addHeader, as addHeader above does.
        getParam?.addHeader(key, value) ?: paramRequest?.addHeader(key, value) ?: postParam?.addHeader(key, value)
        ?: throw IllegalStateException("请先使用get或postForm")
        return this
    }

    fun <T> asClass(clazz: Class<T>): Single<T> {
        // asClass, asResponse, asList and asPageList build the Single directly on the first
        // non-null holder and then pass it through finish, like the shorter forms above.
        val single: Single<T> = getParam?.asClass(clazz) ?: paramRequest?.asClass(clazz)
        ?: postParam?.asClass(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return finish(single)
    }

    fun <T> asResponse(clazz: Class<T>): Single<T> {
        val single: Single<T> = getParam?.asResponse(clazz) ?: paramRequest?.asResponse(clazz)
        ?: postParam?.asResponse(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return finish(single)
    }

    fun <T> asList(clazz: Class<T>): Single<List<T>> {
        val single: Single<List<T>> = getParam?.asResponseList(clazz) ?: paramRequest?.asResponseList(clazz)
        ?: postParam?.asResponseList(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return finish(single)
    }

    fun <T> asPageList(clazz: Class<T>): Single<PageList<T>> {
        val single: Single<PageList<T>> = getParam?.asResponsePageList(clazz) ?: paramRequest?.asResponsePageList(clazz)
        ?: postParam?.asResponsePageList(clazz) ?: throw IllegalStateException("请先使用get或postForm")
        return finish(single)
    }

    fun <T> asResponseStringToBean(clazz: Class<T>): Single<T> {
        // Asks for data as a String and parses that text with GsonUtil.json2Bean; the map sits
        // after finish's observeOn, so the parse runs on the main thread while useScheduler is
        // true.
        return asResponse(String::class.java).map {
            GsonUtil.json2Bean<T>(it, clazz)
        }
    }

    fun <T> asResponseToBean(clazz: Class<T>): Single<T> {
        // Reads data as an untyped object, serializes it back with toJson and parses that JSON
        // into clazz; like the String variant, this parse runs after the main-thread switch.
        return asResponse(Any::class.java).map {
            GsonUtil.json2Bean<T>(it.toJson(), clazz)
        }
    }

    fun setIsSync(b: Boolean): MkHttp {
        getParam?.setSync(b) ?: paramRequest?.setSync(b) ?: postParam?.setSync(b)
        ?: throw IllegalStateException("请先使用get或postForm")
        return this
    }

    fun setSecurity(b: Boolean): MkHttp {
        // Adds the current URL to RxHttpManager's token set when b is true and removes it when
        // false. isTokenUrl compares whole strings, so only the exact text getUrl returns here
        // will match.
        val url = getParam?.getUrl() ?: paramRequest?.getUrl() ?: postParam?.getUrl() ?: ""
        RxHttpManager.setTokenUrl(b, url)
        return this
    }

    companion object {

        @JvmStatic
        fun get(url: String, vararg formatArgs: String): MkHttp {
            // formatArgs go to HttpRequestFactory.get with the URL, and the holder fills the first
            // constructor slot, getParam. MkHttp[url] and with(url) reach this overload with no
            // format args: a one-argument get call resolves to the operator overload, which
            // spreads an empty array into this one.
            return MkHttp(HttpRequestFactory.get(url, formatArgs))
        }

        @JvmStatic
        fun postForm(url: String, vararg formatArgs: String): MkHttp {
            // The named argument puts the form holder in paramRequest; post, create and request
            // all forward here.
            return MkHttp(paramRequest = HttpRequestFactory.postForm(url, formatArgs))
        }

        /** 表单 POST（同 [postForm]）。 */
        @JvmStatic
        fun post(url: String): MkHttp = postForm(url)

        /** 表单 POST（同 [postForm]）。 */
        @JvmStatic
        fun create(url: String): MkHttp = postForm(url)

        /** 表单 POST（同 [postForm]）。 */
        @JvmStatic
        fun request(url: String): MkHttp = postForm(url)

        /** GET（同 [get]）。 */
        @JvmStatic
        fun with(url: String): MkHttp = get(url)

        /** JSON POST：参数作为一个 JSON 对象放在请求体里。 */
        @JvmStatic
        fun postJson(url: String): MkHttp = MkHttp(postParam = HttpRequestFactory.postJson(url))

        /** MkHttp[url]：GET。 */
        @JvmStatic
        operator fun get(url: String): MkHttp = get(url, *emptyArray())
    }
}
