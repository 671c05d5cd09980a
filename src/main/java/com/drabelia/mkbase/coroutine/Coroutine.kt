/*
 * Runs block on the IO dispatcher inside a job launched at construction on the given scope, which
 * is MainScope by default. It then stores the outcome and hands it to the matching callback.
 * Callbacks may be attached before or after the work ends: one present at completion runs through
 * deliver, and one attached later runs at once from the stored result.
 */
package com.drabelia.mkbase.coroutine

import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程执行一段挂起代码，结果（或异常）在主线程交给 onSuccess（或 onError）。
 */
class Coroutine<T> private constructor(scope: CoroutineScope, block: suspend CoroutineScope.() -> T) {

    private var success: ((T) -> Unit)? = null
    private var error: ((Throwable) -> Unit)? = null
    private var done = false
    private var result: Result<T>? = null

    val job: Job = scope.launch {
        val outcome = try {
            Result.success(withContext(Dispatchers.IO) { block() })
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled job calls neither callback.
            throw e
        } catch (e: Throwable) {
            // Other failures are logged and kept as a failed Result for onError.
            LogUtils.logError("Coroutine", e.message)
            Result.failure(e)
        }
        result = outcome
        done = true
        deliver()
    }

    private fun deliver() {
        val r = result ?: return
        r.onSuccess { success?.invoke(it) }.onFailure { error?.invoke(it) }
    }

    fun onSuccess(callback: (T) -> Unit): Coroutine<T> {
        success = callback
        if (done) result?.onSuccess(callback)
        return this
    }

    fun onError(callback: (Throwable) -> Unit): Coroutine<T> {
        error = callback
        if (done) result?.onFailure(callback)
        return this
    }

    fun cancel() = job.cancel()

    companion object {
        @JvmStatic
        fun <T> async(scope: CoroutineScope = MainScope(), block: suspend CoroutineScope.() -> T): Coroutine<T> =
            Coroutine(scope, block)

        /** 同 async：block 在 IO 线程执行 */
        @JvmStatic
        fun <T> io(block: suspend CoroutineScope.() -> T): Coroutine<T> = async(block = block)
    }
}
