/*
 * Runs coroutines through one private guard that logs and forwards failures to an optional
 * callback, rethrows cancellation, and calls a completion callback from finally. Every public
 * launcher delegates to that guard and differs only in its name, its parameter names and which
 * callbacks it accepts. It also hands out scopes: a shared main-thread scope with a SupervisorJob,
 * so a failed child does not cancel its siblings; a fresh MainScope the caller must cancel; and a
 * Context-based scope that walks ContextWrapper layers to find a LifecycleOwner. Last, it suspends
 * on RxJava Single and Observable results, disposing the subscription when the coroutine is
 * cancelled.
 */
package com.drabelia.mkbase.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.drabelia.mkbase.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// 协程启动：在作用域里执行 block，异常交给 onError（取消不算异常），结束时执行收尾。

private fun CoroutineScope.launchGuarded(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)?,
    onFinally: (() -> Unit)?,
): Job = launch {
    // Once the body has started, the finally step runs on success, failure and cancellation alike,
    // so onFinally sees all three outcomes.
    try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the Job ends as cancelled; catching it below would report a
        // normal cancel to onError as if it were a failure.
        throw e
    } catch (e: Throwable) {
        // Every other throwable is caught here, so it never reaches the scope's exception handler
        // and never cancels the parent scope.
        LogUtils.logError("launch", JsonHelper.toLogString(e))
        // onError runs inside the launched coroutine, on that scope's dispatcher, after the error
        // has been logged.
        onError?.invoke(e)
    } finally {
        // onFinally is not a suspend lambda, so it still runs synchronously while the coroutine is
        // being cancelled.
        onFinally?.invoke()
    }
}

/** 只有 block（写在末尾的 lambda）时。 */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = launchGuarded(block, null, null)

/**
 * Because block comes first, a trailing lambda would bind to onComplete here; `launchSafely { }`
 * therefore resolves to the one-parameter overload above.
 */
fun CoroutineScope.launchSafely(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
): Job = launchGuarded(block, onError, onComplete)

/**
 * The JVM name is needed because the extension above compiles to the same JVM signature (scope,
 * block, onError, onComplete).
 */
@JvmName("launchSafelyIn")
fun launchSafely(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
): Job = scope.launchGuarded(block, onError, onComplete)

/**
 * Identical behaviour to launchSafely; only the names differ, which matters for callers that use
 * named arguments.
 */
fun CoroutineScope.safeLaunch(
    block: suspend CoroutineScope.() -> Unit,
    error: ((Throwable) -> Unit)? = null,
    finallyBlock: (() -> Unit)? = null,
): Job = launchGuarded(block, error, finallyBlock)

/** 只有 block（写在末尾的 lambda）时。 */
fun CoroutineScope.launchSafe(block: suspend CoroutineScope.() -> Unit): Job = launchGuarded(block, null, null)

fun CoroutineScope.launchSafe(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
): Job = launchGuarded(block, onError, onFinally)

fun CoroutineScope.launchCatching(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
): Job = launchGuarded(block, onError, onFinally)

/** 在 scope 里启动 block；出错时 onError（可写在末尾的 lambda）。 */
@JvmName("launchCatchingIn")
fun launchCatching(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = scope.launchGuarded(block, onError, null)

fun CoroutineScope.launchWithCatch(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    finallyFun: (() -> Unit)? = null,
): Job = launchGuarded(block, onError, finallyFun)

/**
 * Despite the name, this adds nothing for cancellation: the guard still rethrows it, and no
 * finally callback is taken.
 */
fun CoroutineScope.launchCancelAble(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchGuarded(block, onError, null)

fun CoroutineScope.launchCatch(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchGuarded(block, onError, null)

fun CoroutineScope.launchJob(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
): Job = launchGuarded(block, onError, null)

/**
 * Plain-function form of the guard. No JvmName is needed because no extension here shares this
 * name.
 */
fun launchCoroutine(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
): Job = scope.launchGuarded(block, onError, onFinally)

// ── 作用域 ──

private val applicationScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }

/** 与应用同生命周期的主线程作用域。 */
@JvmName("appScopeOf")
fun appScope(context: Context?): CoroutineScope = applicationScope

/**
 * The receiver is ignored; every call returns the same lazily built scope that lives for the whole
 * process.
 */
fun Context.appScope(): CoroutineScope = applicationScope

/** 新建一个主线程作用域（调用方负责取消）。 */
fun createCoroutineScope(context: Context?): CoroutineScope = MainScope()

/**
 * Finds the lifecycle owner behind a possibly wrapped Context, or null when there is none.
 */
private fun Context.lifecycleOwner(): LifecycleOwner? {
    var c: Context? = this
    while (c != null) {
        if (c is LifecycleOwner) return c
        // Peels one wrapper layer per pass. For example, a ContextWrapper around a LifecycleOwner
        // activity yields that activity on the second pass.
        c = (c as? ContextWrapper)?.baseContext
    }
    // Reached for a plain application context or any non-wrapper Context that is not a
    // LifecycleOwner; callers then fall back to applicationScope.
    return null
}

/** Context 所属 Activity 的 lifecycleScope，没有时为应用作用域。 */
fun Context.scope(): CoroutineScope = lifecycleOwner()?.lifecycleScope ?: applicationScope

/**
 * A null context maps straight to the shared scope. Work launched there is not cancelled when any
 * screen closes.
 */
fun scopeOf(context: Context?): CoroutineScope = context?.scope() ?: applicationScope

/**
 * For a Context with no lifecycle owner, this property yields the application scope, not a
 * lifecycle-bound one.
 */
val Context.lifecycleScope: CoroutineScope get() = scope()

/**
 * Uses the same wrapper walk, so an activity that is a LifecycleOwner gets its own lifecycleScope.
 */
fun Activity.activityScope(): CoroutineScope = scope()

// ── 等待 Rx 结果 ──

/** 订阅并挂起到 Single 给出结果；协程取消时释放订阅。 */
suspend fun <T> Single<T>.await(): T = suspendCancellableCoroutine { cont ->
    var disposable: Disposable? = null
    // The Disposable is declared before subscribe so the cancellation handler below can read it.
    // Success resumes the coroutine with the value and an error resumes it by throwing.
    disposable = subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
    // Cancelling the waiting coroutine disposes the Rx subscription, so the upstream work stops
    // and its result is never delivered.
    cont.invokeOnCancellation { disposable?.dispose() }
}

/** 订阅并挂起到 Observable 的第一个值。 */
suspend fun <T> Observable<T>.awaitValue(): T = firstOrError().await()
