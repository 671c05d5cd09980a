/*
 * Downloads a URL to a local file through a configured GET request and exposes it three ways: a
 * suspending call, a call that returns a Disposable, and a fire-and-forget call with a listener.
 * Each variant builds a fresh request, forwards progress events, switches results to the Android
 * main thread, and calls RxHttpManager.cancel(url) when the stream completes.
 */
package com.drabelia.mkbase.http

import android.util.Log
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.http.param.HttpRequestFactory
import com.drabelia.mkbase.oss.OssResultListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 文件下载工具类
 */
class MkFileDownloader {

    companion object {

        // ========== 协程版下载 ==========

        /**
         * 挂起函数形式下载，进度通过 scope 中启动的协程回调
         */
        suspend fun toDownload(
            url: String, filePath: String,
            scope: CoroutineScope?,
            onUpdate: (suspend (Float) -> Unit)?
        ) = suspendCancellableCoroutine<Unit> { continuation ->
            val httpRequest = HttpRequestFactory.get(url)
            // The value 3 is passed unchanged to RequestExt.configure in every variant here.
            val observable = RequestExt.configure(httpRequest, 3)
            // Progress is only delivered when both scope and onUpdate are non-null. Each event
            // launches a coroutine in that scope, and the value is divided by 100, so 45 becomes
            // 0.45.
            val disposable = observable.asDownload(filePath).onProgress { progress ->
                scope?.launch { onUpdate?.invoke(progress.progress.toFloat().div(100f)) }
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { continuation.resume(Unit) },
                { continuation.resumeWithException(it) },
                { RxHttpManager.cancel(url) }
            )
            // Cancelling the awaiting coroutine disposes the Rx subscription, so the stream stops
            // feeding a continuation that is already cancelled.
            continuation.invokeOnCancellation { disposable.dispose() }
        }

        /** 同 [toDownload]：挂起下载，进度为 0–1。 */
        suspend fun downloadAwait(
            url: String, filePath: String,
            scope: CoroutineScope?,
            onUpdate: (suspend (Float) -> Unit)?
        ) = toDownload(url, filePath, scope, onUpdate)

        // ========== RxJava 版下载 ==========

        /**
         * 下载（含进度回调）
         */
        fun download(
            url: String,
            filePath: String,
            listener: OssResultListener?
        ): Disposable = RequestExt.configure(HttpRequestFactory.get(url), 3).asDownload(filePath).onProgress { progress ->
            listener?.onProgress(progress.progress.toFloat().div(100f))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The first subscribe lambda handles the emitted item, so success fires there.
            // RxHttpManager.cancel(url) runs only in the completion lambda, not on error.
            listener?.onSuccess()
        }, { listener?.onError(it.localizedMessage ?: "下载失败！") }, {
            RxHttpManager.cancel(url)
        })


        /**
         * 下载到指定路径，成功时回调该路径
         */
        @JvmStatic
        fun downloadPath(
            url: String,
            localPath: String,
            listener: DownloadListener?
        ) {
            // Unlike download, the listener receives the raw progress value with no division by
            // 100. It gets localPath back on success.
            RequestExt.configure(HttpRequestFactory.get(url), 3).asDownload(localPath).onProgress { progress ->
                listener?.onProgress(progress.progress)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    listener?.onSuccess(localPath)
                },
                {
                    // The error is logged before the listener is told, so it is recorded even when
                    // listener is null.
                    Log.e("downloadPath", "onError:" + JsonHelper.toLogString(it))
                    listener?.onError(it.localizedMessage ?: "下载失败！")
                },
                {
                    RxHttpManager.cancel(url)
                }
            ).isDisposed()
        }

        /**
         * 构建下载请求（不订阅），随后交由 RxHttpManager 按 url 取消
         */
        fun prepareDownload(url: String, filePath: String) {
            RequestExt.configure(HttpRequestFactory.get(url), 3).asDownload(filePath)
            RxHttpManager.cancel(url)
        }

        // ========== 回调接口 ==========

        interface DownloadListener {
            fun onSuccess(path: String)
            /**
             * Receives the undivided progress value, not the 0–1 fraction used by the other
             * variants.
             */
            fun onProgress(progress: Int)
            fun onError(msg: String)
        }
    }
}
