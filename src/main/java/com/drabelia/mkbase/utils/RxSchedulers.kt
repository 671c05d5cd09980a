/*
 * Builds reusable Rx transformers for thread switching, a loading view, error toasts and checking
 * server result codes. RxComposer implements all five transformer interfaces, so any composer
 * returned here can be passed to compose() on an Observable, Single, Maybe, Flowable or
 * Completable, and the matching apply runs its lambda. composeForeground chains two composers by
 * calling their apply methods directly. checkResult reads the code, msg and message fields by
 * reflection and turns a failing code into ApiException.
 */
package com.drabelia.mkbase.utils

import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.view.CommonLoadView
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * 一个变换同时适用于 Observable / Single / Maybe / Flowable / Completable 的 compose。
 */
class RxComposer<T>(
    private val observable: (Observable<T>) -> Observable<T>,
    private val single: (Single<T>) -> Single<T>,
    private val maybe: (Maybe<T>) -> Maybe<T>,
    private val flowable: (Flowable<T>) -> Flowable<T>,
    private val completable: (Completable) -> Completable,
) : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>,
    FlowableTransformer<T, T>, CompletableTransformer {
    /**
     * Each apply hands the upstream to the lambda given for that stream type.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> = observable(upstream)
    override fun apply(upstream: Single<T>): SingleSource<T> = single(upstream)
    override fun apply(upstream: Maybe<T>): MaybeSource<T> = maybe(upstream)
    override fun apply(upstream: Flowable<T>): Publisher<T> = flowable(upstream)
    override fun apply(upstream: Completable): CompletableSource = completable(upstream)
}

/**
 * 线程切换、加载框、结果检查的 compose 变换。
 */
object RxSchedulers {

    /** 在 IO 线程订阅，在主线程接收。 */
    @JvmStatic
    fun <T> ioToMain(): RxComposer<T> = RxComposer(
        { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) },
        { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) },
        { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) },
        { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) },
        { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) },
    )

    /**
     * All five names return a fresh ioToMain composer.
     */
    @JvmStatic fun <T> applySchedulers(): RxComposer<T> = ioToMain()
    @JvmStatic fun <T> switchSchedulers(): RxComposer<T> = ioToMain()
    @JvmStatic fun <T> schedulerTransformer(): RxComposer<T> = ioToMain()
    @JvmStatic fun <T> transformer(): RxComposer<T> = ioToMain()
    @JvmStatic fun <T> compose(): RxComposer<T> = ioToMain()

    /** 只在 IO 线程订阅。 */
    @JvmStatic
    fun <T> io(): RxComposer<T> = RxComposer(
        { it.subscribeOn(Schedulers.io()) },
        { it.subscribeOn(Schedulers.io()) },
        { it.subscribeOn(Schedulers.io()) },
        { it.subscribeOn(Schedulers.io()) },
        { it.subscribeOn(Schedulers.io()) },
    )

    @JvmStatic fun <T> subscribeOnIo(): RxComposer<T> = io()
    @JvmStatic fun <T> ioTransformer(): RxComposer<T> = io()

    /** 只在主线程接收。 */
    @JvmStatic
    fun <T> mainThread(): RxComposer<T> = RxComposer(
        { it.observeOn(AndroidSchedulers.mainThread()) },
        { it.observeOn(AndroidSchedulers.mainThread()) },
        { it.observeOn(AndroidSchedulers.mainThread()) },
        { it.observeOn(AndroidSchedulers.mainThread()) },
        { it.observeOn(AndroidSchedulers.mainThread()) },
    )

    @JvmStatic fun <T> observeOnMain(): RxComposer<T> = mainThread()
    @JvmStatic fun <T> mainTransformer(): RxComposer<T> = mainThread()

    /** 前台请求：IO 线程订阅、主线程接收，并显示加载框。 */
    @JvmStatic
    fun <T> composeForeground(): RxComposer<T> {
        // Thread switching is applied first, so the loading hooks sit downstream of observeOn. The
        // casts are needed because apply returns the Source interface types.
        val schedulers = ioToMain<T>()
        val loading = showLoading<T>()
        return RxComposer(
            { loading.apply(schedulers.apply(it) as Observable<T>) as Observable<T> },
            { loading.apply(schedulers.apply(it) as Single<T>) as Single<T> },
            { loading.apply(schedulers.apply(it) as Maybe<T>) as Maybe<T> },
            { loading.apply(schedulers.apply(it) as Flowable<T>) as Flowable<T> },
            { loading.apply(schedulers.apply(it) as Completable) as Completable },
        )
    }

    /** 订阅时在栈顶 Activity 上显示加载框，结束（成功、失败或取消）时关闭。 */
    @JvmStatic
    @JvmOverloads
    fun <T> showLoading(tip: String? = null): RxComposer<T> {
        // There is one slot per returned composer: hide dismisses whatever view the latest show
        // stored, then clears it. Both steps go through AppContext.runOnUiThread, since
        // subscription and termination may happen on any thread.
        var view: CommonLoadView? = null
        val show = {
            AppContext.runOnUiThread {
                view = if (tip == null) CommonLoadView.getOrCreate() else CommonLoadView.getOrCreate(tip)
            }
        }
        val hide = {
            AppContext.runOnUiThread {
                view?.dismiss()
                view = null
            }
        }
        // doFinally runs after completion, error or dispose, so the view also closes when the
        // subscriber cancels.
        return RxComposer(
            { it.doOnSubscribe { show() }.doFinally { hide() } },
            { it.doOnSubscribe { show() }.doFinally { hide() } },
            { it.doOnSubscribe { show() }.doFinally { hide() } },
            { it.doOnSubscribe { show() }.doFinally { hide() } },
            { it.doOnSubscribe { show() }.doFinally { hide() } },
        )
    }

    /** 出错时提示错误（Toast），错误照常向下传递。 */
    @JvmStatic
    fun <T> applyErrorHandler(): RxComposer<T> = RxComposer(
        { it.doOnError(ErrorToast::show) },
        { it.doOnError(ErrorToast::show) },
        { it.doOnError(ErrorToast::show) },
        { it.doOnError(ErrorToast::show) },
        { it.doOnError(ErrorToast::show) },
    )

    /**
     * 检查带 code 的返回体：code 不是成功值（1 或 200）时以其 msg/message 失败。
     * 没有 code 的结果原样通过。
     */
    @JvmStatic
    fun <T> checkResult(): RxComposer<T> = RxComposer(
        { it.map(::check) },
        { it.map(::check) },
        { it.map(::check) },
        { it.map(::check) },
        { it },
    )

    /**
     * Same as checkResult. Its Completable lambda passes the stream through unchanged, because a
     * Completable carries no value to check.
     */
    @JvmStatic fun <T> resultTransformer(): RxComposer<T> = checkResult()

    private fun <T> check(value: T): T {
        // Null values and objects without a code field pass through untouched.
        val any = value ?: return value
        val code = readField(any, "code") ?: return value
        // Numbers are compared after toInt, so 200.0 counts as success. Other types are compared
        // by their text, so "200" is success but "0200" is not.
        val ok = when (code) {
            is Number -> code.toInt() == 1 || code.toInt() == 200
            else -> code.toString() == "1" || code.toString() == "200"
        }
        if (!ok) {
            val msg = (readField(any, "msg") ?: readField(any, "message"))?.toString()
            // Example: code "0" with msg "expired" throws ApiException(0, "expired"). A
            // non-numeric code such as "E1" gives code -1, and with no msg or message field the
            // default text is used.
            throw ApiException(code.toString().toIntOrNull() ?: -1, msg ?: "请求失败")
        }
        return value
    }

    /**
     * Searches declared fields, private ones included, from the object's class up through its
     * superclasses, stopping before Object, and returns null when no class has the name. Only
     * NoSuchFieldException moves the search on to the superclass; any other reflection error
     * reaches the caller.
     */
    private fun readField(target: Any, name: String): Any? {
        var cls: Class<*>? = target.javaClass
        while (cls != null && cls != Any::class.java) {
            try {
                val field = cls.getDeclaredField(name)
                field.isAccessible = true
                return field.get(target)
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        return null
    }
}

/** 服务端返回的失败（code 不是成功值）。 */
class ApiException(val code: Int, message: String) : RuntimeException(message)

/**
 * RxSchedulers 的另一个入口名。
 */
object RxTransformer {
    /**
     * Both methods delegate to RxSchedulers and return the same composers.
     */
    @JvmStatic fun <T> switchSchedulers(): RxComposer<T> = RxSchedulers.switchSchedulers()

    @JvmStatic
    @JvmOverloads
    fun <T> showLoading(tip: String? = null): RxComposer<T> = RxSchedulers.showLoading(tip)
}
